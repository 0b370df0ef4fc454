/*
 * Drives the image view with mouse gestures and answers the dialogs they open, then checks the
 * markers and the sorted structure list in the model. Gestures are timed a second apart, so only
 * doubleClick reads as a double click. On the brain series' second image, Artery's head is at
 * (100,100), and Brain stem's is at (30,30) with a submarker at (60,50).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.TextArea;
import java.awt.TextField;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Drawing and editing markers on the image, drawing mode and detents. */
public class MarkerJobsTest extends AtlasFixture {

    /** Draws a structure 30 long pointing up from (x, y) and labels it. */
    private void drawStructure(int x, int y, String label) throws InterruptedException {
        // The drag runs 30 pixels straight up, so the new marker is 30 long at 90 degrees.
        Answer a = answer("New Observation", "OK", typing(label));
        drag(x, y, x, y - 30);
        a.await();
    }

    @Test
    public void draggingOnTheImageAddsALabelledStructure() throws Exception {
        startWith(brain());
        // A label of only spaces is refused with a note, and the dialog's own prompt is the
        // awaited text.
        Answer blank = answer("New Observation", "OK", typing("  "));
        Answer note = answer("Note to User", "OK");
        drag(200, 200, 200, 170);
        assertEquals("Enter label text:", blank.await());
        assertEquals("The label of a main marker cannot be blank.", note.await());
        assertEquals(2, model.currentObsList.size());

        // The new name sorts between the two existing ones, lands at index 1 and is selected.
        drawStructure(200, 200, "Basal ganglia");
        assertEquals(Arrays.asList("Artery", "Basal ganglia", "Brain stem"), structureItems());
        assertEquals(1, structures().getSelectedIndex());
        assertMarker(structure(1).mainMarker, 200, 200, 90, 30);
        assertTrue(model.dirtyFlag);
    }

    @Test
    public void draggingWithAStructureSelectedAddsASubmarker() throws Exception {
        startWith(brain());
        // Selecting Artery, index 0, makes the next drag add a submarker to it instead of a new
        // structure.
        choose(structures(), 0);
        Answer no = answer("New Submarker", "Cancel");
        // A drag 30 to the right gives a submarker at angle 0, length 30, once it is confirmed.
        drag(200, 200, 230, 200);
        assertEquals("Add this new submarker?", no.await());
        assertEquals(0, structure(0).subMarkerList.size());

        Answer yes = answer("New Submarker", "Yes");
        drag(200, 200, 230, 200);
        yes.await();
        assertEquals(1, structure(0).subMarkerList.size());
        assertMarker((Marker) structure(0).subMarkerList.elementAt(0), 200, 200, 0, 30);
    }

    @Test
    public void draggingTheSelectedMarkersHeadMovesItAndItsTailRotatesIt() throws Exception {
        startWith(brain());
        // Selects Brain stem, whose head sits at (30,30) with its tail 20 to the right.
        choose(structures(), 1);
        Marker m = structure(1).mainMarker;

        // Pressing on the head and releasing at (80,90) moves the whole marker there, keeping
        // angle and length.
        drag(30, 30, 80, 90);
        assertMarker(m, 80, 90, 0, 20);

        // 30 right and 40 up of the head: 50 long at 53 degrees, snapped to 5 and 10.
        drag(100, 90, 110, 50);
        // The press at (100,90) grabs the tail, now 20 right of the moved head. The head stays put
        // while the marker turns.
        assertMarker(m, 80, 90, 50, 50);
        assertTrue(model.dirtyFlag);
    }

    /** Fills the marker dialog's X, Y, Length and Angle fields, in that order. */
    private static void fill(Dialog d, String x, String y, String len, String ang) {
        List<TextField> f = all(d, TextField.class);
        // The dialog's text fields come in the order X, Length, Y, Angle, hence the indices 0, 2,
        // 1, 3.
        f.get(0).setText(x);
        f.get(2).setText(y);
        f.get(1).setText(len);
        f.get(3).setText(ang);
    }

