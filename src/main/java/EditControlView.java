/*
 * Builds the editing control strip: command buttons that forward to the application's commands,
 * two drawing-mode icon buttons, length and angle detent choices, and a compass picture that fills
 * the leftover space. The detent choices write straight into the data model's lengthDetent and
 * angleDetent fields. Picking "Other..." opens an AskDialog, whose answer returns through
 * dialogComplete for checking and storing. Both paths end in updateChoices, which keeps each
 * choice showing the stored value. When registered as an observer of the model, update mirrors the
 * model's edit mode onto the two icon buttons.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.util.Observable;
import java.util.Observer;

class EditControlView extends Panel implements Observer, DialogCompletion
{
    /**
     * Shared model: detents are read and written directly, the mode changes through setEditMode,
     * and commands are reached through its application.
     */
    private DataModel theDataModel;

    private Button openButton;
    private Button closeButton;
    private Button addButton;
    private Button removeButton;
    private Button dupButton;
    private Button saveButton;
    private Button quitButton;
    private Choice lengthChoice;
    private Choice angleChoice;
    private ArrowButton theArrowButton;
    private DotButton theDotButton;

    /**
     * Cached copy of the model's edit mode, so update only touches the icon buttons when the mode
     * actually changes.
     */
    private int editMode;

    private Image compassImage;

    /**
     * Function codes passed to AskDialog and handed back to dialogComplete, telling it which
     * detent an answer belongs to.
     */
    static final int ASK_LENGTH_DETENT = 1;
    static final int ASK_ANGLE_DETENT = 2;

    EditControlView (DataModel theDataModel)
    {
        this.theDataModel = theDataModel;

        setBackground (Atlas97.BG_COLOR2);

        GridBagLayout gblayout = new GridBagLayout ();
        setLayout (gblayout);
        GridBagConstraints gbc = new GridBagConstraints ();

        Font font = Atlas97.EDIT_LABEL_FONT;

        // Toolkit.getImage returns at once and loads the file lazily, so a missing compass file
        // does not stop construction here.
        compassImage = this.getToolkit().getImage (this.theDataModel.appDirectory + "/" + Atlas97.PREF_DIR + "/" +
                                                   Atlas97.COMPASS_FILE);

        Panel theControlPanel = new Panel();
        // One column with any number of rows and a 4-pixel vertical gap, so the command buttons
        // stack at a common width.
        theControlPanel.setLayout (new GridLayout (0,1,0,4));
        theControlPanel.setBackground (Atlas97.BG_COLOR2);

        Panel theIconPanel = new Panel();
        theIconPanel.setLayout (new FlowLayout (FlowLayout.LEFT, 5, 5));
        theIconPanel.setBackground (Atlas97.BG_COLOR2);

        Component theCompassPanel = new CompassPanel (compassImage);
        theCompassPanel.setBackground (Atlas97.BG_COLOR2);

        openButton   = new Button (" Open ");
        closeButton  = new Button (" Close ");
        addButton    = new Button (" Add Image ");
        removeButton = new Button (" Remove Image ");
        dupButton    = new Button ("Duplicate");
        saveButton   = new Button (" Save ");
        quitButton   = new Button (" Quit ");

        openButton.setBackground (Color.white);
        closeButton.setBackground (Color.white);
        addButton.setBackground (Color.white);
        removeButton.setBackground (Color.white);
        dupButton.setBackground (Color.white);
        saveButton.setBackground (Color.white);
        quitButton.setBackground (Color.white);

        openButton.setFont (Atlas97.BUTTON_FONT);
        closeButton.setFont (Atlas97.BUTTON_FONT);
        addButton.setFont (Atlas97.BUTTON_FONT);
        removeButton.setFont (Atlas97.BUTTON_FONT);
        dupButton.setFont (Atlas97.BUTTON_FONT);
        saveButton.setFont (Atlas97.BUTTON_FONT);
        quitButton.setFont (Atlas97.BUTTON_FONT);

        theArrowButton = new ArrowButton ();
        theDotButton = new DotButton ();

        // "Other..." must stay the last item and every item before it must be an integer, because
        // updateChoices parses all items but the last and uses the last as its fallback.
        lengthChoice = new Choice ();
        lengthChoice.addItem ("5");
        lengthChoice.addItem ("10");
        lengthChoice.addItem ("20");
        lengthChoice.addItem ("25");
        lengthChoice.addItem ("50");
        lengthChoice.addItem ("Other...");

        angleChoice = new Choice ();
        angleChoice.addItem ("1");
        angleChoice.addItem ("5");
        angleChoice.addItem ("10");
        angleChoice.addItem ("15");
        angleChoice.addItem ("20");
        angleChoice.addItem ("30");
        angleChoice.addItem ("45");
        angleChoice.addItem ("Other...");

        Label fl0 = new Label ("  Edit Functions");
        fl0.setForeground (Color.white);
        fl0.setFont (font);

        Label fl1 = new Label ("Length Detent");
        fl1.setForeground (Color.white);
        fl1.setFont (font);

        Label fl2 = new Label ("Angle Detent");
        fl2.setForeground (Color.white);
        fl2.setFont (font);

        Label fl3 = new Label ("  Drawing Mode");
        fl3.setForeground (Color.white);
        fl3.setFont (font);

        theControlPanel.add (openButton);
        theControlPanel.add (closeButton);
        theControlPanel.add (addButton);
        theControlPanel.add (removeButton);
        theControlPanel.add (dupButton);
        theControlPanel.add (saveButton);
        theControlPanel.add (quitButton);
        // An AWT component has one parent, so adding theIconPanel to this panel further down moves
        // it out of the control panel and under the "Drawing Mode" label.
        theControlPanel.add (theIconPanel);

        theIconPanel.add (theArrowButton);
        theIconPanel.add (theDotButton);


        // g is the left and right inset for every row; gridx 0 with the default relative gridy
        // places each added component below the previous one, in add order.
        int g = 2;
        gbc.gridx = 0;
        gbc.insets = new Insets (10,g,4,g);
        gblayout.setConstraints (fl0,gbc);
        add (fl0);
        gbc.insets = new Insets (0,g,0,g);
        gblayout.setConstraints (theControlPanel,gbc);
        add (theControlPanel);

        gbc.insets = new Insets (12,g,0,g);
        gblayout.setConstraints (fl3,gbc);
        add (fl3);
        gbc.insets = new Insets (0,g,10,g);
        gblayout.setConstraints (theIconPanel,gbc);
        add (theIconPanel);

        gbc.insets = new Insets (0,g,0,g);
        gblayout.setConstraints (fl1,gbc);
        add (fl1);
        gblayout.setConstraints (lengthChoice,gbc);
        add (lengthChoice);
        gbc.insets = new Insets (4,g,0,g);
        gblayout.setConstraints (fl2,gbc);
        add (fl2);
        gbc.insets = new Insets (0,g,0,g);
        gblayout.setConstraints (angleChoice,gbc);
        add (angleChoice);

        // setConstraints copies the constraints, so only the compass panel gets fill and weight
        // and absorbs spare space, while the rows above keep their preferred sizes.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;

        gblayout.setConstraints (theCompassPanel,gbc);
        add (theCompassPanel);

        // Must run after both choices are filled, so they open on the presets matching the model's
        // current detents.
        updateChoices();
    }

    /**
     * editMode starts at 0, so the first notice of ARROW_MODE or DOT_MODE always sets the buttons.
     * Any other mode is recorded but leaves both buttons as they are.
     */
    public void update (Observable o, Object arg)
    {
        DataModel dm = (DataModel) o;

        if (dm.editMode == editMode) return;

        editMode = dm.editMode;

        switch (editMode)
        {
            case DataModel.ARROW_MODE:
                theArrowButton.setState (true);
                theDotButton.setState (false);
                break;

            case DataModel.DOT_MODE:
                theArrowButton.setState (false);
                theDotButton.setState (true);
                break;
        }
    }

    /**
     * Returns true when the event's target is one of this view's controls; false lets the AWT 1.0
     * event pass on to the parent.
     */
    public boolean action (Event e, Object arg)
    {
        if (e.target == openButton)
        {
            this.theDataModel.theApplication.DoOpenCommand();
            return true;
        }

        if (e.target == closeButton)
        {
            this.theDataModel.theApplication.DoCloseCommand();
            return true;
        }

        if (e.target == addButton)
        {
            this.theDataModel.theApplication.DoAddCommand();
            return true;
        }

        if (e.target == removeButton)
        {
            this.theDataModel.theApplication.DoRemoveCommand();
            return true;
        }

        if (e.target == dupButton)
        {
            this.theDataModel.theApplication.DoDuplicateCommand();
            return true;
        }

        if (e.target == saveButton)
        {
            this.theDataModel.theApplication.DoSaveCommand();
            return true;
        }

        if (e.target == quitButton)
        {
            this.theDataModel.theApplication.DoQuitCommand();
            return true;
        }

        if (e.target == lengthChoice)
        {
            // For a Choice, the event argument is the text of the item just picked.
            String temp = (String) e.arg;

            // The dialog is pre-filled with the current detent. Until dialogComplete runs, the
            // choice keeps showing "Other...".
            if (temp.startsWith ("Other",0))
            {
                new AskDialog
                (
                    this.theDataModel.theApplication,
                    "Length Detent",
                    "Enter value for length detent:",
                    Integer.toString (this.theDataModel.lengthDetent),
                    1,
                    10,
                    this,
                    ASK_LENGTH_DETENT,
                    MyDialog.PSEUDO_CENTER
                );
            }
            else
            {
                // Every item before "Other..." is an integer, so this parse cannot fail; picking
                // "25" sets lengthDetent to 25.
                this.theDataModel.lengthDetent = Integer.parseInt (temp);
            }

            return true;
        }

        if (e.target == angleChoice)
        {
            String temp = (String) e.arg;

            if (temp.startsWith ("Other",0))
            {
                new AskDialog
                (
                    this.theDataModel.theApplication,
                    "Angle Detent",
                    "Enter value for angle detent:",
                    Integer.toString (this.theDataModel.angleDetent),
                    1,
                    10,
                    this,
                    ASK_ANGLE_DETENT,
                    MyDialog.PSEUDO_CENTER
                );
            }
            else
            {
                // Picking "45", for example, sets angleDetent to 45.
                this.theDataModel.angleDetent = Integer.parseInt (temp);
            }

            return true;
        }

        return false;
    }

    /**
     * IconButton's handleEvent returns false for a release inside a pressed button, and that
     * release reaches here. The button states are not set here; update sets them when the model's
     * mode changes.
     */
    public boolean mouseUp (Event e, int x, int y)
    {
        if (e.target == theArrowButton)
        {
            theDataModel.setEditMode (DataModel.ARROW_MODE);
            return true;
        }

        if (e.target == theDotButton)
        {
            theDataModel.setEditMode (DataModel.DOT_MODE);
            return true;
        }

        return false;
    }

    /**
     * A null result only resynchronizes the choices. A non-integer answer, or an angle outside
     * -360..360, shows a message and leaves the model unchanged. A length has no range check:
     * "400" is stored as lengthDetent, while "400" for the angle is rejected.
     */
    public void dialogComplete (int function, Object result)
    {
        if (result != null)
        {
            int value;

            try
            {
                value = Integer.parseInt ((String) result);

                // Throwing here sends a range error through the same catch, so the user sees
                // "Invalid integer entered." for it too.
                if (function == ASK_ANGLE_DETENT && (value < -360 || value > 360))
                    throw new NumberFormatException();

                switch (function)
                {
                    case ASK_LENGTH_DETENT:
                        this.theDataModel.lengthDetent = value;
                        break;

                    case ASK_ANGLE_DETENT:
                        this.theDataModel.angleDetent = value;
                        break;
                }
            }
            catch (NumberFormatException nfe)
            {
                new MessageDialog (this.theDataModel.theApplication, "Note to User", "Invalid integer entered.",
                                   MyDialog.PSEUDO_CENTER);
            }
        }

        // Runs on every completion, including null and rejected input, so the choice moves off
        // "Other..." back to the preset matching the stored value, or stays on "Other..." if none
        // matches.
        updateChoices();
    }

    void cleanUp()
    {
        return;
    }

    /**
     * Selects the first preset equal to the stored detent. A lengthDetent of 20 selects index 2; a
     * value of 7 matches no preset and selects "Other...".
     */
    public void updateChoices()
    {
        boolean flag;

        flag = true;

        // The bound countItems()-1 skips "Other...", which parseInt would reject.
        for (int i=0; i<lengthChoice.countItems()-1; i++)
        {
            if (Integer.parseInt (lengthChoice.getItem(i)) == theDataModel.lengthDetent)
            {
                lengthChoice.select (i);
                flag = false;
                break;
            }
        }

        // no preset matches: select "Other..."
        if (flag) lengthChoice.select (lengthChoice.countItems()-1);

        flag = true;

        for (int i=0; i<angleChoice.countItems()-1; i++)
        {
            if (Integer.parseInt (angleChoice.getItem(i)) == theDataModel.angleDetent)
            {
                angleChoice.select (i);
                flag = false;
                break;
            }
        }

        if (flag) angleChoice.select (angleChoice.countItems()-1);
    }
}
