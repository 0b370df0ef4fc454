/*
 * Panel of mutually exclusive checkboxes that switch DataModel's display state. Hide and Show are
 * always present, and Edit is added only when the model's turnkeyFlag is false. Selecting one
 * calls setDisplayState with a fixed triple of flags. Model notifications arrive through the
 * Observer interface but change nothing.
 */
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.util.Observable;
import java.util.Observer;

//
//         Show and Edit mode control panel
//

class ModeControlView extends Panel implements Observer {

    private DataModel  theDataModel;
    private Checkbox   theHideCheckbox;
    private Checkbox   theShowCheckbox;
    private Checkbox   theEditCheckbox;

    ModeControlView(DataModel theDataModel) {

        this.theDataModel  = theDataModel;
        this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.setBackground(Atlas97.BG_COLOR);

        Label theLabel  = new Label("  Display Mode: ");
        theLabel.setFont(Atlas97.CONTROL_HEADING_FONT);
        add(theLabel);

        CheckboxGroup checkboxGroup = new CheckboxGroup();
        // Hide starts selected only in turnkey mode; otherwise the Edit checkbox added below
        // starts selected instead.
        theHideCheckbox = new Checkbox("Hide Markers", checkboxGroup, this.theDataModel.turnkeyFlag);
        theShowCheckbox = new Checkbox("Show Markers", checkboxGroup, false);

        Font labelFont = Atlas97.CONTROL_LABEL_FONT;
        theHideCheckbox.setFont(labelFont);
        theShowCheckbox.setFont(labelFont);

        add(theHideCheckbox);
        add(theShowCheckbox);

        // In turnkey mode theEditCheckbox stays null, so the Edit branch in action never matches
        // an event target.
        if (!this.theDataModel.turnkeyFlag) {
            theEditCheckbox = new Checkbox("Edit Mode",  checkboxGroup, true);
            theEditCheckbox.setFont(labelFont);
            add(theEditCheckbox); 
        }
    }

    /**
     * Observer callback left empty; the checkboxes are not resynchronised when the model changes.
     */
    public void update(Observable obs, Object obj) {
    }

    public boolean action(Event evt, Object arg) {

        if (evt.target == theHideCheckbox) {
            theDataModel.setDisplayState(false, true, false);
            return true;
        } else if (evt.target == theShowCheckbox) {
            theDataModel.setDisplayState(true, true, false);
            return true;
        } else if (evt.target == theEditCheckbox) {
            theDataModel.setDisplayState(true, true, true);
            return true;
        }
        // False for targets that are none of these checkboxes, so such events are not marked as
        // handled here.
        return false;
    }

    /**
     * Drops the hide and show checkbox references; after this, events from them no longer match in
     * action.
     */
    void cleanUp() {
        theHideCheckbox  = null;
        theShowCheckbox  = null;
    }
}
