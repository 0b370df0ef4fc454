import java.awt.BorderLayout;
import java.awt.Color;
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

/**
 * Main frame. It builds the model and views and routes commands through confirmation dialogs. As
 * their completion routine, it acts on replies keyed by the ASK_ ids.
 */
public class Atlas97 extends Frame implements DialogCompletion {

    //
    // Constants
    //

    static final String SIGNATURE = "v1.0 (c)1997 Sam Dow";

    /**
     * If these stay zero or negative, preferredSize uses the full screen size.
     */
    static int INITIAL_FRAME_WIDTH;
    static int INITIAL_FRAME_HEIGHT;
    /**
     * When false, handleEvent restores the stored frame bounds on window events.
     */
    static boolean RESIZE_FLAG;	
    static int TITLE_HEIGHT = 50;

    static Color BG_COLOR = new Color(204, 204, 255);
    static Color BG_COLOR2 = new Color(0, 51, 102);
    static Color BG_COLOR3 = new Color(147, 0, 27);
    static Color BG_COLOR4 = Color.white;

    static int MARKER_AREA = 12;
    static int ARROW_SIDE_LENGTH = 10;
    static int ARROW_HALF_ANGLE = 24;
    static int DOT_RADIUS = 3;
    static int LABEL_WIDTH = 130;
    static int INITIAL_LENGTH_DETENT = 5;
    static int INITIAL_ANGLE_DETENT = 10;
    static int MIN_DRAG = 3;

    static boolean OFFSCREEN_FLAG = true;

    static String PREF_DIR = "A97Stuff";
    static String TURNKEY_FILE = "Auto.txt";
    static String TITLE_FILE = "Title.gif";
    static String COMPASS_FILE = "Compass.gif";

    // Non-scalable fonts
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
    static FontMetrics IMAGE_LABEL_FONTMETRICS; 

    //
    // Instance variables
    //

    // MVC Architecture
    private DataModel theDataModel;
    private ImageView theImageView;
    private ModeControlView theModeControlView;
    private SelectControlView theSelectControlView;
    private EditControlView theEditControlView;   
    private TurnkeyControlView theTurnkeyControlView;

    // File filters
    private AtlasFilenameFilter theAtlasFileFilter;
    private ImageFilenameFilter theImageFileFilter;

    // Dialog finite state machine
    final static int ASK_OPEN = 1;
    final static int ASK_CLOSE = 2;
    final static int ASK_QUIT = 3;
    final static int ASK_REMOVE = 4;
    final static int ASK_ADD = 5;
    final static int ASK_DUP = 6;
    final static int ASK_DUP2 = 7;

    // Miscellaneous handling
    private int xFrame, yFrame, wFrame, hFrame;  
    /**
     * Direction chosen in ASK_DUP, kept for ASK_DUP2, whose reply carries only "Yes".
     */
    private boolean nextFlag;

    //
    // Main application program
    //

    public static void main (String[] arg) {
       new Atlas97("Atlas97");
    }

    /**
        Constructor. Initialization of views and controllers, 
	then main application window.
    */

    Atlas97(String s) {
        super(s);

        // Non-scalable medium-size font metrics
        IMAGE_LABEL_FONTMETRICS = this.getFontMetrics(IMAGE_LABEL_FONT);

        // File filters for opening and saving files
        theAtlasFileFilter = new AtlasFilenameFilter();
        theImageFileFilter = new ImageFilenameFilter();

        // model
        theDataModel = new DataModel(this); 

        // views
        theImageView = new ImageView(theDataModel, IMAGE_LABEL_FONT, OFFSCREEN_FLAG);
        theModeControlView = new ModeControlView(theDataModel);
        theSelectControlView = new SelectControlView(theDataModel);
        theEditControlView = new EditControlView(theDataModel);
	theTurnkeyControlView = new TurnkeyControlView(theDataModel);

        // controller for VM relationship
        theDataModel.setImageView(theImageView);

        // link to MVC views
        theDataModel.addObserver(theImageView);
        theDataModel.addObserver(theModeControlView);
        theDataModel.addObserver(theSelectControlView);
        theDataModel.addObserver(theEditControlView);
	theDataModel.addObserver(theTurnkeyControlView);
    
        // setup Atlas97 layout
	Image titleImage = this.getToolkit().getImage(theDataModel.appDirectory 
		+ "/" + PREF_DIR + "/" + TITLE_FILE);
        Panel titleView = new TitlePanel(titleImage);
	titleView.setBackground(BG_COLOR3);

        setLayout(new BorderLayout(4, 3));

        Panel agg = new Panel();
        agg.setLayout(new BorderLayout(0, 0));
        agg.add("North", theModeControlView);
        agg.add("Center", theImageView);
        agg.add("East", theSelectControlView);

        add("Center", agg);
        add("North", titleView);

	// Turnkey overrides selected view
	if (theDataModel.turnkeyFlag) {
            add("West", theTurnkeyControlView);
	}
	else {
            add("West", theEditControlView);
	}

	setBackground(BG_COLOR4);

        // size and location of Atlas AWT frame
        setResizable(RESIZE_FLAG);
        Dimension r = preferredSize();
        // Centers horizontally and places the frame a third of the way down. A 1024x768 screen
        // with an 800x600 frame gives x=112, y=56.
        xFrame = (getToolkit().getScreenSize().width - r.width)/2;
        yFrame = (getToolkit().getScreenSize().height - r.height)/3;
        wFrame = r.width;
        hFrame = r.height;
        setFrame();

	// select null image
	theDataModel.selectImage(-1);

 	// show window
        show();
    }

