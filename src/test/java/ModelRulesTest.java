/*
 * Tests for the model rules behind the edit-mode jobs. Each test starts the fixture with a series
 * and then drives the model, either directly or through the Save and Open buttons. It then reads
 * back the model's public fields, such as imageFileList, obsListList, currentObsList,
 * selectedImage and selectedObs. The two helpers pull labels and observations out of the per-image
 * observation vectors, so the assertions can compare plain lists. File dialogs are answered with
 * pick before the button that opens them is pressed, and the answer is awaited before any field is
 * read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import org.junit.Test;

/** The DataModel rules the edit-mode jobs rest on, and Save and Open together. */
public class ModelRulesTest extends AtlasFixture {

    /**
     * Collects each element's markerLabel in vector order, casting every element to Observation,
     * so the vector must hold only observations.
     */
    private List<String> labels(Vector obsList) {
        List<String> labels = new ArrayList<>();
        for (Object o : obsList) labels.add(((Observation) o).markerLabel);
        return labels;
    }

    /**
     * Returns observation i on image index image through obsListList rather than currentObsList,
     * so images other than the shown one can be checked.
     */
    private Observation structure(int image, int i) {
        return (Observation) ((Vector) model.obsListList.elementAt(image)).elementAt(i);
    }

    @Test
    public void theParseReadsMarkersAndShowsImageZeroWhenNoHeaderHasValueZero() throws Exception {
        // The text puts a line comment and a block comment between tokens. A record with an empty
        // label is read as a submarker of the structure before it. Neither image header carries 0
        // in its second field.
        startWith(series("p/p.atl", "-1 1 0 0 \"a.gif\" // first\n"
                + "/* a structure\n   and its submarker */ 10 20 -30 -40 \"Left lobe\"\n"
                + "11 21 31 41 \"\"\n"
                + "-1 2 0 0 \"b.gif\"\n", "a.gif", "b.gif"));
        assertEquals(Arrays.asList("a.gif", "b.gif"), model.imageFileList);
        assertEquals(0, model.selectedImage);
        Observation o = structure(0, 0);
        assertEquals("Left lobe", o.markerLabel);
        assertMarker(o.mainMarker, 10, 20, -30, -40);
        assertMarker((Marker) o.subMarkerList.elementAt(0), 11, 21, 31, 41);
        // b.gif gets an empty observation vector, since no record follows its header.
        assertEquals(0, ((Vector) model.obsListList.elementAt(1)).size());
    }

    @Test
    public void addObservationKeepsLabelOrderIgnoringCaseWithEqualLabelsAfter() throws Exception {
        // The series starts with structures A and C on one image. The additions b, a and c land in
        // label order ignoring case, with each equal label placed after the one already there, so
        // a follows A and c follows C.
        startWith(series("o/o.atl", "-1 0 0 0 \"a.gif\" 1 1 0 5 \"A\" 2 2 0 5 \"C\"\n", "a.gif"));
        onEventThread(() -> model.addObservation(new Observation("b", 9, 9, 0, 5)));
        onEventThread(() -> model.addObservation(new Observation("a", 9, 9, 0, 5)));
        onEventThread(() -> model.addObservation(new Observation("c", 9, 9, 0, 5)));
        assertEquals(Arrays.asList("A", "a", "b", "C", "c"), labels(model.currentObsList));
        // selectedObs is 4, the index where the last addition, c, landed at the end of the five.
        assertEquals(4, model.selectedObs);
    }

    @Test
    public void removeImageShowsTheNewLastTheSameIndexOrNone() throws Exception {
        startWith(brain());
        onEventThread(() -> model.selectImage(2));
        // Removing the last of three images leaves two, so the selection falls back to the new
        // last index, 1.
        onEventThread(() -> model.removeImage());
        assertEquals(1, model.selectedImage);
        assertEquals(Arrays.asList("one.gif", "two.gif"), model.imageFileList);
        onEventThread(() -> model.selectImage(0));
        // Removing image 0 keeps index 0, which now holds two.gif with its structures Artery and
        // Brain stem.
        onEventThread(() -> model.removeImage());
        assertEquals(0, model.selectedImage);
        assertEquals(Arrays.asList("Artery", "Brain stem"), labels(model.currentObsList));
        // Once the only image is gone, selectedImage is -1, currentImage is null and
        // numberOfImages is 0.
        onEventThread(() -> model.removeImage());
        assertEquals(-1, model.selectedImage);
        assertNull(model.currentImage);
        assertEquals(0, model.numberOfImages);
    }

