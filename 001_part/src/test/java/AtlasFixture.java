import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * Starts Atlas97 as main does, in a temp start directory, and drives it as a user would: AWT
 * events dispatched to the real components, modal dialogs answered from other threads.
 */
public abstract class AtlasFixture {

    @Rule public TemporaryFolder temp = new TemporaryFolder();
    @Rule public Timeout timeout = Timeout.seconds(60);

    protected Atlas97 atlas;
    protected DataModel model;

    /** Dialogs already answered, so a dialog opened from another's reply is told from it. */
    private static final Set<Window> answered =
            Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    protected Atlas97 start() throws Exception {
        System.setProperty("user.dir", temp.getRoot().getPath());
        atlas = new Atlas97("Atlas97");
        Field f = Atlas97.class.getDeclaredField("theDataModel");
        f.setAccessible(true);
        model = (DataModel) f.get(atlas);
        return atlas;
    }

    @After
    public void disposeWindows() {
        for (Window w : Window.getWindows()) w.dispose();
    }

    // Files

    protected File write(String path, String text) throws IOException {
        File f = new File(temp.getRoot(), path);
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return f;
    }

    /** Writes a series: the .atl text and a small GIF for each image named. */
    protected File series(String atlPath, String atl, String... images) throws IOException {
        File f = write(atlPath, atl);
        for (String image : images) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_BYTE_INDEXED), "gif",
                    new File(f.getParentFile(), image));
        }
        return f;
    }

    // Components

    protected static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container) child, type));
        }
        return found;
    }

    protected <T> T one(Class<T> type) {
        List<T> found = all(atlas, type);
        assertEquals(type.getName(), 1, found.size());
        return found.get(0);
    }

    protected static Button button(Container c, String label) {
        for (Button b : all(c, Button.class)) {
            if (b.getLabel().trim().equals(label)) return b;
        }
        throw new AssertionError("no button " + label);
    }

    /** A click on a Button, delivered as AWT delivers it. */
    protected static void press(Button b) {
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
    }

    protected static void mouse(Component c, int id, int x, int y, long when) {
        c.dispatchEvent(new MouseEvent(c, id, when, MouseEvent.BUTTON1_MASK, x, y, 1, false));
    }

    /** A press and release inside an IconButton. */
    protected static void click(Component c) {
        long now = System.currentTimeMillis();
        mouse(c, MouseEvent.MOUSE_PRESSED, 5, 5, now);
        mouse(c, MouseEvent.MOUSE_RELEASED, 5, 5, now);
    }

    // Dialogs

    /** Answers, from its own thread, the next modal dialog opened under a title. */
    protected static class Answer extends Thread {
        private final String title;
        private final String label;
        private final Consumer<Dialog> fill;
        private volatile String message;
        private volatile boolean done;

        Answer(String title, String label, Consumer<Dialog> fill) {
            this.title = title;
            this.label = label;
            this.fill = fill;
            setDaemon(true);
            start();
        }

        public void run() {
            Dialog d = waitFor(title);
            if (d == null) return;
            StringBuilder text = new StringBuilder();
            for (Label l : all(d, Label.class)) text.append(l.getText().trim());
            message = text.toString();
            if (d instanceof FileDialog) {
                fill.accept(d);
                d.hide();
            } else {
                if (fill != null) fill.accept(d);
                Button b = button(d, label);
                d.action(new Event(b, Event.ACTION_EVENT, b.getLabel()), b.getLabel());
            }
            done = true;
        }

        /** Waits for the answer and returns the dialog's message text. */
        String await() throws InterruptedException {
            join(20000);
            if (!done) fail("no dialog \"" + title + "\" was answered");
            return message;
        }
    }

    protected static Answer answer(String title, String label) {
        return new Answer(title, label, null);
    }

    protected static Answer answer(String title, String label, Consumer<Dialog> fill) {
        return new Answer(title, label, fill);
    }

    /** Picks dir/file in the next file dialog under a title, or cancels it when file is null. */
    protected static Answer pick(String title, File dir, String file) {
        return new Answer(title, null, d -> {
            FileDialog fd = (FileDialog) d;
            fd.setDirectory(dir == null ? null : dir.getPath() + File.separator);
            fd.setFile(file);
        });
    }

    private static Dialog waitFor(String title) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())
                        && answered.add(w)) {
                    return (Dialog) w;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    protected static void assertNoDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && w.isShowing()) fail("dialog " + ((Dialog) w).getTitle());
        }
    }
}