    //
    // Event handling
    //   

    /**
        Exit if window is closing.
	Fix screen size if user altered it illegally.
    */

    public boolean handleEvent(Event evt) {

        // Closing the window runs the same confirmation as Quit. Returning true consumes the
        // event.
        if (evt.target == this && evt.id == Event.WINDOW_DESTROY) {
            DoQuitCommand();
            return (true);
        }

        // restore frame dimensions
        if (evt.target == this && !RESIZE_FLAG &&
            (evt.id == Event.WINDOW_DEICONIFY ||
                evt.id == Event.WINDOW_EXPOSE ||
                evt.id == Event.WINDOW_ICONIFY ||
                evt.id == Event.WINDOW_MOVED)) {
            setFrame();
        }

        // Other events are left to default handling.
        return (false);
    }

    public void paint(Graphics theGraphic) {


    }

    /**
        Completion routine for dialogs. Uses finite
	state machine implementation.
	Dialog id is stored in idNum. User action is
	stored in v (null if nothing or cancel).
	In particular care must be taken for modal dialogs
	that are initiated inside the method for another modal
	dialog (e.g. see ASK_ADD and ASK_DUP modal dialogs).
     */
 
    public void dialogComplete(int idNum, Object v) {

	// Null comes from Cancel or any non-Yes answer, and nothing happens. For ASK_DUP2, this means
	// no copy is made.
	if (v == null) return;

        // Switch on the dialog ID for user actions
    	switch (idNum) {

            case ASK_OPEN: 
		// cleanUp happens before the file dialog, so the old series is discarded even if the user
		// then cancels.
		if (((String)v).equalsIgnoreCase("Yes")) {
                    theDataModel.cleanUp();
                    getNewFile();
		}
                break;

            case ASK_CLOSE: 
                if (((String)v).equalsIgnoreCase("Yes"))
                    theDataModel.cleanUp();
		break;

            case ASK_QUIT: 
                if (((String)v).equalsIgnoreCase("Yes")) {
                    theDataModel.cleanUp();
                    dispose();
                    System.exit(0);
            	}
            	break;

            case ASK_REMOVE: 
                if (((String)v).equalsIgnoreCase("Yes")) 
                    theDataModel.removeImage();
            	break;

            case ASK_ADD: 
            {
                boolean afterFlag = false;
                // Replies are trimmed button labels. Anything but "After" (i.e. "Before") inserts
                // before the current image.
                if (((String)v).equalsIgnoreCase("After"))
                    afterFlag = true;

                FileDialog queryFile = new FileDialog(this, 
                        "Select Image File", FileDialog.LOAD);

        	// Show only image files
        	queryFile.setFilenameFilter(theImageFileFilter);

                // show blocks until the user picks or cancels. A cancel leaves dir or file null,
                // and nothing is added.
                queryFile.show();
                String file = null, dir = null;
                if (queryFile.getDirectory() != null)
                    dir = queryFile.getDirectory();
                if (queryFile.getFile() != null)
                    file = queryFile.getFile();
                queryFile.dispose();
                if (dir != null && file != null) 
                    theDataModel.addImage(dir, file, afterFlag);
            }
            break;

            case ASK_DUP: 
                {
                nextFlag = false;
                if (((String)v).equalsIgnoreCase("Next"))
                    nextFlag = true;

                // No images to copy from
                if ((nextFlag &&
                    (theDataModel.selectedImage+1 >= theDataModel.numberOfImages)) ||
                    (!nextFlag && theDataModel.selectedImage <= 0)) {
                    new MessageDialog(this, "Note to User", 
                        "No image on which to duplicate annotations.", MyDialog.PSEUDO_CENTER);
                    // break leaves the switch without asking further.
                    break;
                }

                // Request deletion of current markers if any 
                int selectedImage = theDataModel.selectedImage;
                int index = (nextFlag)?selectedImage+1:selectedImage-1;
                // Target is the neighbor in the chosen direction. If it has no markers, the copy
                // happens at once; otherwise the user is asked first.
                if (((Vector)theDataModel.obsListList.elementAt(
                    index)).size() == 0) {
                    theDataModel.duplicateObs(nextFlag);
                }
                else {
                    // Opened from inside the ASK_DUP callback, before the choice dialog is
                    // disposed. ASK_DUP2 finishes the copy using nextFlag.
                    new AnswerDialog(this, "Duplicate Annotations", 
                        "Throw away previous annotations on image?", 
                        this, ASK_DUP2, MyDialog.PSEUDO_CENTER);
                }
                }
            	break;

            case ASK_DUP2: 
                // Reached only on "Yes", since null replies return early.
                theDataModel.duplicateObs(nextFlag);
            	break;
        }
    }

