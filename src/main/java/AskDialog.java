/*
 * Asks the user for text, reports it to a DialogCompletion callback under the caller's id, and
 * then disposes itself. The constructor builds either a multi-line area or a single-line field
 * beneath a message, then adds Cancel and OK buttons and shows the window. action reports the
 * trimmed entry on OK or on Return in the field, and null on Cancel.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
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
    /**
     * The constructor sets exactly one of these two fields, depending on rows; action reads
     * whichever one is non-null.
     */
    private TextArea theTextArea;
    private TextField theTextField;

    private DialogCompletion completionRoutine;
    private int idNum;

    /**
        Create modal dialog. Entered text is
        sent to completion routine. 
    */

    AskDialog(Frame frame, String title, String message, 
            String defaultAnswer, int rows, int columns,
            DialogCompletion completionRoutine, int idNum, int controlCode) {

        super(frame, title, true);

        setResizable(false);

        // Save for completion
        this.idNum = idNum;
        this.completionRoutine = completionRoutine;

        setBackground(Color.white);

        // Create components
        Font f1 = Atlas97.DIALOG_MESSAGE_FONT;
        Font f2 = Atlas97.DIALOG_ENTRY_FONT;
        Label textLabel = new Label(new StringBuffer("    ")
                .append(message).toString());
        textLabel.setFont(f1);

        // Generate text entry field for answer
        if (rows > 1) {
            theTextArea = new TextArea(defaultAnswer, rows, columns);
            theTextArea.setFont(f2);
        }
        else {
            theTextField = new TextField(defaultAnswer, columns);
            theTextField.setFont(f2);
        }
       
        // Generate ok and cancel buttons
        v = null;
        Panel buttonP = new Panel();
        Button button = null;
        button = new Button(" Cancel ");
            button.setFont(f1);
        buttonP.add(button);
        button = new Button("  OK  ");
            button.setFont(f1);
        buttonP.add(button);
        
        // display dialog
        setLayout(new BorderLayout(4, 2));
        if (theTextArea != null) add("Center", theTextArea);
        else add("Center", theTextField);
        add("North", textLabel);
        add("West", new Label(" "));
        add("East", new Label(" "));
        add("South", buttonP);
        pack();
        // Starting point handed to dialogPosition, whose resulting coordinates the following move
        // uses.
        Point pt = new Point(100, 100);
        dialogPosition(size(), pt, controlCode);
        move(pt.x, pt.y);
        show();
    }

    public boolean action(Event evt, Object arg) {

        boolean ok;

        // Return in the text field acts like the OK button
        if (evt.target instanceof Button)
            ok = ((String)arg)
                    .trim().equalsIgnoreCase("OK");
        else if (evt.target instanceof TextField)
            ok = true;
        else return (true);      

        // User's string stored in string
        if (ok) {
            // The result is trimmed and can be an empty string, which differs from the null sent
            // for Cancel.
            if (theTextArea != null)
                v = theTextArea.getText().trim();
            else v = theTextField.getText().trim();
        }
        else v = null;

        // Return string to completion routine
        if (completionRoutine != null)
            completionRoutine.dialogComplete(idNum, v);

        dispose();

        return (true);
    }
}