    @Test
    public void doubleClickingTheSelectedMarkerEditsOrDeletesIt() throws Exception {
        startWith(brain());
        choose(structures(), 1);

        // Two OK presses with bad input, a non-number for X and then a blank label, each raise a
        // note and keep the dialog open. Cancel then discards both.
        Answer bad = answer("Edit Main Marker", "Cancel", d -> {
            fill(d, "x", "30", "20", "0");
            act(d, "OK");
            fill(d, "30", "30", "20", "0");
            all(d, TextArea.class).get(0).setText(" ");
            act(d, "OK");
        });
        // Each note dialog is claimed once through the answered set, so two Answers under the same
        // title take the two notes in turn.
        Answer note1 = answer("Note to User", "OK");
        Answer note2 = answer("Note to User", "OK");
        doubleClick(30, 30);
        bad.await();
        assertEquals("A number or text item was incorrectly entered.", note1.await());
        assertEquals("A number or text item was incorrectly entered.", note2.await());
        assertMarker(structure(1).mainMarker, 30, 30, 0, 20);

        // Brain stem is highlighted, so its submarker at (60,50) is hit and edited to head
        // (70,50), angle 90.
        Answer sub = answer("Edit Submarker", "OK", d -> fill(d, "70", "50", "20", "90"));
        doubleClick(60, 50);
        sub.await();
        assertMarker((Marker) structure(1).subMarkerList.elementAt(0), 70, 50, 90, 20);

        Answer ok = answer("Edit Main Marker", "OK", d -> {
            fill(d, "40", "45", "25", "90");
            // Setting the second checkbox stores the length negative, so 25 becomes -25.
            all(d, Checkbox.class).get(1).setState(true);
            all(d, TextArea.class).get(0).setText("Aorta");
        });
        doubleClick(30, 30);
        ok.await();
        // Renaming to Aorta re-sorts the structure to index 0 and keeps its submarker.
        assertEquals(Arrays.asList("Aorta", "Artery"), structureItems());
        assertEquals("Aorta", structure(0).markerLabel);
        assertMarker(structure(0).mainMarker, 40, 45, 90, -25);
        assertEquals(1, structure(0).subMarkerList.size());

        Answer delete = answer("Edit Main Marker", "Delete");
        // The head was moved to (40,45), so the double click must land there to hit it.
        doubleClick(40, 45);
        delete.await();
        assertEquals(Arrays.asList("Artery"), structureItems());
    }

    @Test
    public void theDotAndArrowButtonsSetTheKindOfTheNextMarker() throws Exception {
        startWith(brain());
        // The two buttons are exclusive: setting one clears the other.
        click(one(DotButton.class));
        assertTrue(one(DotButton.class).getState());
        assertFalse(one(ArrowButton.class).getState());
        drawStructure(200, 200, "Dot");
        // Dot sorts after Artery and Brain stem to index 2, and its drawn length is stored as -30.
        assertEquals(-30, structure(2).mainMarker.len);

        click(one(ArrowButton.class));
        assertTrue(one(ArrowButton.class).getState());
        assertFalse(one(DotButton.class).getState());
        drag(300, 300, 300, 300);    // a click away from every marker clears the selection
        drawStructure(250, 250, "Arrow");
        // Arrow sorts first, and its length stays positive.
        assertEquals(30, structure(0).mainMarker.len);
    }

    @Test
    public void theDetentChoicesTakePresetsAndOtherValues() throws Exception {
        // No series is needed, since only the Edit panel's two Choices are used: length first,
        // then angle.
        start();
        List<Choice> choices = all(one(EditControlView.class), Choice.class);
        Choice length = choices.get(0);
        Choice angle = choices.get(1);

        // A value that is not a preset is kept, but the Choice still shows Other....
        Answer a = answer("Length Detent", "OK", typing("12"));
        choose(length, "Other...");
        assertEquals("Enter value for length detent:", a.await());
        assertEquals(12, model.lengthDetent);
        assertEquals("Other...", length.getSelectedItem());

        choose(length, "20");
        assertEquals(20, model.lengthDetent);
        // An entered value that matches a preset selects that preset in the Choice.
        a = answer("Length Detent", "OK", typing("10"));
        choose(length, "Other...");
        a.await();
        assertEquals("10", length.getSelectedItem());

        // Text that is not a number is refused with a note and leaves the detent at 10.
        a = answer("Length Detent", "OK", typing("ten"));
        Answer note = answer("Note to User", "OK");
        choose(length, "Other...");
        a.await();
        assertEquals("Invalid integer entered.", note.await());
        assertEquals(10, model.lengthDetent);

        // 400 is refused for the angle too. The angle detent stays at its starting 10, and its
        // Choice shows that value.
        a = answer("Angle Detent", "OK", typing("400"));
        note = answer("Note to User", "OK");
        choose(angle, "Other...");
        a.await();
        assertEquals("Invalid integer entered.", note.await());
        assertEquals(10, model.angleDetent);
        assertEquals("10", angle.getSelectedItem());
    }
}
