/*
 * Tests for moving through images and picking structures in edit mode. The tests press the
 * navigation buttons, move the scroll bar, tick display-mode checkboxes and send mouse events to
 * the image view. They then check the select panel's Image label, the model's selectedImage and
 * selectedObs, and the structure list's selection. Events are built by hand and handed to deliver,
 * so each test fixes the exact order in which a component sees a value change, a focus change and
 * an adjustment.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import org.junit.Test;

/** Navigation, selecting a structure and the display mode, in edit mode. */
public class NavigationTest extends AtlasFixture {

    /**
     * Reads the second select-panel label, the one of the form "Image:  n of m".
     */
    private String imageLabel() {
        return selectLabels().get(1);
    }

    private Scrollbar bar() {
        return one(Scrollbar.class);
    }

    /** Moves the bar to a value and reports it as AWT does for the kind of move given. */
    private void scroll(int type, int value) {
        Scrollbar bar = bar();
        // The bar and the event both carry value, so a listener reading either gets the same
        // number.
        bar.setValue(value);
        deliver(bar,
                new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, type, value));
    }

    /**
     * Ticks each checkbox in the mode panel whose label matches and sends its selection event; a
     * label with no match sends nothing.
     */
    private void mode(String label) {
        for (Checkbox c : all(one(ModeControlView.class), Checkbox.class)) {
            if (c.getLabel().equals(label)) {
                c.setState(true);
                deliver(c,
                        new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, label, ItemEvent.SELECTED));
            }
        }
    }

    @Test
    public void theButtonsAndTheScrollBarMoveThroughTheImages() throws Exception {
        startWith(brain());
        // Last then Next both leave 3 of 3, and First then Previous both leave 1 of 3, so the
        // buttons stop at the ends rather than wrap.
        click(one(LastButton.class));
        assertEquals("Image:  3 of 3", imageLabel());
        click(one(NextButton.class));
        assertEquals("Image:  3 of 3", imageLabel());
        click(one(FirstButton.class));
        assertEquals("Image:  1 of 3", imageLabel());
        click(one(PreviousButton.class));
        assertEquals("Image:  1 of 3", imageLabel());
        click(one(NextButton.class));
        assertEquals("Image:  2 of 3", imageLabel());

        // The largest value an AWT bar can hold is its maximum minus its visible amount, so
        // tracking there must reach the last image.
        scroll(AdjustmentEvent.TRACK, bar().getMaximum() - bar().getVisibleAmount());
        assertEquals("Image:  3 of 3", imageLabel());
        scroll(AdjustmentEvent.TRACK, 0);
        assertEquals("Image:  1 of 3", imageLabel());
    }

    @Test
    public void aPickedStructureIsHighlightedUntilAClickElsewhere() throws Exception {
        startWith(brain());
        // Choosing row 1 in the structure list selects and highlights that structure alone.
        choose(structures(), 1);
        assertEquals(1, model.selectedObs);
        assertTrue(structure(1).hilightFlag);
        assertFalse(structure(0).hilightFlag);

        // A press and release in place at 300,300 counts as a click away from any marker, clearing
        // selectedObs, the highlight and the list selection.
        drag(300, 300, 300, 300);
        assertEquals(-1, model.selectedObs);
        assertFalse(structure(1).hilightFlag);
        assertEquals(-1, structures().getSelectedIndex());
    }

    @Test
    public void theDisplayModeSetsMarkersAndEditingAndShowModeSelectsByHovering() throws Exception {
        startWith(brain());
        ImageView view = one(ImageView.class);
        // Hide Markers clears both flags, and hovering then selects nothing.
        mode("Hide Markers");
        assertFalse(model.markersShowingFlag);
        assertFalse(model.editFlag);
        mouse(view, MouseEvent.MOUSE_MOVED, 100, 100, 0);
        assertEquals(-1, model.selectedObs);

        // Show Markers turns markers on but not editing. Hovering at 100,100 and then at 31,29
        // selects structure 0 and then structure 1, and the list follows.
        mode("Show Markers");
        assertTrue(model.markersShowingFlag);
        assertFalse(model.editFlag);
        mouse(view, MouseEvent.MOUSE_MOVED, 100, 100, 0);
        assertEquals(0, model.selectedObs);
        assertEquals(0, structures().getSelectedIndex());
        mouse(view, MouseEvent.MOUSE_MOVED, 31, 29, 0);
        assertEquals(1, model.selectedObs);

        // Edit Mode sets editFlag and drops the selection made by hovering.
        mode("Edit Mode");
        assertTrue(model.editFlag);
        assertEquals(-1, model.selectedObs);
    }

    /** A series of n images, opened as Open opens it. */
    private void openSeries(int n) throws Exception {
        StringBuilder atl = new StringBuilder();
        String[] images = new String[n];
        for (int i = 0; i < n; i++) {
            images[i] = "i" + i + ".gif";
            // Every header is "-1 0 0 0" plus the image name, so none of the images has
            // structures.
            atl.append("-1 0 0 0 \"" + images[i] + "\"\n");
        }
        File f = series("n" + n + "/s.atl", atl.toString(), images);
        // The model is emptied with cleanUp before loadSeries, which gets the directory with a
        // trailing separator and the file name apart.
        onEventThread(() -> {
            model.cleanUp();
            model.loadSeries(f.getParent() + File.separator, "s.atl", one(ImageView.class));
        });
    }

    @Test
    public void everyImageMapsToABarValueThatMapsBackToIt() throws Exception {
        start();
        // For 2, 5 and 12 images, each image's bar value, tracked to after jumping to a different
        // image, must select that image again.
        for (int n : new int[] {2, 5, 12}) {
            openSeries(n);
            for (int image = 0; image < n; image++) {
                int k = image;
                onEventThread(() -> model.selectImage(k));
                int value = bar().getValue();
                // Jumps to the last image when k is 0 and to image 0 otherwise, so the scroll
                // always has a change to report.
                onEventThread(() -> model.selectImage(k == 0 ? n - 1 : 0));
                scroll(AdjustmentEvent.TRACK, value);
                assertEquals(n + " images, image " + k, k, model.selectedImage);
            }
        }
        // In a long series the thumb at its far end still shows the last image.
        openSeries(50);
        scroll(AdjustmentEvent.TRACK, bar().getMaximum() - bar().getVisibleAmount());
        assertEquals(49, model.selectedImage);
    }

    @Test
    public void aLineStepInsideTheImagesBandStillMovesOneImage() throws Exception {
        startWith(brain());
        int value = bar().getValue();
        // A line step lands one below the current value, possibly still inside the current image's
        // band, yet the image must move by one, here from 1 to 0.
        scroll(AdjustmentEvent.UNIT_DECREMENT, value - 1);
        assertEquals(0, model.selectedImage);

        value = bar().getValue();
        scroll(AdjustmentEvent.UNIT_INCREMENT, value + 1);
        assertEquals(1, model.selectedImage);

        // The first click on the bar after a button: the peer moves the value, then the bar
        // gains the focus, then the line step arrives.
        click(one(NextButton.class));
        value = bar().getValue() - 1;
        bar().setValue(value);
        deliver(bar(), new FocusEvent(bar(), FocusEvent.FOCUS_GAINED));
        scroll(AdjustmentEvent.UNIT_DECREMENT, value);
        // The image moves from 2, where Next left it, to 1: one image, not two.
        assertEquals(1, model.selectedImage);
    }
}
