import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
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

    /** Windows whose opening is done: a dialog is answered only then, as a user could. */
    private static final Set<Object> opened =
            Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    static {
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED) opened.add(e.getSource());
        }, AWTEvent.WINDOW_EVENT_MASK);
    }

    protected void start() throws Exception {
        System.setProperty("user.dir", temp.getRoot().getPath());
        atlas = new Atlas97("Atlas97");
        Field f = Atlas97.class.getDeclaredField("theDataModel");
        f.setAccessible(true);
        model = (DataModel) f.get(atlas);
    }

    /** Three images; the second, with two structures, one with a submarker, is the first shown. */
    static final String BRAIN = "// three sections\n"
            + "  -1    1    0    0 \"one.gif\"\n"
            + "  50   40   45   30 \"Cortex\"\n"
            + "\n"
            + "  -1    0    0    0 \"two.gif\"\n"
            + "/* two structures */\n"
            + " 100  100  180  -20 \"Artery\"\n"
            + "  30   30    0   20 \"Brain stem\"\n"
            + "  60   50   90   20 \"\"\n"
            + "\n"
            + "  -1    0    0    0 \"three.gif\"\n";

    protected File brain() throws IOException {
        return series("s/brain.atl", BRAIN, "one.gif", "two.gif", "three.gif");
    }

    /**
     * Starts in turnkey mode: Auto.txt names two series, the first opening at image 1. "ar"
     * matches Arch and artery in Spine and Artery twice in Brain.
     */
    protected void startTurnkey() throws Exception {
        series("Series/a.atl", "-1 0 0 0 \"a1.gif\" 10 10 0 20 \"Artery\" 40 40 0 20 \"Cortex\"\n"
                + "-1 0 0 0 \"a2.gif\" 10 10 0 20 \"Artery\"\n"
                + "-1 0 0 0 \"a3.gif\" 20 20 0 20 \"Brain stem\"\n", "a1.gif", "a2.gif", "a3.gif");
        series("Series/b.atl", "-1 0 0 0 \"b1.gif\" 5 5 0 20 \"Arch\"\n"
                + "-1 0 0 0 \"b2.gif\" 15 15 0 20 \"artery\"\n", "b1.gif", "b2.gif");
        write("A97Stuff/Auto.txt", "\"Series/a.atl\" \"Brain, axial\" \"Brain\" 1\n"
                + "\"Series/b.atl\" \"Spine, sagittal\" \"Spine\" 0\n");
        start();
    }

    /** Starts in edit mode and opens a series with the Open button. */
    protected File startWith(File atl) throws Exception {
        start();
        Answer a = pick("Select Atlas File", atl.getParentFile(), atl.getName());
        press("Open");
        a.await();
        return atl;
    }

    @After
    public void disposeWindows() {
        for (Window w : Window.getWindows()) w.dispose();
    }

    protected static void assertMarker(Marker m, int x, int y, int ang, int len) {
        assertEquals(Arrays.asList(x, y, ang, len), Arrays.asList(m.x1, m.y1, m.ang, m.len));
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

    private static Button findButton(Container c, String label) {
        for (Button b : all(c, Button.class)) {
            if (b.getLabel().trim().equals(label)) return b;
        }
        return null;
    }

    protected static Button button(Container c, String label) {
        Button b = findButton(c, label);
        if (b == null) throw new AssertionError("no button " + label);
        return b;
    }

    /**
     * Runs on AWT's event thread, as AWT runs event handling, and returns when it is done,
     * modal dialogs it opens included.
     */
    protected static void onEventThread(Runnable r) {
        try {
            EventQueue.invokeAndWait(r);
        } catch (InterruptedException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void deliver(Component c, AWTEvent e) {
        onEventThread(() -> c.dispatchEvent(e));
    }

    /** A click on a Button, delivered as AWT delivers it. */
    protected static void press(Button b) {
        deliver(b, new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
    }

    /** A click on a button of the Edit panel. */
    protected void press(String label) {
        press(button(one(EditControlView.class), label));
    }

    protected static void choose(Choice c, String item) {
        c.select(item);
        deliver(c, new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }

    protected static void choose(java.awt.List l, int i) {
        l.select(i);
        deliver(l, new ItemEvent(l, ItemEvent.ITEM_STATE_CHANGED, i, ItemEvent.SELECTED));
    }

    protected java.awt.List structures() {
        return all(one(SelectControlView.class), java.awt.List.class).get(0);
    }

    protected List<String> structureItems() {
        return Arrays.asList(structures().getItems());
    }

    /** The Select panel's Series, Image and Structures labels. */
    protected List<String> selectLabels() {
        List<String> texts = new ArrayList<>();
        for (Label l : all(one(SelectControlView.class), Label.class)) texts.add(l.getText());
        return texts;
    }

    protected Observation structure(int i) {
        return (Observation) model.currentObsList.elementAt(i);
    }

    protected static void mouse(Component c, int id, int x, int y, long when) {
        deliver(c, new MouseEvent(c, id, when, MouseEvent.BUTTON1_MASK, x, y, 1, false));
    }

    /** A press and release inside an IconButton. */
    protected static void click(Component c) {
        long now = System.currentTimeMillis();
        mouse(c, MouseEvent.MOUSE_PRESSED, 5, 5, now);
        mouse(c, MouseEvent.MOUSE_RELEASED, 5, 5, now);
    }

    /** Time of the last gesture on the image: gestures lie a second apart, not a double click. */
    private long clock = System.currentTimeMillis();

    protected void drag(int x1, int y1, int x2, int y2) {
        ImageView v = one(ImageView.class);
        clock += 1000;
        mouse(v, MouseEvent.MOUSE_PRESSED, x1, y1, clock);
        mouse(v, MouseEvent.MOUSE_DRAGGED, x2, y2, clock);
        mouse(v, MouseEvent.MOUSE_RELEASED, x2, y2, clock);
    }

    protected void doubleClick(int x, int y) {
        ImageView v = one(ImageView.class);
        clock += 1000;
        for (int i = 0; i < 2; i++) {
            mouse(v, MouseEvent.MOUSE_PRESSED, x, y, clock + 100 * i);
            mouse(v, MouseEvent.MOUSE_RELEASED, x, y, clock + 100 * i);
        }
    }

    // Dialogs

    /** Answers, from its own thread, the next modal dialog opened under a title. */
    protected static class Answer extends Thread {
        private final String title;
        private final String label;
        private final Consumer<Dialog> fill;
        private volatile String message;
        private volatile boolean done;
        volatile Dialog dialog;

        Answer(String title, String label, Consumer<Dialog> fill) {
            this.title = title;
            this.label = label;
            this.fill = fill;
            setDaemon(true);
            start();
        }

        public void run() {
            Dialog d = waitFor(title, label);
            if (d == null) return;
            dialog = d;
            StringBuilder text = new StringBuilder();
            for (Label l : all(d, Label.class)) text.append(l.getText().trim());
            message = text.toString();
            if (d instanceof FileDialog) {
                // AWT's own file dialog takes the pick in its fields; its OK (or Save) button
                // hands it to the FileDialog and closes it.
                FileDialog fd = (FileDialog) d;
                fill.accept(d);
                press(button(d, fd.getMode() == FileDialog.SAVE ? "Save" : "OK"));
            } else {
                if (fill != null) fill.accept(d);
                act(d, label);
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

    /** Presses a dialog's button through the dialog's own action. */
    protected static void act(Dialog d, String label) {
        Button b = button(d, label);
        onEventThread(() -> d.action(new Event(b, Event.ACTION_EVENT, b.getLabel()), b.getLabel()));
    }

    /** Types text into the dialog's entry field. */
    protected static Consumer<Dialog> typing(String text) {
        return d -> all(d, TextComponent.class).get(0).setText(text);
    }

    protected static Answer answer(String title, String label) {
        return new Answer(title, label, null);
    }

    protected static Answer answer(String title, String label, Consumer<Dialog> fill) {
        return new Answer(title, label, fill);
    }

    /** Picks dir and file in the next file dialog under a title. */
    protected static Answer pick(String title, File dir, String file) {
        return new Answer(title, null, d -> {
            ((FileDialog) d).setDirectory(dir.getPath() + File.separator);
            ((FileDialog) d).setFile(file);
        });
    }

    /** The next opened dialog under a title that has a button labelled label (if not null). */
    private static Dialog waitFor(String title, String label) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && opened.contains(w)
                        && title.equals(((Dialog) w).getTitle())
                        && (label == null || findButton(w, label) != null) && answered.add(w)) {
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
}
