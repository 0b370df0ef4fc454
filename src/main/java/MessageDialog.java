/*
 * Modal message box holding one label and a single OK button. Blank labels to the west and east
 * pad the text. The constructor positions the box with dialogPosition and shows it, and pressing
 * the button disposes it.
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

class MessageDialog extends MyDialog {

    MessageDialog(Frame f, String title, String messageString, int position) {

//         Intialize the dialog.
        super(f, title, true);
        setResizable(false);
        setBackground(Color.white);

//         Intialize font and GUI items.
        Font dialogMessageFont = Atlas97.DIALOG_MESSAGE_FONT;

        Label theLabel   = new Label(messageString);
        theLabel.setFont(dialogMessageFont);

        Button  theButton  = null;
        Panel   messageButtons = new Panel();

        theButton = new Button("  OK  ");
        theButton.setFont(dialogMessageFont);
        messageButtons.add(theButton);

//         Design the GUI Layout
        setLayout(new BorderLayout(4, 2));
        add("Center", theLabel);
        add("West", new Label(" "));
        add("East", new Label(" "));
        add("South", messageButtons);

//         Set the dialog position and display it.
        pack();
        // Computed after pack() so the position uses the packed size.
        Point point = new Point(0, 0);
        dialogPosition(size(), point, position);
        move(point.x, point.y);

        show();
    }

    public boolean action(Event evt, Object arg) {
        // The only button is OK, so any button event closes the dialog.
        if (evt.target instanceof Button) {
            dispose();
            return true;
        }
        // Non-button events are consumed without closing.
        return true;
    }
}
