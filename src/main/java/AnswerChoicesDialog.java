/*
 * Shows a message above one button per string in a caller-supplied list. Pressing a button hands
 * its trimmed label, or null for a Cancel button, to a DialogCompletion callback tagged with the
 * caller's id, and then the dialog disposes itself. The constructor builds, sizes, positions and
 * shows the window, and action does the reporting.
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
import java.util.Vector;

class AnswerChoicesDialog extends MyDialog {

    /**
     * Last reported choice: null until a button is pressed, and null again when Cancel was chosen.
     */
    private Object v;

    private DialogCompletion completionRoutine;
    private int idNum;

    /**
        Create modal dialog. User's choice is
        sent to completion routine. 
    */

    AnswerChoicesDialog(Frame frame, String title, 
            String message, Vector choiceList, 
            DialogCompletion completionRoutine, int idNum, 
            int controlCode) {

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
      
        // Generate answer buttons
        Panel buttonP = new Panel();
        Button button = null;
        // Each list element must be a String because it is cast for the button label; an empty
        // list leaves the button row empty.
        for (int i = 0; i < choiceList.size(); i++) {
            button = new Button((String)choiceList.elementAt(i));
            button.setFont(f);
            buttonP.add(button);
        }
        
        // display dialog
        setLayout(new BorderLayout(4, 2));
        add("Center", labelObject);
        add("West", new Label(" "));
        add("East", new Label(" "));
        add("South", buttonP);
        pack();
        Point point = new Point(0, 0);
        // dialogPosition is handed the packed size and an empty Point, whose coordinates the next
        // line uses to place the window.
        dialogPosition(size(), point, controlCode);
        move(point.x, point.y);
        show();
    }

    public boolean action(Event evt, Object arg) {

        if (!(evt.target instanceof Button)) return (true);

        // User's choice
        if (!((String)arg).trim().equalsIgnoreCase("Cancel"))
            v = ((String)arg).trim();
        else v = null;

        // Return choice to completion routine
        if (completionRoutine != null)
            completionRoutine.dialogComplete(idNum, v);

        dispose();

        return (true);
    }
}