    //
    // Utility methods
    //

    public Dimension preferredSize() {

        // Clamps the configured size to the screen.
        Dimension rMax = getToolkit().getScreenSize();

        int width = Math.min(rMax.width, INITIAL_FRAME_WIDTH);
        int height = Math.min(rMax.height, INITIAL_FRAME_HEIGHT);

        if (width <= 0) width = rMax.width;
        if (height <= 0) height = rMax.height;

        return (new Dimension(width, height));
    }  

    /**
        Load an new series, asking user for permission to
	get rid of unsaved changes to current series
	in memory. Also deletes current series if allowed.
    */

    void DoOpenCommand() {

        // Request deletion of current series if any 
        if (theDataModel.numberOfImages > 0 && theDataModel.dirtyFlag) {
            // Asks only when images are loaded and unsaved. Otherwise it discards and opens at
            // once.
            new AnswerDialog(this, "Open File", 
                "Throw away changes since last file save?", 
                    this, ASK_OPEN, MyDialog.PSEUDO_CENTER);
        }
        else {
            theDataModel.cleanUp();
            getNewFile();
	}
    }

    void DoCloseCommand() {

        // Nothing to close with an empty series.
        if (theDataModel.numberOfImages == 0) return;

        // Request deletion of current series if any 
        if (theDataModel.dirtyFlag) {
            new AnswerDialog(this, "Close File", 
                "Throw away changes since last file save?", 
                    this, ASK_CLOSE, MyDialog.PSEUDO_CENTER);
        }
        else {
            theDataModel.cleanUp();
        }
    }

    /**
        Verify if user wants a new image in the current series.
    */

    void DoAddCommand() {

        // Choice of adding new image before or after current image
        Vector choiceList = new Vector(3);
        // Padded labels in button order. AnswerChoicesDialog trims them, and Cancel reports null.
        choiceList.addElement(" Cancel ");
        choiceList.addElement(" Before ");
        choiceList.addElement(" After ");
        new AnswerChoicesDialog(this, "Add Image",
            "Add an image before or after the current image?", choiceList,
                this, ASK_ADD, MyDialog.PSEUDO_CENTER);

    }

    /**
        Verify if user wants to remove the current image
	from the current series.
    */

    void DoRemoveCommand() {

        // Nothing to remove with an empty series.
        if (theDataModel.numberOfImages == 0) return;
        new AnswerDialog(this, "Remove Image", 
            "Remove this image and its markers from series?", 
                this, ASK_REMOVE, MyDialog.PSEUDO_CENTER);
    }

    /**
        Verify if user wants to duplicate annotations from current image
	to the previous or next image in series.
    */

    void DoDuplicateCommand() {

        // Whether a target image exists is checked after the direction is chosen, in ASK_DUP.
        if (theDataModel.numberOfImages == 0) return;

        // Ask for the direction in which to duplicate
        Vector choiceList = new Vector(3);
        choiceList.addElement(" Cancel ");
        choiceList.addElement(" Previous ");
        choiceList.addElement(" Next ");
        new AnswerChoicesDialog(this, "Duplicate Annotations", 
            "Duplicate annotations to previous or next image?", choiceList,
                this, ASK_DUP, MyDialog.PSEUDO_CENTER);
    }


    /**
        Write the data in the model component
        to an external file in Atlas97 Format.
    */

