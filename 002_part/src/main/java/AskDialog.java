/*
 * Shows a prompt with either a single-line or a multi-line text box and Cancel and OK buttons, and
 * hands the entered text to a completion callback together with the caller's id. The constructor
 * builds, lays out, positions and shows the window. action then handles a button press or Enter in
 * the text field, reports the trimmed text (or null on cancel) and disposes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextField;

class AskDialog extends MyDialog {

    private String v;
    private TextArea theTextArea;
    private TextField theTextField;
    private DialogCompletion completionRoutine;
    private int idNum;

    AskDialog(Frame f, String title, String message, String defaultText, int numOfRows, int numOfColumns,
	 		DialogCompletion completionRoutine, int idNum, int cycNum) {
	super(f, title, true);
	this.setResizable(false);
    this.idNum = idNum;
	this.completionRoutine = completionRoutine;
	this.setBackground(Color.white);

	Font labelFont = Atlas97.DIALOG_MESSAGE_FONT;
	Font boxFont = Atlas97.DIALOG_ENTRY_FONT;
	Component messageLabel = new Label("    "+message);
	messageLabel.setFont(labelFont);
	// A row count above 1 gives a TextArea, and 1 or less gives a TextField, so exactly one of the
	// two fields is non-null; the layout and action both test theTextArea to pick the one in use.
	if (numOfRows > 1) {
	    theTextArea = new TextArea(defaultText, numOfRows, numOfColumns);
	    theTextArea.setFont(boxFont);
	} else {
	    theTextField = new TextField(defaultText, numOfColumns);
	    theTextField.setFont(boxFont);
	}

	Component okButton = null;
	Container buttonPanel = new Panel();
	Component b = new Button(" Cancel ");
	b.setFont(labelFont);
	buttonPanel.add(b);
	b = new Button("  OK  ");
	b.setFont(labelFont);
	buttonPanel.add(b);
	this.setLayout(new BorderLayout(4, 2));
	if (theTextArea != null) this.add("Center", theTextArea);
	else this.add("Center", theTextField);
	this.add("North", messageLabel);
	this.add("West", new Label(" "));
	this.add("East", new Label(" "));
	this.add("South",buttonPanel);
	this.pack();
	// loc starts at (100, 100) and is handed with the packed size and cycNum to dialogPosition
	// before the move, so the final place comes from that call.
	Point loc = new Point(100, 100);
	dialogPosition(size(), loc, cycNum);
	this.move(loc.x, loc.y);
	this.show();
    }

    /**
     * Labels are trimmed before comparing, so "  OK  " matches "OK" and any other button counts as
     * cancel. An action from the TextField (Enter) counts as OK. Events from other targets are
     * consumed with true and leave the dialog open.
     */
    public boolean action(Event e, Object arg) {
	boolean b;
	if (e.target instanceof Button) {
	    String string = (String) arg;
	    String baseString = string.trim();
	    b = (baseString.equalsIgnoreCase("OK"));
	} else if (e.target instanceof TextField) {
	    b = true;
	} else return true;
	if (b) {
	    if (theTextArea != null) v = theTextArea.getText().trim();
	    else v = theTextField.getText().trim();
	} else v = null;
	// The callback gets the id given at construction and runs before dispose; a null callback just
	// closes the dialog.
	if (completionRoutine != null) completionRoutine.dialogComplete(idNum, v);
	dispose();
	return true;
    }
}
