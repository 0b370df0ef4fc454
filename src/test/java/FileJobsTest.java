/*
 * Drives the Edit panel's series and image commands against the three-image brain series, checking
 * the model and the Select panel's labels after each command. Every Answer is started before the
 * press that opens its dialog, because a press returns only when the modal dialogs it opens have
 * closed. Awaiting an Answer then returns the dialog's label text, which is what the prompt
 * assertions compare. Removing an image is how a test gets unsaved changes before it checks that a
 * command asks first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;

/** The Edit panel's series and image commands. */
public class FileJobsTest extends AtlasFixture {

    /**
     * Confirms Remove Image with Yes, which drops the current image and leaves the series with
     * unsaved changes for the steps that follow.
     */
    private void removeImage() throws InterruptedException {
        Answer a = answer("Remove Image", "Yes");
        press("Remove Image");
        a.await();
    }

    @Test
    public void openLoadsTheSeriesAndAsksFirstWhenChangesAreUnsaved() throws Exception {
        File atl = brain();
        start();
        // The picked directory gets a trailing separator appended, and the name is the bare file
        // name inside it.
        Answer pick = pick("Select Atlas File", atl.getParentFile(), "brain.atl");
        press("Open");
        pick.await();

        // pick.dialog is set by the answering thread before it finishes, so it can be read once
        // await returns.
        assertTrue(((java.awt.FileDialog) pick.dialog).getFilenameFilter()
                instanceof AtlasFilenameFilter);
        // The series opens on its second image. Its blank-labelled third line is a submarker, not
        // a structure, so only two names are listed.
        assertEquals(Arrays.asList("one.gif", "two.gif", "three.gif"), model.imageFileList);
        assertEquals(Arrays.asList("Series:  brain.atl", "Image:  2 of 3",
                "Structures on this Image (2):"), selectLabels());
        assertEquals(Arrays.asList("Artery", "Brain stem"), structureItems());

        // With unsaved changes, Open asks first, and Cancel leaves the two remaining images
        // loaded.
        removeImage();
        Answer cancel = answer("Open File", "Cancel");
        press("Open");
        assertEquals("Throw away changes since last file save?", cancel.await());
        assertEquals(2, model.numberOfImages);

        // Both answers are armed before the press: Yes to the warning, then the file pick that
        // follows it. Reloading brings back three images and clears the dirty flag.
        Answer yes = answer("Open File", "Yes");
        pick = pick("Select Atlas File", atl.getParentFile(), "brain.atl");
        press("Open");
        yes.await();
        pick.await();
        assertEquals(3, model.numberOfImages);
        assertFalse(model.dirtyFlag);
    }

    @Test
    public void closeAsksOnlyWhenChangesAreUnsaved() throws Exception {
        File atl = startWith(brain());
        // No Answer is armed, so a prompt here would leave the press waiting. An unchanged series
        // is closed without asking.
        press("Close");
        assertEquals(Arrays.asList("Series:  (none)", "Image:  0 of 0",
                "Structures on this Image (0):"), selectLabels());

        Answer pick = pick("Select Atlas File", atl.getParentFile(), "brain.atl");
        press("Open");
        pick.await();
        removeImage();
        // The series is dirty after the removal, so Close asks. Cancel keeps the two images.
        Answer cancel = answer("Close File", "Cancel");
        press("Close");
        cancel.await();
        assertEquals(2, model.numberOfImages);

        // Yes empties the model and resets the Series label to none.
        Answer yes = answer("Close File", "Yes");
        press("Close");
        yes.await();
        assertEquals(0, model.numberOfImages);
        assertEquals("Series:  (none)", selectLabels().get(0));
    }

    @Test
    public void addImageInsertsBeforeOrAfterTheCurrentImage() throws Exception {
        startWith(brain());
        // The empty .atl only serves to create a folder holding extra.gif and late.gif. It is
        // never opened.
        File more = series("more/none.atl", "", "extra.gif", "late.gif").getParentFile();

        // The position prompt comes first and the image file dialog after it, so both answers are
        // armed before the press.
        Answer where = answer("Add Image", "Before");
        Answer pick = pick("Select Image File", more, "extra.gif");
        press("Add Image");
        assertEquals("Add an image before or after the current image?", where.await());
        pick.await();
        assertTrue(((java.awt.FileDialog) pick.dialog).getFilenameFilter()
                instanceof ImageFilenameFilter);
        // Before, while on image 2, inserts at index 1. The new image becomes current as 2 of 4
        // and has no structures.
        assertEquals(Arrays.asList("one.gif", "extra.gif", "two.gif", "three.gif"),
                model.imageFileList);
        assertEquals("Image:  2 of 4", selectLabels().get(1));
        assertEquals(0, structures().getItemCount());

        where = answer("Add Image", "After");
        pick = pick("Select Image File", more, "late.gif");
        // After, on image 2 of 4, puts late.gif at index 2, so it shows as 3 of 5.
        press("Add Image");
        where.await();
        pick.await();
        assertEquals(Arrays.asList("one.gif", "extra.gif", "late.gif", "two.gif", "three.gif"),
                model.imageFileList);
        assertEquals("Image:  3 of 5", selectLabels().get(1));
        assertTrue(model.dirtyFlag);

        where = answer("Add Image", "Cancel");
        // No file pick is armed, so Cancel must end the command before any file dialog opens; the
        // count stays at 5.
        press("Add Image");
        where.await();
        assertEquals(5, model.numberOfImages);
    }