    @Test
    public void duplicateObsCopiesDeeply() throws Exception {
        startWith(brain());
        Observation original = structure(1, 1);
        // After duplicateObs(false) the view is on image 0, whose list reads Artery then Brain
        // stem, and the copy of Brain stem sits at index 1 there.
        onEventThread(() -> model.duplicateObs(false));
        assertEquals(0, model.selectedImage);
        Observation copy = structure(0, 1);
        assertEquals(Arrays.asList("Artery", "Brain stem"), labels(model.currentObsList));
        // A distinct submarker object shows the copy does not share its submarkers with the
        // original.
        assertNotSame(original.subMarkerList.elementAt(0), copy.subMarkerList.elementAt(0));

        // Moving both of the copy's markers and relabelling it must leave the original's x1 values
        // of 30 and 60 and its label untouched.
        copy.mainMarker.move(5, 5);
        ((Marker) copy.subMarkerList.elementAt(0)).move(6, 6);
        copy.markerLabel = "Changed";
        assertEquals(30, original.mainMarker.x1);
        assertEquals(60, ((Marker) original.subMarkerList.elementAt(0)).x1);
        assertEquals("Brain stem", original.markerLabel);
    }

    @Test
    public void rotateMarkerSnapsLengthAndAngleToTheDetents() throws Exception {
        start();
        Observation o = new Observation("X", 100, 100, 0, 20);
        model.lengthDetent = 10;
        model.angleDetent = 15;
        // From 100,100 the point 130,60 is 30 across and 40 up the screen. That gives a length of
        // 50, already on the 10 detent, and an angle of about 53.1 degrees, whose nearest multiple
        // of 15 is 60.
        model.rotateMarker(o.mainMarker, new Point(130, 60));
        assertEquals(50, o.mainMarker.len);
        assertEquals(60, o.mainMarker.ang);
    }

    @Test
    public void dirtyFlagIsClearAfterLoadSetByAnEditAndClearAfterSave() throws Exception {
        startWith(brain());
        assertFalse(model.dirtyFlag);
        // Moving one marker on image 1 is enough to set dirtyFlag.
        onEventThread(() -> model.moveMarker(structure(1, 0).mainMarker, new Point(1, 2)));
        assertTrue(model.dirtyFlag);
        // The dialog answer is registered before Save is pressed and awaited before the flag is
        // read.
        Answer pick = pick("Save Atlas97 File", temp.getRoot(), "saved.atl");
        press("Save");
        pick.await();
        assertFalse(model.dirtyFlag);
    }

    @Test
    public void saveThenOpenGivesBackTheSeries() throws Exception {
        File atl = startWith(brain());
        // The label holds a backslash. After the round trip it comes back with a space in its
        // place and sorts after Brain stem.
        onEventThread(() -> model.addObservation(new Observation("Left\\right", 70, 80, -45, -15)));
        Answer pick = pick("Save Atlas97 File", atl.getParentFile(), "again.atl");
        press("Save");
        pick.await();
        // Closing first means the values checked after Open come from the saved file, not from the
        // model left by the edits.
        press("Close");

        pick = pick("Select Atlas File", atl.getParentFile(), "again.atl");
        press("Open");
        pick.await();
        // Reopening shows image 0 and restores all three images, the markers of both changed
        // structures, and the empty third image.
        assertEquals(Arrays.asList("one.gif", "two.gif", "three.gif"), model.imageFileList);
        assertEquals(0, model.selectedImage);
        assertEquals(Arrays.asList("Cortex"), labels(model.currentObsList));
        assertEquals(Arrays.asList("Artery", "Brain stem", "Left right"),
                labels((Vector) model.obsListList.elementAt(1)));
        assertMarker(structure(1, 2).mainMarker, 70, 80, -45, -15);
        assertMarker((Marker) structure(1, 1).subMarkerList.elementAt(0), 60, 50, 90, 20);
        assertEquals(0, ((Vector) model.obsListList.elementAt(2)).size());
    }
}
