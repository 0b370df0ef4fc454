/*
 * Tests the frame as start and startTurnkey leave it. The checks cover which panels exist in each
 * mode, the order of the edit buttons and which marker tool and display-mode checkbox start
 * ticked. They also cover the series list that turnkey mode offers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The main frame as it starts in edit mode and in turnkey mode. */
public class StartTest extends AtlasFixture {

    /**
     * Lists the mode checkboxes' labels in panel order, with a star after each ticked one.
     */
    private List<String> checkboxes() {
        List<String> labels = new ArrayList<>();
        for (Checkbox c : all(one(ModeControlView.class), Checkbox.class)) {
            labels.add(c.getLabel() + (c.getState() ? "*" : ""));
        }
        return labels;
    }

    @Test
    public void startsInEditModeWithEveryPanel() throws Exception {
        start();

        assertTrue(atlas.isShowing());
        one(TitlePanel.class);
        one(ImageView.class);
        EditControlView edit = one(EditControlView.class);
        List<String> buttons = new ArrayList<>();
        // Labels are trimmed, so padding spaces in a button label do not break the match.
        for (Button b : all(edit, Button.class)) buttons.add(b.getLabel().trim());
        assertEquals(Arrays.asList("Open", "Close", "Add Image", "Remove Image", "Duplicate",
                "Save", "Quit"), buttons);
        // The arrow tool starts ticked and the dot tool does not.
        assertTrue(one(ArrowButton.class).getState());
        assertEquals(false, one(DotButton.class).getState());
        assertEquals(2, all(edit, Choice.class).size());
        one(CompassPanel.class);
        // Edit mode has no turnkey panel, just as turnkey mode has no edit panel.
        assertEquals(0, all(atlas, TurnkeyControlView.class).size());

        SelectControlView select = one(SelectControlView.class);
        assertEquals(1, all(select, FirstButton.class).size());
        assertEquals(1, all(select, LastButton.class).size());

        // Edit mode offers three display modes with Edit Mode ticked; turnkey mode offers only the
        // first two, with Hide Markers ticked.
        assertEquals(Arrays.asList("Hide Markers", "Show Markers", "Edit Mode*"), checkboxes());
    }

    @Test
    public void startsInTurnkeyModeWithTheSeriesList() throws Exception {
        startTurnkey();

        TurnkeyControlView turnkey = one(TurnkeyControlView.class);
        assertEquals(0, all(atlas, EditControlView.class).size());
        java.awt.List series = all(turnkey, java.awt.List.class).get(0);
        assertEquals(Arrays.asList("Brain, axial", "Spine, sagittal"),
                Arrays.asList(series.getItems()));
        assertEquals(Arrays.asList("Hide Markers*", "Show Markers"), checkboxes());
    }
}
