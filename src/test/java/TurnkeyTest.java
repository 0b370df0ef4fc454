/*
 * Tests the turnkey panel against the fixture's turnkey file of two series, Brain, axial and
 * Spine, sagittal. The tests load a series from its list, search structure names by prefix, jump
 * to a found structure and check the lists the file fills in the model. Actions arrive either as a
 * Load Series or Go to Structure press or as a hand-made double-click action on a list. Results
 * are read from the select panel's labels and its structure list.
 */
import static org.junit.Assert.assertEquals;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The Turnkey panel, and the turnkey file it rests on. */
public class TurnkeyTest extends AtlasFixture {

    private TurnkeyControlView turnkey() {
        return one(TurnkeyControlView.class);
    }

    /**
     * The panel's first List holds the series, the second the search results.
     */
    private java.awt.List seriesList() {
        return all(turnkey(), java.awt.List.class).get(0);
    }

    private java.awt.List results() {
        return all(turnkey(), java.awt.List.class).get(1);
    }

    /** Types a search request: the field's text, then the release of its last key. */
    private void search(String text) {
        // Sets the text, then sends a KEY_RELEASED carrying its last character, so the text must
        // not be empty.
        TextField field = all(turnkey(), TextField.class).get(0);
        field.setText(text);
        deliver(field, new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                KeyEvent.VK_UNDEFINED, text.charAt(text.length() - 1)));
    }

    /**
     * Selects the row, then sends the action event a double-click produces, carrying the row's
     * item text.
     */
    private static void doubleClick(java.awt.List list, int i) {
        list.select(i);
        deliver(list, new ActionEvent(list, ActionEvent.ACTION_PERFORMED, list.getItem(i)));
    }

    @Test
    public void loadSeriesOpensTheChosenSeriesAtItsFirstImage() throws Exception {
        startTurnkey();
        // With no series row selected, Load Series loads nothing.
        press(button(turnkey(), "Load Series"));
        assertEquals(0, model.numberOfImages);

        seriesList().select(0);
        // Brain opens at image 2 of 3, the index 1 stored for it in turnkeyFirstList.
        press(button(turnkey(), "Load Series"));
        assertEquals(Arrays.asList("Series:  Brain, axial", "Image:  2 of 3",
                "Structures on this Image (1):"), selectLabels());

        // Spine opens at image 1 of 2, matching its turnkeyFirstList entry of 0.
        doubleClick(seriesList(), 1);
        assertEquals(Arrays.asList("Series:  Spine, sagittal", "Image:  1 of 2",
                "Structures on this Image (1):"), selectLabels());
        assertEquals(Arrays.asList("Arch"), structureItems());

        // Emptying the model, as Close does, leaves the turnkey series whole.
        onEventThread(model::cleanUp);
        doubleClick(seriesList(), 1);
        assertEquals(Arrays.asList("Arch"), structureItems());
    }

    @Test
    public void searchListsEveryStructureStartingWithTheRequest() throws Exception {
        startTurnkey();
        // aR matches ignoring case and lists each hit as name and series brief in search-list
        // order; Artery appears twice, once for each of its two images in Brain.
        search("aR");
        List<String> found = Arrays.asList("Arch - Spine", "Artery - Brain", "Artery - Brain",
                "artery - Spine");
        assertEquals(found, Arrays.asList(results().getItems()));
        // The single letter c leaves the aR results in place, while co replaces them with Cortex
        // alone.
        search("c");
        assertEquals(found, Arrays.asList(results().getItems()));
        search("co");
        assertEquals(Arrays.asList("Cortex - Brain"), Arrays.asList(results().getItems()));
    }

    @Test
    public void goToStructureShowsItsSeriesImageAndStructure() throws Exception {
        startTurnkey();
        search("ar");
        // With no result selected, Go to Structure leaves turnkeySeriesNum at -1.
        press(button(turnkey(), "Go to Structure"));
        assertEquals(-1, model.turnkeySeriesNum);

        // Row 3, artery in Spine, opens image 2 of 2 with that structure selected at row 0.
        results().select(3);
        press(button(turnkey(), "Go to Structure"));
        assertEquals(Arrays.asList("Series:  Spine, sagittal", "Image:  2 of 2",
                "Structures on this Image (1):"), selectLabels());
        assertEquals(0, structures().getSelectedIndex());

        // Row 2, the second Artery in Brain, found on image index 1, shows image 2 of 3 with
        // Artery selected.
        doubleClick(results(), 2);
        assertEquals(Arrays.asList("Series:  Brain, axial", "Image:  2 of 3",
                "Structures on this Image (1):"), selectLabels());
        assertEquals("Artery", structures().getSelectedItem());
    }

    @Test
    public void theTurnkeyFileGivesOneSeriesALineAndASortedSearchList() throws Exception {
        startTurnkey();
        // The expected paths are the Series directory under the fixture's root joined with each
        // file name.
        String dir = temp.getRoot().getPath() + "/Series/";
        assertEquals(Arrays.asList(dir + "a.atl", dir + "b.atl"), model.turnkeyFileList);
        assertEquals(Arrays.asList("Brain", "Spine"), model.turnkeyBriefList);
        assertEquals(Arrays.asList(1, 0), model.turnkeyFirstList);
        assertEquals(2, model.turnkeySeriesList.size());
        SeriesRec b = (SeriesRec) model.turnkeySeriesList.elementAt(1);
        assertEquals(Arrays.asList(dir + "b1.gif", dir + "b2.gif"), b.imagePathList);
        assertEquals(2, b.obsListList.size());

        List<String> order = new ArrayList<>();
        for (Object o : model.turnkeySearchList) {
            SearchRec r = (SearchRec) o;
            // Series, image and observation numbers are joined without spaces, so Artery 010 is
            // series 0, image 1, structure 0. The list is sorted by name ignoring case, then by
            // series, then by image.
            order.add(r.findingName + " " + r.seriesNumber + r.imageNumber + r.obsNumber);
        }
        assertEquals(Arrays.asList("Arch 100", "Artery 000", "Artery 010", "artery 110",
                "Brain stem 020", "Cortex 001"), order);
    }
}
