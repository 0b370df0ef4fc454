/*
 * Main window of an image-annotation program: main builds the frame, which creates a DataModel,
 * registers the image and control views as its observers, lays them out under a title image, sizes
 * and centres itself, then selects an image and shows. The Do...Command methods check the model's
 * image count and dirtyFlag, then either act at once or open a question dialog tagged with an ASK_
 * id, whose answer comes back through dialogComplete. Saving writes each image's file name
 * followed by its markers as fixed-width text lines. While resizing is off, window events put the
 * frame back to its stored bounds.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

public class Atlas97 extends Frame implements DialogCompletion {

    static final String SIGNATURE = "v1.0 (c)1997 Alex Sample";

    /**
     * These sizes get no value here, so they are zero by Java default unless set elsewhere;
     * preferredSize treats zero or less as the full screen size.
     */
    static int INITIAL_FRAME_WIDTH;
    static int INITIAL_FRAME_HEIGHT;
    /**
     * False by default; while false, handleEvent snaps the window back to the bounds saved in the
     * constructor.
     */
    static boolean RESIZE_FLAG;
    static int TITLE_HEIGHT = 50;
    static Color BG_COLOR = new Color(204, 204, 255);			// lilac
    static Color BG_COLOR2 = new Color(0, 51, 102);				// dark blue
    static Color BG_COLOR3 = new Color(147, 0, 27);				// dark maroon
    static Color BG_COLOR4 = Color.white;						// image bg
    static int MARKER_AREA = 12;								// half of length x and y
    static int ARROW_SIDE_LENGTH = 10;							// length
    static int ARROW_HALF_ANGLE = 24;							// half arrow angle
    static int DOT_RADIUS = 3;									// radius for dot
    static int LABEL_WIDTH = 130;								// width for marker label fields
    static int INITIAL_LENGTH_DETENT = 5;
    static int INITIAL_ANGLE_DETENT = 10;
    static int MIN_DRAG = 3;
    static boolean OFFSCREEN_FLAG = true;						// allow offscreen drawing

    /**
     * Files in this directory are looked up under theDataModel.appDirectory, e.g. appDirectory +
     * "/A97Stuff/Title.gif" for the title image.
     */
    static String PREF_DIR = new String("A97Stuff");			// directory where user-definable stuff is kept
    static String TURNKEY_FILE = new String("Auto.txt");		// turnkey annotations (to be placed in PREF_DIR)
    static String TITLE_FILE = new String("Title.gif");			// title image file (to be placed in PREF_DIR)
    static String COMPASS_FILE = new String("Compass.gif");		// compass image file (to be placed in PREF_DIR)
    static Font IMAGE_LABEL_FONT = new Font("Helvetica", Font.PLAIN, 12);
    static Font CONTROL_LABEL_FONT = new Font("Dialog", Font.PLAIN, 9);
    static Font CONTROL_HEADING_FONT = new Font("Dialog", Font.BOLD, 10);
    static Font EDIT_LABEL_FONT = new Font("Dialog", Font.PLAIN, 10);
    static Font DIALOG_MESSAGE_FONT = new Font("Dialog", Font.BOLD, 10);
    static Font DIALOG_ENTRY_FONT = new Font("Dialog", Font.PLAIN, 10);
    static Font SIGNATURE_FONT = new Font("Dialog", Font.PLAIN, 9);
    static Font PROGRESS_FONT = new Font("Helvetica", Font.PLAIN, 18);
    static Font LIST_FONT = new Font("Dialog", Font.PLAIN, 10);
    static Font BUTTON_FONT = new Font("Dialog", Font.PLAIN, 12);
    /**
     * Filled in by the constructor through getFontMetrics; it stays null until an Atlas97 has been
     * built.
     */
    static FontMetrics IMAGE_LABEL_FONTMETRICS = null;

    private DataModel theDataModel;
    private ImageView theImageView;
    private ModeControlView theModeControlView;
    private SelectControlView theSelectControlView;
    private EditControlView theEditControlView;
    private TurnkeyControlView theTurnkeyControlView;

    private AtlasFilenameFilter theAtlasFileFilter;
    private ImageFilenameFilter theImageFileFilter;

    /**
     * Bounds computed once in the constructor; setFrame reshapes the window back to them.
     */
    private int xFrame;
    private int yFrame;
    private int wFrame;
    private int hFrame;
    /**
     * Keeps the direction chosen in the ASK_DUP answer for the later ASK_DUP2 answer, which only
     * says Yes or No.
     */
    private boolean nextFlag;

	public static void main(String args[]) {
		new Atlas97("Atlas97");
	}

    Atlas97(String title) {
	super(title);

	IMAGE_LABEL_FONTMETRICS = getFontMetrics(IMAGE_LABEL_FONT);

	// filename filters
	theAtlasFileFilter = new AtlasFilenameFilter();
	theImageFileFilter = new ImageFilenameFilter();

	// the model/views
	theDataModel = new DataModel(this);

	theImageView = new ImageView(theDataModel, IMAGE_LABEL_FONT, OFFSCREEN_FLAG);
	theModeControlView = new ModeControlView(theDataModel);
	theSelectControlView = new SelectControlView(theDataModel);
	theEditControlView = new EditControlView(theDataModel);
	theTurnkeyControlView = new TurnkeyControlView(theDataModel);
	// The image view is handed to the model directly as well as being added as an observer.
	theDataModel.setImageView(theImageView);
	theDataModel.addObserver(theImageView);
	theDataModel.addObserver(theModeControlView);
	theDataModel.addObserver(theSelectControlView);
	theDataModel.addObserver(theEditControlView);
	theDataModel.addObserver(theTurnkeyControlView);

	// init layout
	Image titleImage = getToolkit().getImage(
	                theDataModel.appDirectory +"/"+PREF_DIR +"/"+TITLE_FILE);
	Component titlePanel = new TitlePanel(titleImage);
	titlePanel.setBackground(BG_COLOR3);
	this.setLayout(new BorderLayout(4, 3));
	Container mainPanel = new Panel();
	mainPanel.setLayout(new BorderLayout(0, 0));
	mainPanel.add("North", theModeControlView);
	mainPanel.add("Center", theImageView);
	mainPanel.add("East", theSelectControlView);
	this.add("Center", mainPanel);
	this.add("North", titlePanel);
	// Both control views are built and observe the model, but turnkeyFlag decides which one is
	// placed on the west side.
	if (theDataModel.turnkeyFlag) this.add("West", theTurnkeyControlView);
	else this.add("West", theEditControlView);
	this.setBackground(BG_COLOR4);
	this.setResizable(RESIZE_FLAG);
	Dimension dim = preferredSize();
	// Centred across and a third of the way down, e.g. a 1024 by 768 screen with an 800 by 600
	// frame gives x = 112 and y = 56.
	xFrame = (getToolkit().getScreenSize().width - dim.width) / 2;
	yFrame = (getToolkit().getScreenSize().height - dim.height) / 3;
	wFrame = dim.width;
	hFrame = dim.height;
	setFrame();

	// start it up
	theDataModel.selectImage(-1);
	this.show();
    }

    public boolean handleEvent(Event e) {
	// Closing the window goes through DoQuitCommand, which may ask before exiting.
	if ((e.target == this) && (e.id == Event.WINDOW_DESTROY)) {
	    DoQuitCommand();
	    return true;
	} else if ((e.target == this) && (!RESIZE_FLAG)
			&& ((e.id == Event.WINDOW_EXPOSE)||(e.id == Event.WINDOW_DEICONIFY)
			||(e.id == Event.WINDOW_MOVED)||(e.id == Event.WINDOW_ICONIFY))) {
		// Returning false below still lets the default handling see these events after the frame
		// is reset.
		setFrame();
	}
	return false;
    }

    public void paint(Graphics g) {
    }

    /**
     * A null answer returns at once with nothing done. The other answers are matched
     * case-insensitively against "Yes", "After" or "Next".
     */
    public void dialogComplete(int id, Object arg) {
	if (arg == null) return;
	FileDialog f;
	String v;
	switch (id) {
	case ASK_OPEN:
	    v = (String) arg;
	    if (v.equalsIgnoreCase("Yes")) {
		theDataModel.cleanUp();
		getNewFile();
	    }
	    break;
	case ASK_CLOSE:
	    v = (String) arg;
	    if (v.equalsIgnoreCase("Yes")) {
		theDataModel.cleanUp();
	    }
	    break;
	case ASK_QUIT:
	    v = (String) arg;
	    if (v.equalsIgnoreCase("Yes")) {
		theDataModel.cleanUp();
		dispose();
		System.exit(0);
	    }
	    break;
	case ASK_REMOVE:
	    v = (String) arg;
	    if (v.equalsIgnoreCase("Yes")) {
		theDataModel.removeImage();
	    }
	    break;
	case ASK_ADD:
	    v = (String) arg;
	    boolean addAfter = false;
	    // Any other answer, such as "Before", leaves addAfter false.
	    if (v.equalsIgnoreCase("After")) addAfter = true;
		f = new FileDialog(this, "Select Image File", FileDialog.LOAD);
		f.setFilenameFilter(theImageFileFilter);
		f.show();
		String dirName = null;
		if (f.getDirectory() != null) dirName = new String(f.getDirectory());
		String fileName = null;
		if (f.getFile() != null) fileName = new String(f.getFile());
		f.dispose();
		// A cancelled file dialog leaves the file name null, so no image is added.
		if ((dirName != null) && (fileName != null)) {
		    theDataModel.addImage(dirName, fileName, addAfter);
		}
	    break;
	case ASK_DUP:
	    v = (String) arg;
	    nextFlag = false;
	    if (v.equalsIgnoreCase("Next")) nextFlag = true;
	    // The target index must lie in range: with 5 images and selectedImage 4, Next fails
	    // because 5 < 5 is false, and Previous needs selectedImage above 0.
	    if ((nextFlag && (theDataModel.selectedImage + 1 < theDataModel.numberOfImages)) ||
	        (!nextFlag && (theDataModel.selectedImage > 0))) {
	        int curImageNum = theDataModel.selectedImage;
	        int theImageNum = (nextFlag) ? curImageNum + 1 : curImageNum - 1;
	    	Vector theImageObsList = (Vector) theDataModel.obsListList.elementAt(theImageNum);
	    	// An empty target list is filled at once. Otherwise a second question goes out under
	    	// ASK_DUP2 and the method returns, leaving nextFlag for that answer.
	    	if (theImageObsList.size() == 0) {
	    		theDataModel.duplicateObs(nextFlag);
	    	} else {
			    new AnswerDialog(this, "Duplicate Annotations",
			    	"Throw away previous annotations on image?", this, ASK_DUP2, 4);
	    		return;
	    	}
	    } else {
	    	new MessageDialog(this, "Note to User", "No image on which to duplicate annotations.", 4);
	    	return;
	    }
	    break;
	case ASK_DUP2:
	    v = (String) arg;
	    if (v.equalsIgnoreCase("Yes")) {
		theDataModel.duplicateObs(nextFlag);
	    }
	    break;
	}
    }

    /**
     * Caps the configured size at the screen size, e.g. a width of 1200 on a 1024-wide screen
     * gives 1024.
     */
    public Dimension preferredSize() {	
	Dimension d = getToolkit().getScreenSize();
	int w = Math.min(d.width, INITIAL_FRAME_WIDTH);
	int h = Math.min(d.height, INITIAL_FRAME_HEIGHT);
	if (w <= 0) w = d.width;
	if (h <= 0) h = d.height;
	return new Dimension(w, h);
    }

    /**
     * Ids passed to the dialogs and handed back to dialogComplete to pick the follow-up; they must
     * stay distinct.
     */
    static final int ASK_OPEN = 1;
    static final int ASK_CLOSE = 2;
    static final int ASK_QUIT = 3;
    static final int ASK_REMOVE = 4;
    static final int ASK_ADD = 5;
    static final int ASK_DUP = 6;
    static final int ASK_DUP2 = 7;

    void DoOpenCommand() {
	// With no images or no unsaved changes, the file opens without a question. Otherwise cleanUp
	// and the load wait for a Yes in dialogComplete.
	if ((theDataModel.numberOfImages <= 0)||(!theDataModel.dirtyFlag)) {
	    theDataModel.cleanUp();
	    getNewFile();
	} else {
	    new AnswerDialog(this, "Open File",
		"Throw away changes since last file save?", this, ASK_OPEN, 4);
	}
    }

    void DoCloseCommand() {
	if (theDataModel.numberOfImages == 0) return;
	// Unsaved changes turn the close into a question; the cleanUp then happens in dialogComplete.
	if (!theDataModel.dirtyFlag) theDataModel.cleanUp();
	else new AnswerDialog(this, "Close File",
		"Throw away changes since last file save?", this, ASK_CLOSE, 4);
    }

    void DoAddCommand() {
	Vector q = new Vector(3);
	q.addElement(" Cancel ");
	q.addElement(" Before ");
	q.addElement(" After ");
	new AnswerChoicesDialog(this, "Add Image",
		"Add an image before or after the current image?",
		 q, this, ASK_ADD, 4);
    }

    void DoRemoveCommand() {
	if (theDataModel.numberOfImages == 0) return;
	new AnswerDialog(this, "Remove Image", "Remove this image and its markers from series?",
		 this, ASK_REMOVE, 4);
    }

    void DoDuplicateCommand() {
	if (theDataModel.numberOfImages == 0) return;
	Vector q = new Vector(3);
	q.addElement(" Cancel ");
	q.addElement(" Previous ");
	q.addElement(" Next ");
	new AnswerChoicesDialog(this, "Duplicate Annotations",
		"Duplicate annotations to previous or next image?",
		 q, this, ASK_DUP, 4);
    }

    void DoSaveCommand() {
	if (theDataModel.numberOfImages == 0) return;
	// The dialog starts at the last data directory and file name, or at empty strings when there
	// are none.
	FileDialog f = new FileDialog(this, "Save Atlas97 File", FileDialog.SAVE);
	if (theDataModel.dataDirName != null) f.setDirectory(theDataModel.dataDirName);
	else f.setDirectory("");
	if (theDataModel.dataFileName != null) f.setFile(theDataModel.dataFileName);
	else f.setFile("");
	f.show();
	// A null file name means the save dialog was cancelled, so nothing is written.
	if (f.getFile() == null) {
	    f.dispose();
	    return;
	}
	// Directory and file are joined by plain concatenation with no separator added.
	String fileName = f.getDirectory().concat(f.getFile());
	f.dispose();
	FileOutputStream fos;
	PrintStream theStream;
	try {
	    fos = new FileOutputStream(fileName);
	    theStream = new PrintStream(fos);
	    // Each image gives a header line of -1, 0, 0, 0 and the quoted image file name, then one
	    // line per marker, then a blank line; e.g. the header starts "  -1    0 ".
	    for (int i=0; i<theDataModel.imageFileList.size(); i++) {
		theStream.print(rightJustify(-1, 4));
		theStream.print(rightJustify(0, 4));
		theStream.print(rightJustify(0, 4));
		theStream.print(rightJustify(0, 4));
		theStream.println("\""+(String) theDataModel.imageFileList.elementAt(i)+"\"");
		Vector ol = (Vector) theDataModel.obsListList.elementAt(i);
		for (int j=0; j<ol.size(); j++) {
		    Observation o = (Observation) ol.elementAt(j);
		    // Backslashes in the label are turned into spaces on a copy, so the quoted label in
		    // the file holds none.
		    StringBuffer newLabel = new StringBuffer(o.markerLabel);
		    for (int k=0; k<newLabel.length(); k++) {
		    	if (newLabel.charAt(k) == '\\') newLabel.setCharAt(k, ' ');
		    }
		    // Only the main marker carries the label; sub-markers are written with an empty ""
		    // label.
		    writeMarker(theStream, o.mainMarker, newLabel.toString());
		    for (int k=0; k<o.subMarkerList.size(); k++) {
			Marker subMarker = (Marker) o.subMarkerList.elementAt(k);
			writeMarker(theStream, subMarker, "");
		    }
		}
		theStream.println();
	    }
	    fos.close();
	    // PrintStream keeps its write errors to itself, so they are asked for here.
	    if (theStream.checkError()) throw new IOException();
	    // Cleared only after the file is written and closes without an IOException. On failure the
	    // changes still count as unsaved.
	    theDataModel.dirtyFlag = false;
	} catch (IOException e) {
	    new MessageDialog(this, "Note to User", "A system file error occurred while writing the file.", 4);
	    return;
	}
    }

    void DoQuitCommand() {
	// With no images it exits without cleanUp. Clean data gets cleanUp and exits, and unsaved
	// changes raise the ASK_QUIT question.
	if (theDataModel.numberOfImages == 0) {
	    dispose();
	    System.exit(0);
	} else if (!theDataModel.dirtyFlag) {
	    theDataModel.cleanUp();
	    dispose();
	    System.exit(0);
	} else new AnswerDialog(this, "Quit Application",
		"Throw away changes since last file save?", this, ASK_QUIT, 4);
    }

    /**
     * The series loads only when both a directory and a file name come back; on cancel the model
     * stays as the caller's cleanUp left it.
     */
    private void getNewFile() {
	FileDialog f = new FileDialog(this, "Select Atlas File", FileDialog.LOAD);
	f.setFilenameFilter(theAtlasFileFilter);
	f.show();
	String dirName = null;
	if (f.getDirectory() != null) dirName = new String(f.getDirectory());
	String fileName = null;
	if (f.getFile() != null) fileName = new String(f.getFile());
	f.dispose();
	if ((dirName != null) && (fileName != null)) {
	    theDataModel.loadSeries(dirName, fileName, theImageView);
	}
    }

    private void setFrame() {
	// Reshapes only when location or size differ, so repeated window events cause no reshape once
	// the bounds match.
	if ((xFrame != this.location().x) || (yFrame != this.location().y)
			|| (wFrame != this.size().width)
			|| (hFrame != this.size().height)) {
	    reshape(xFrame, yFrame, wFrame, hFrame);
	}
    }

    /**
     * Pads on the left with spaces to outWidth and then appends one space, e.g. (7, 4) gives "   7
     * ". Longer numbers are not cut, so 12345 gives "12345 ".
     */
    private String rightJustify(int inValue, int outWidth) {
	StringBuffer s = new StringBuffer(String.valueOf(inValue));
	while (s.length() < outWidth) s.insert(0, ' ');
	return (new StringBuffer(s.toString()+" ")).toString();
    }

    /**
     * Writes one line: x1, y1, ang and len, each right-justified to width 4 plus a space, then the
     * quoted label.
     */
    private void writeMarker(PrintStream theStream, Marker theMarker, String theLabel) {
	theStream.print(rightJustify(theMarker.x1, 4));
	theStream.print(rightJustify(theMarker.y1, 4));
	theStream.print(rightJustify(theMarker.ang, 4));
	theStream.print(rightJustify(theMarker.len, 4));
	theStream.println("\""+theLabel+"\"");
    }
}