    void DoSaveCommand() {

        // An empty series is not written.
        if (theDataModel.numberOfImages == 0) return;

	// Modal file selection dialog
        FileDialog saveFile = new FileDialog(this, "Save Atlas97 File", FileDialog.SAVE);
	// Null names become "", so the dialog opens with no preset.
	if (theDataModel.dataDirName != null)
	    saveFile.setDirectory(theDataModel.dataDirName);
	else
	    saveFile.setDirectory("");

	if (theDataModel.dataFileName != null)
	    saveFile.setFile(theDataModel.dataFileName);
	else
	    saveFile.setFile("");

        saveFile.show();

	// Choose NULL file to cancel save
	if (saveFile.getFile() == null) {
	    // A null file means the save was cancelled.
	    saveFile.dispose();
            return;
	}
    	    
	// Build file path
        String filePath = saveFile.getDirectory().concat(saveFile.getFile());
        saveFile.dispose();
    
        try {
            // Open stream
            FileOutputStream  fileStream = new FileOutputStream (filePath);
            PrintStream out = new PrintStream (fileStream);

            // Image-based format
            for (int i = 0; i < theDataModel.imageFileList.size(); i++) {

                // Header
                out.print(rightJustify(-1, 4));
                out.print(rightJustify(0, 4));
                out.print(rightJustify(0, 4));
                out.print(rightJustify(0, 4));
                out.println(new StringBuffer("\"")
                        .append((String)theDataModel
                    .imageFileList.elementAt(i)).append("\"")
                    .toString());

                //Marker data for current image
                Vector obsList = (Vector)theDataModel.obsListList.elementAt(i);
                for (int j = 0; j < obsList.size(); j++) {
                    Observation theObs = (Observation)obsList.elementAt(j);

                    // Replace nonlabel characters in label string
                    StringBuffer buffer = new StringBuffer(theObs.markerLabel); 
                    for (int k = 0; k < buffer.length(); k++) 
                        if (buffer.charAt(k) == '\\') buffer.setCharAt(k, ' ');

                    // Main marker
                    writeMarker(out, theObs.mainMarker, buffer.toString());

                    // Sub markers
                    for (int l = 0; l < theObs.subMarkerList.size(); l++) {
                        // Sub markers follow their main marker with an empty label.
                        writeMarker(out, 
                            (Marker)theObs.subMarkerList.elementAt(l), "");
                    }
                }

                // blank line before next image in set
                out.println();
            }

            // Close stream
            fileStream.close();
            // PrintStream keeps its write errors to itself, so they are asked for here.
            if (out.checkError()) throw new IOException();

            // Clean status on memory data
            theDataModel.dirtyFlag = false;

        }
        catch (IOException e) {
            // File exception dialog
            new MessageDialog(this, "Note to User", 
            "A system file error occurred while writing the file.", MyDialog.PSEUDO_CENTER);
        }
    }

    /**
        Ask user for permission to discard unsaved changes and quit.
    */

    void DoQuitCommand() {

        // With no images, quits without asking.
        if (theDataModel.numberOfImages == 0) {
            dispose();
	    System.exit(0);
            return;
        }

        // Request removal of current series if any 
        if (theDataModel.dirtyFlag) {
            new AnswerDialog(this, "Quit Application", 
                "Throw away changes since last file save?", 
                    this, ASK_QUIT, MyDialog.PSEUDO_CENTER);
        }
        else {
            theDataModel.cleanUp();
            dispose();
	    System.exit(0);
        }
    }

    /**
        Get the file path of an image or series to open.
    */

    private void getNewFile() {

        // Modal file selection dialog
        FileDialog openFile = new FileDialog(this, "Select Atlas File", FileDialog.LOAD);

        // Show only atlas files
        openFile.setFilenameFilter(theAtlasFileFilter);

        // Modal. It blocks until a file is chosen or the dialog is cancelled.
        openFile.show();
        String file = null, dir = null;
        if (openFile.getDirectory() != null)
            dir = openFile.getDirectory();
        if (openFile.getFile() != null)
            file = openFile.getFile();
        openFile.dispose();

        // Loads only when both parts are returned. After a cancel, the model stays as cleanUp left
        // it.
        if (dir != null && file != null) 
            theDataModel.loadSeries(dir, file, theImageView);
    } 

    /** 
	Set a new screen size and location for app if needed.
    */

    private void setFrame() {

        // Update frame with new location or dimensions
        if ((xFrame != location().x) || (yFrame != location().y)
                || (wFrame != size().width) || (hFrame != size().height))
            reshape(xFrame, yFrame, wFrame, hFrame);
    }

    /**
        Format an integer right justified, followed by a space.
    */

    private String rightJustify(int in, int n) {

        // Pads with leading spaces to at least n characters, then adds a space. Wider numbers are
        // not cut: rightJustify(7,4) gives "   7 ", and rightJustify(12345,4) gives "12345 ".
        StringBuffer buffer = new StringBuffer(Integer.toString(in));
        while (buffer.length() < n)
            buffer.insert(0, ' ');

        return (buffer.append(" ").toString());
    }   

    /**
       Write a marker directly to a stream.
    */

    private void writeMarker(PrintStream out, Marker theMarker, String label) {

        // Marker line: x1, y1, ang and len, each four wide plus a space, then the label in double
        // quotes.
        out.print(rightJustify(theMarker.x1, 4));
        out.print(rightJustify(theMarker.y1, 4));
        out.print(rightJustify(theMarker.ang, 4));
        out.print(rightJustify(theMarker.len, 4));
        out.println(new StringBuffer("\"").append(label).append("\"").toString());
    }
}
