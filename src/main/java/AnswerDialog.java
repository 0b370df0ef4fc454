/*
 * Asks a yes-or-cancel question and reports the answer to a DialogCompletion callback under the
 * caller's id. Pressing Yes sends the string "Yes", and Cancel sends null. The constructor lays
 * out and shows the window, and action reports the result and disposes it.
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

class AnswerDialog extends MyDialog {

    private Object v;

    private DialogCompletion completionRoutine;
    private int idNum;

    /**
        Create modal dialog. Boolean user action is
        sent to completion routine. 
    */

    AnswerDialog(Frame frame, String title, String message, 
            DialogCompletion completionRoutine, int idNum, int controlCode) {

        super(frame, title, true);

        setResizable(false);

        // Save for completion
        this.idNum = idNum;
        this.completionRoutine = completionRoutine;

        setBackground(Color.white);

        // Create components
        Font f = Atlas97.DIALOG_MESSAGE_FONT;
        Label labelObject = new Label(message);
        labelObject.setFont(f);
      
        // Generate yes and cancel buttons
        v = null;
        Panel buttonP = new Panel();
        Button button = null;
        // The padded labels only widen the buttons; action trims them before comparing.
        button = new Button("  Yes  ");
            button.setFont(f);
        buttonP.add(button);
        button = new Button(" Cancel ");
            button.setFont(f);
        buttonP.add(button);
        
        // display dialog
        setLayout(new BorderLayout(4, 2));
        add("Center", labelObject);
        add("West", new Label(" "));
        add("East", new Label(" "));
        add("South", buttonP);
        pack();
        Point point = new Point(0, 0);
        dialogPosition(size(), point, controlCode);
        move(point.x, point.y);
        show();
    }

    public boolean action(Event evt, Object arg) {

        // Events from anything other than a button are consumed without closing the dialog.
        if (!(evt.target instanceof Button)) return (true);

        // User's boolean stored in string
        if (((String)arg).trim().equalsIgnoreCase("Yes"))
            v = ((String)arg).trim();
        else v = null;

        // Return string to completion routine
        if (completionRoutine != null)
            completionRoutine.dialogComplete(idNum, v);

        // Disposal comes after the callback, so the callback runs while this dialog is still open.
        dispose();

        return (true);
    }
}
