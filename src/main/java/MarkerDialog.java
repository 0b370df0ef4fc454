/*
 * Modal editor for one Marker of an Observation. The constructor lays out position, length, angle
 * and type fields, plus a text area when the marker is its observation's main marker. It fills
 * them from the marker, positions the dialog and shows it. action then checks the entries and,
 * through DataModel, either replaces the marker or observation with a rebuilt one or removes it,
 * then disposes the dialog. A negative len on a Marker is shown as a positive length with Dot
 * selected, and the sign is put back on OK.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextField;

class MarkerDialog extends MyDialog {

    private DataModel      theDataModel;
    private Marker         theMarker;
    private TextField      xField, yField, angField, lenField;
    private TextArea       tArea;
    private Checkbox       theArrowCheckbox;
    private Checkbox       theDotCheckbox;
    /**
     * True when the edited marker is its observation's main marker; it picks the title, whether
     * the text area is laid out, whether an empty label is rejected, and which DataModel calls
     * action makes.
     */
    private boolean        mainMarkerFlag;

    MarkerDialog(Frame f, DataModel  theDataModel,
                          Marker     theMarker,
                          int        position
    ) {
        super(f, "", true);
        setResizable(false);
        setBackground(Color.white);
        this.theDataModel = theDataModel;
        this.theMarker = theMarker;
        // Identity comparison, so only the exact main marker object counts, not a submarker with
        // equal values.
        mainMarkerFlag = this.theMarker.parentObservation.mainMarker == this.theMarker;

        if (mainMarkerFlag)
               setTitle("Edit Main Marker");
        else   setTitle("Edit Submarker");

//        Intialize fonts and GUI items.

        Font dialogMessageFont = Atlas97.DIALOG_MESSAGE_FONT;
        Font dialogEntryFont   = Atlas97.DIALOG_ENTRY_FONT;

        xField   = new TextField(4);
        yField   = new TextField(4);
        angField = new TextField(4);
        lenField = new TextField(4);
        // Always created and filled, but only added to the layout for a main marker.
        tArea    = new TextArea(6, 30);

        xField.setFont(dialogEntryFont);
        yField.setFont(dialogEntryFont);
        angField.setFont(dialogEntryFont);
        lenField.setFont(dialogEntryFont);
        tArea.setFont(dialogEntryFont);

        Button  theCancel;
        Button  theDelete;
        Button  theOK;
        Label   oneLabel   = null;
        Label   twoLabel;
        Panel   buttonSet = new Panel();

        theCancel = new Button(" Cancel ");
        theCancel.setFont(dialogMessageFont);
        buttonSet.add(theCancel);

        theDelete = new Button(" Delete ");
        theDelete.setFont(dialogMessageFont);
        buttonSet.add(theDelete);

        theOK = new Button("  OK  ");
        theOK.setFont(dialogMessageFont);
        buttonSet.add(theOK);

        Panel   markerTypePanel = new Panel();
        CheckboxGroup checkboxGroup = new CheckboxGroup();

        markerTypePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        oneLabel = new Label("Type:");
        oneLabel.setFont(dialogMessageFont);
        markerTypePanel.add(oneLabel);
        // Both start unchecked; the constructor selects one later from the sign of the marker's
        // len.
        theArrowCheckbox = new Checkbox("Arrow", checkboxGroup, false);
        theDotCheckbox = new Checkbox("Dot", checkboxGroup, false);
        theArrowCheckbox.setFont(dialogEntryFont);
        theDotCheckbox.setFont(dialogEntryFont);
        markerTypePanel.add(theArrowCheckbox);
        markerTypePanel.add(theDotCheckbox);

//         Design the GUI Layout
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(gbl);

        gbc.anchor=GridBagConstraints.WEST;
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.insets=new Insets(12, 12, 4, 0);
        oneLabel = new Label("X:");
        oneLabel.setFont(dialogMessageFont);
        gbl.setConstraints(oneLabel, gbc);
        this.add(oneLabel);

        gbc.gridx=1;
        gbc.gridy=0;
        gbc.insets=new Insets(12, 0, 4, 0);
        gbl.setConstraints(xField, gbc);
        this.add(xField);

        gbc.gridx=2;
        gbc.gridy=0;
        gbc.insets=new Insets(12, 25, 4, 0);
        twoLabel = new Label("Length:");
        twoLabel.setFont(dialogMessageFont);
        gbl.setConstraints(twoLabel, gbc);
        this.add(twoLabel);

        gbc.gridx=3;
        gbc.gridy=0;
        gbc.insets=new Insets(12, 0, 4, 12);
        gbl.setConstraints(lenField, gbc);
        this.add(lenField);

        gbc.gridx=0;
        gbc.gridy=1;
        gbc.insets=new Insets(4, 12, 4, 0);
        oneLabel = new Label("Y:");
        oneLabel.setFont(dialogMessageFont);
        gbl.setConstraints(oneLabel, gbc);
        this.add(oneLabel);

        gbc.gridx=1;
        gbc.gridy=1;
        gbc.insets=new Insets(4, 0, 4, 0);
        gbl.setConstraints(yField, gbc);
        this.add(yField);

        gbc.gridx=2;
        gbc.gridy=1;
        gbc.insets=new Insets(4, 25, 4, 0);
        twoLabel = new Label("Angle:");
        twoLabel.setFont(dialogMessageFont);
        gbl.setConstraints(twoLabel, gbc);
        this.add(twoLabel);

        gbc.gridx=3;
        gbc.gridy=1;
        gbc.insets=new Insets(4, 0, 4, 12);
        gbl.setConstraints(angField, gbc);
        this.add(angField);

        gbc.gridx=0;
        gbc.gridy=2;
        gbc.insets=new Insets(10, 12, 4, 12);
        // gridwidth stays 4 for every later component, so the text label, text area and button row
        // all span the four columns.
        gbc.gridwidth=4;
        gbl.setConstraints(markerTypePanel, gbc);
        this.add(markerTypePanel);

        gbc.gridx=0;
        // -1 is GridBagConstraints.RELATIVE, so each later component goes on the row after the one
        // added before it.
        gbc.gridy=-1;
        if (mainMarkerFlag) {
              gbc.insets=new Insets(10, 12, 2, 12);
              oneLabel = new Label("Text:");
              oneLabel.setFont(dialogMessageFont);
              gbl.setConstraints(oneLabel, gbc);
              this.add(oneLabel);

              gbc.insets=new Insets(0, 12, 0, 12);
              gbl.setConstraints(tArea, gbc);
              this.add(tArea);
        }

        // The button row stretches across the full width and its buttons are centred within it.
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.anchor=GridBagConstraints.CENTER;
        gbc.insets=new Insets(10, 12, 0, 12);
        gbc.weightx=1;
        gbl.setConstraints(buttonSet, gbc);
        this.add(buttonSet);

//         Set the dialog position and display it.
        pack();
        // Placed after pack() so that size() returns the laid-out size that dialogPosition centres
        // or aligns.
        Point point = new Point(0, 0);
        dialogPosition(size(), point, position);
        move(point.x, point.y);

        xField.setText(String.valueOf(this.theMarker.x1));
        yField.setText(String.valueOf(this.theMarker.y1));
        angField.setText(String.valueOf(this.theMarker.ang));
        // The sign of len encodes the type: for example len -20 shows "20" with Dot checked, and
        // len 20 shows "20" with Arrow checked.
        if (this.theMarker.len >= 0) {
            lenField.setText(String.valueOf( this.theMarker.len));
            theArrowCheckbox.setState(true);
        } else {
            lenField.setText(String.valueOf(-this.theMarker.len));
            theDotCheckbox.setState(true);
        }
        // Same test as mainMarkerFlag; a submarker gets an empty text area.
        if (this.theMarker == this.theMarker.parentObservation.mainMarker) {
            StringBuffer markerLabel = new StringBuffer(this.theMarker.parentObservation.markerLabel);
            for (int i = 0; i < markerLabel.length(); i++) {
                // Each backslash in the stored label is shown as a space, so the text area never
                // holds one.
                if (markerLabel.charAt(i) == '\\') markerLabel.setCharAt(i, ' ');
            }
            tArea.setText(markerLabel.toString());
        } else {
            tArea.setText("");
        }

        // Being modal, the dialog is shown only after every field is filled.
        show();
    }

    public boolean action(Event evt, Object arg) {
        Observation  parentObservation;
        int          x1, y1, ang, len;
        String       label;
        boolean      okFlag, deleteFlag;

        // For a Button, arg is its label; trimming turns " Cancel " and "  OK  " into plain words.
        // Cancel matches neither flag and simply closes.
        if (evt.target instanceof Button) {
            okFlag = ((String)arg).trim().equalsIgnoreCase("OK");
            deleteFlag = ((String)arg).trim().equalsIgnoreCase("Delete");
        } else if (evt.target instanceof TextField) {
            okFlag = true;
            deleteFlag = false;
        } else {
            // Other events, such as the type checkboxes, are consumed and the dialog stays open.
            return true;
        }

        parentObservation = theMarker.parentObservation;
        if (okFlag) {
            try {
                x1 = Integer.parseInt(xField.getText());
                y1 = Integer.parseInt(yField.getText());
                ang = Integer.parseInt(angField.getText());
                len = Integer.parseInt(lenField.getText());
                 
                // Negative coordinates, a length of zero or less, and an empty main-marker label
                // are all routed into the same catch as unparsable numbers, so one message covers
                // every bad entry.
                if (x1 < 0
                        || y1 < 0
                        || len <= 0) throw new NumberFormatException();
                label = tArea.getText().trim();
                if (mainMarkerFlag
                           && label.length() == 0) throw new NumberFormatException();

            } catch (NumberFormatException ee) {
                // Returns before dispose(), so the dialog stays open with the user's entries for
                // correction.
                new MessageDialog(theDataModel.theApplication,
                "Note to User","A number or text item was incorrectly entered.",
                MessageDialog.PSEUDO_CENTER);
                return true;
            }
            // A positive length entered with Dot selected is stored negated, matching how the
            // constructor read it.
            if (theDotCheckbox.getState()) len = -len;
            if (mainMarkerFlag) {
                // The observation is taken out of the model before its main marker and label are
                // replaced, then added back carrying the new values.
                theDataModel.removeObservation(parentObservation);
                parentObservation.mainMarker = new
                Marker(parentObservation, x1, y1, ang, len, label, Color.blue);
                parentObservation.markerLabel = label;
                theDataModel.addObservation(parentObservation);
            } else {
                // The old submarker is removed and a new one is built and added; theMarker then
                // refers to the new object.
                theDataModel.removeSubMarker(theMarker, parentObservation);
                theMarker = new Marker(parentObservation, x1, y1, ang, len, "", Color.blue);
                theDataModel.addSubMarker(theMarker, parentObservation);
            }
        } else if (deleteFlag) {
            // Deleting a main marker removes its whole observation, submarkers included; deleting
            // a submarker removes only that marker.
            if (mainMarkerFlag) theDataModel.removeObservation(parentObservation);
            else theDataModel.removeSubMarker(theMarker, parentObservation);
        }
        // Reached for OK with valid input, for Delete and for Cancel.
        dispose();
        return true;
    }
}