    @Test
    public void removeImageAsksAndShowsTheNextImage() throws Exception {
        startWith(brain());
        Answer cancel = answer("Remove Image", "Cancel");
        press("Remove Image");
        assertEquals("Remove this image and its markers from series?", cancel.await());
        assertEquals(3, model.numberOfImages);

        removeImage();
        // Removing two.gif shows three.gif, which moves up to 2 of 2 and carries no structures.
        assertEquals(Arrays.asList("one.gif", "three.gif"), model.imageFileList);
        assertEquals(Arrays.asList("Series:  brain.atl", "Image:  2 of 2",
                "Structures on this Image (0):"), selectLabels());
    }

    @Test
    public void duplicateCopiesAnnotationsToANeighbour() throws Exception {
        startWith(brain());
        // Next from image 2 copies its two structures onto image 3 and shows it. Image 3 started
        // empty, and no overwrite prompt is armed.
        Answer next = answer("Duplicate Annotations", "Next");
        press("Duplicate");
        assertEquals("Duplicate annotations to previous or next image?", next.await());
        assertEquals("Image:  3 of 3", selectLabels().get(1));
        assertEquals(Arrays.asList("Artery", "Brain stem"), structureItems());

        // On the last image, Next has no target, so a note is shown after the choice.
        next = answer("Duplicate Annotations", "Next");
        Answer note = answer("Note to User", "OK");
        press("Duplicate");
        next.await();
        assertEquals("No image on which to duplicate annotations.", note.await());

        // Image 2 already has structures, so a second dialog with the same title asks before
        // overwriting. waitFor tells the two apart by the button each Answer needs.
        Answer previous = answer("Duplicate Annotations", "Previous");
        Answer yes = answer("Duplicate Annotations", "Yes");
        press("Duplicate");
        previous.await();
        assertEquals("Throw away previous annotations on image?", yes.await());
        assertEquals("Image:  2 of 3", selectLabels().get(1));
        assertEquals(Arrays.asList("Artery", "Brain stem"), structureItems());
        // Image 2's new list must be a distinct object from image 3's list at index 2, so the two
        // images do not share annotations.
        assertTrue(model.currentObsList != model.obsListList.elementAt(2));
    }

    @Test
    public void saveWritesTheAtlasFormatAndReportsAWriteError() throws Exception {
        startWith(brain());
        Answer pick = pick("Save Atlas97 File", temp.getRoot(), "copy.atl");
        press("Save");
        pick.await();
        // The written text drops the comments, writes each header's second field as 0 (one.gif's 1
        // included), right-aligns numbers four wide and ends every image with a blank line.
        assertEquals("  -1    0    0    0 \"one.gif\"\n"
                + "  50   40   45   30 \"Cortex\"\n"
                + "\n"
                + "  -1    0    0    0 \"two.gif\"\n"
                + " 100  100  180  -20 \"Artery\"\n"
                + "  30   30    0   20 \"Brain stem\"\n"
                + "  60   50   90   20 \"\"\n"
                + "\n"
                + "  -1    0    0    0 \"three.gif\"\n"
                + "\n", new String(Files.readAllBytes(new File(temp.getRoot(), "copy.atl")
                        .toPath())));

        // A folder where the file should go cannot be written as a file.
        new File(temp.getRoot(), "folder.atl").mkdir();
        // A directory named folder.atl sits where the file should go.
        pick = pick("Save Atlas97 File", temp.getRoot(), "folder.atl");
        Answer note = answer("Note to User", "OK");
        press("Save");
        pick.await();
        assertEquals("A system file error occurred while writing the file.", note.await());

        // A write that fails once the file is open, as on a full disk, is reported too, and the
        // changes still count as unsaved.
        removeImage();
        // The pick joins to /dev/full, a device that opens but fails every write on Linux.
        pick = pick("Save Atlas97 File", new File("/dev"), "full");
        note = answer("Note to User", "OK");
        press("Save");
        pick.await();
        assertEquals("A system file error occurred while writing the file.", note.await());
        assertTrue(model.dirtyFlag);
    }

    @Test
    public void quitAndClosingTheWindowAskWhenChangesAreUnsaved() throws Exception {
        startWith(brain());
        removeImage();

        Answer cancel = answer("Quit Application", "Cancel");
        // Closing the window, delivered as a WINDOW_CLOSING event, asks the same question as Quit.
        deliver(atlas, new WindowEvent(atlas, WindowEvent.WINDOW_CLOSING));
        assertEquals("Throw away changes since last file save?", cancel.await());

        cancel = answer("Quit Application", "Cancel");
        press("Quit");
        cancel.await();
        // After both Cancels the frame still shows and the series is untouched.
        assertTrue(atlas.isShowing());
        assertEquals(2, model.numberOfImages);
    }
}
