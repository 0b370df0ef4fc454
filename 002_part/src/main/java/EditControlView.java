/*
 * Builds the side panel of edit controls and keeps it in step with the shared DataModel. The
 * command buttons forward straight to the application's Do...Command methods. The two detent
 * choices write lengthDetent and angleDetent into the model, or open an AskDialog for "Other..."
 * that answers through dialogComplete. The mode buttons only ask the model to change editMode, and
 * the buttons' on/off look changes later, in update, when the model notifies its observers.
 * updateChoices then makes the choice selections show whatever detent values the model holds.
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

class EditControlView extends Panel implements Observer, DialogCompletion {

  private DataModel theDataModel;
  private Button openButton, closeButton, addButton, removeButton, 
    dupButton, saveButton, quitButton;
  private Choice lengthChoice, angleChoice;
  private ArrowButton theArrowButton;
  private DotButton theDotButton;
  /**
   * Last edit mode shown on the buttons. It starts at 0, which is neither ARROW_MODE (1) nor
   * DOT_MODE (2), so the first update always sets the button states.
   */
  private int editMode;
  private Panel theCompassPanel;
  private Image compassImage;

  /**
   * Ids handed to AskDialog and returned to dialogComplete, which uses them to tell which detent a
   * typed value is for.
   */
  static final int ASK_LENGTH_DETENT = 1;
  static final int ASK_ANGLE_DETENT = 2;

  EditControlView(DataModel aModel) {
    theDataModel = aModel;
    setBackground(Atlas97.BG_COLOR2);

    // Lay out the control view.
    GridBagLayout g = new GridBagLayout();
    setLayout(g);
    GridBagConstraints c = new GridBagConstraints();

    // Define label fonts.
    Font LabelFont = Atlas97.EDIT_LABEL_FONT;

    // Get the compass image for the compass panel.
    compassImage = getToolkit().getImage(theDataModel.appDirectory + 
      "/" + Atlas97.PREF_DIR + "/" + Atlas97.COMPASS_FILE);

    // Construct GUI items.
    // Button panel.
    Panel theButtonPanel = new Panel();
    // Zero rows with one column means any number of rows, so the buttons stack vertically in equal
    // cells with a 4-pixel gap between them.
    theButtonPanel.setLayout(new GridLayout(0,1,0,4));
    theButtonPanel.setBackground(Atlas97.BG_COLOR2);
    // Modes panel.
    Panel theModePanel = new Panel();
    theModePanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
    theModePanel.setBackground(Atlas97.BG_COLOR2);
    // Compass subpanel.
    Component theCompassPanel = new CompassPanel(compassImage);
    theCompassPanel.setBackground(Atlas97.BG_COLOR2);
    // Buttons.
    openButton = new Button(" Open ");
    closeButton = new Button(" Close ");
    addButton = new Button(" Add Image ");
    removeButton = new Button(" Remove Image ");
    dupButton = new Button("Duplicate");
    saveButton = new Button(" Save ");
    quitButton = new Button(" Quit ");
    openButton.setBackground(Color.white);
    closeButton.setBackground(Color.white);
    addButton.setBackground(Color.white);
    removeButton.setBackground(Color.white);
    dupButton.setBackground(Color.white);
    saveButton.setBackground(Color.white);
    quitButton.setBackground(Color.white);
    openButton.setFont(Atlas97.BUTTON_FONT);
    closeButton.setFont(Atlas97.BUTTON_FONT);
    addButton.setFont(Atlas97.BUTTON_FONT);
    removeButton.setFont(Atlas97.BUTTON_FONT);
    dupButton.setFont(Atlas97.BUTTON_FONT);
    saveButton.setFont(Atlas97.BUTTON_FONT);
    quitButton.setFont(Atlas97.BUTTON_FONT);
    // Mode buttons.
    theArrowButton = new ArrowButton();
    theDotButton = new DotButton();
    // Choices.
    lengthChoice = new Choice();
    lengthChoice.addItem("5");
    lengthChoice.addItem("10");
    lengthChoice.addItem("20");
    lengthChoice.addItem("25");
    lengthChoice.addItem("50");
    // "Other..." must stay the last item. updateChoices parses every item but the last as an
    // integer, and it selects the last item for values that are not listed.
    lengthChoice.addItem("Other...");
    angleChoice = new Choice();
    angleChoice.addItem("1");
    angleChoice.addItem("5");
    angleChoice.addItem("10");
    angleChoice.addItem("15");
    angleChoice.addItem("20");
    angleChoice.addItem("30");
    angleChoice.addItem("45");
    angleChoice.addItem("Other...");
    // Labels.
    Label theTitleLabel = new Label("  Edit Functions");
    theTitleLabel.setForeground(Color.white);
    theTitleLabel.setFont(LabelFont);
    Label theLengthLabel = new Label("Length Detent");
    theLengthLabel.setForeground(Color.white);
    theLengthLabel.setFont(LabelFont);
    Label theAngleLabel = new Label("Angle Detent");
    theAngleLabel.setForeground(Color.white);
    theAngleLabel.setFont(LabelFont);
    Label theModeLabel = new Label("  Drawing Mode");
    theModeLabel.setForeground(Color.white);
    theModeLabel.setFont(LabelFont);

    // Composite GUI items.
    // Button panel.
    theButtonPanel.add(openButton);
    theButtonPanel.add(closeButton);
    theButtonPanel.add(addButton);
    theButtonPanel.add(removeButton);
    theButtonPanel.add(dupButton);
    theButtonPanel.add(saveButton);
    theButtonPanel.add(quitButton);
    // Mode panel.
    theButtonPanel.add(theModePanel);
    theModePanel.add(theArrowButton);
    theModePanel.add(theDotButton);
    // Control panel.
    c.gridx = 0;
    c.insets = new Insets(10,2,4,2);
    g.setConstraints(theTitleLabel, c);
    add(theTitleLabel);
    c.insets = new Insets(0,2,0,2);
    g.setConstraints(theButtonPanel, c);
    add(theButtonPanel);
    c.insets = new Insets(12,2,0,2);
    g.setConstraints(theModeLabel, c);
    add(theModeLabel);
    c.insets = new Insets(0,2,10,2);
    g.setConstraints(theModePanel, c);
    add(theModePanel);
    c.insets = new Insets(0,2,0,2);
    g.setConstraints(theLengthLabel, c);
    add(theLengthLabel);
    g.setConstraints(lengthChoice, c);
    add(lengthChoice);
    c.insets = new Insets(4,2,0,2);
    g.setConstraints(theAngleLabel, c);
    add(theAngleLabel);
    c.insets = new Insets(0,2,0,2);
    g.setConstraints(angleChoice, c);
    add(angleChoice);
    // Only the compass panel gets fill and weights, so it takes all the space left below the
    // choices.
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1;
    c.weighty = 1;
    g.setConstraints(theCompassPanel, c);
    add(theCompassPanel);

    // Select the choice items for the initial detents.
    updateChoices();

  }

  // We only need to monitor the DataModel for the edit mode, here.
  public void update(Observable o, Object arg) {
    DataModel theModel = (DataModel)o;
    // Acts only when the mode has changed, so other notifications, such as image or observation
    // selection, leave the buttons alone. A mode that matches neither case changes nothing on the
    // buttons.
    if (theModel.editMode != editMode) {
      editMode = theModel.editMode;
      switch (editMode) {
        case DataModel.ARROW_MODE:
          theArrowButton.setState(true);
          theDotButton.setState(false);
          break;
        case DataModel.DOT_MODE:
          theArrowButton.setState(false);
          theDotButton.setState(true);
          break;
      }
    }
  }

  /**
   * Returns true for events it handles. Returning false lets the event pass on to the container.
   */
  public boolean action(Event evt, Object arg) {
    if (evt.target == openButton) {
      theDataModel.theApplication.DoOpenCommand();
      return true;
    } else if (evt.target == closeButton) {
      theDataModel.theApplication.DoCloseCommand();
      return true;
    } else if (evt.target == addButton) {
      theDataModel.theApplication.DoAddCommand();
      return true;
    } else if (evt.target == removeButton) {
      theDataModel.theApplication.DoRemoveCommand();
      return true;
    } else if (evt.target == dupButton) {
      theDataModel.theApplication.DoDuplicateCommand();
      return true;
    } else if (evt.target == saveButton) {
      theDataModel.theApplication.DoSaveCommand();
      return true;
    } else if (evt.target == quitButton) {
      theDataModel.theApplication.DoQuitCommand();
      return true;
    } else if (evt.target == lengthChoice) {
      // We will create an instance of AskDialog if
      // the "Other..." item is selected.
      String theChoice = (String)evt.arg;
      // evt.arg is the selected item's label. Any label other than "Other..." is a number and is
      // parsed directly. The dialog is seeded with the current detent as its default text.
      if (theChoice.startsWith("Other", 0)) {
        new AskDialog(theDataModel.theApplication,
          "Length Detent", "Enter value for length detent:",
          Integer.toString(theDataModel.lengthDetent), 1, 10, this,
          ASK_LENGTH_DETENT, 4);
      } else {
        // No observers are notified here. The model's rotateMarker reads the value on the next
        // rotation. For example, with a length of 20, a drag of 47 pixels gives round(2.35)=2, so
        // the length becomes 40.
        theDataModel.lengthDetent = Integer.parseInt(theChoice);
      }
      return true;
    } else if (evt.target == angleChoice) {
      // We will create an instance of AskDialog if
      // the "Other..." item is selected.
      String theChoice = (String)evt.arg;
      if (theChoice.startsWith("Other", 0)) {
        new AskDialog(theDataModel.theApplication,
          "Angle Detent", "Enter value for angle detent:",
          Integer.toString(theDataModel.angleDetent), 1, 10, this,
          ASK_ANGLE_DETENT, 4);
      } else {
        // With a detent of 15, a drag at 0.7 rad (about 40.1°) gives round(2.67)=3, which is 45.
        // rotateMarker then negates it to -45.
        theDataModel.angleDetent = Integer.parseInt(theChoice);
      }
      return true;
    }
    return false;
  }

  // We handle a mouse click on one or the other mode button.
  public boolean mouseUp(Event evt, int xPos, int yPos) {
    // The mode buttons are handled on mouseUp rather than in action. Only the model changes here,
    // and the buttons' look is updated in update.
    if (evt.target == theArrowButton) {
      theDataModel.setEditMode(DataModel.ARROW_MODE);
      return true;
    } else if (evt.target == theDotButton) {
      theDataModel.setEditMode(DataModel.DOT_MODE);
      return true;
    }
    return false;
  }

  // Invoked when a dialog completes with data in given argument.
  public void dialogComplete(int dialogid, Object arg) {
    // Process the dialog completion data.
    if (arg != null) {
      // A null arg skips the model update, but the choices are still restored below.
      try {
        int theVal = Integer.parseInt((String)arg);
        if (dialogid == ASK_ANGLE_DETENT) {
          // Only the angle gets a range check. An out-of-range angle is thrown as
          // NumberFormatException, so it shows the same message as text that is not an integer.
          if (theVal < -360 || theVal > 360) {
            throw new NumberFormatException();
          }
        }
        // Update the data model.
        switch (dialogid) {
          case ASK_LENGTH_DETENT:
            theDataModel.lengthDetent = Integer.parseInt((String)arg);
            break;
          case ASK_ANGLE_DETENT:
            theDataModel.angleDetent = Integer.parseInt((String)arg);
            break;
        }
      } catch (NumberFormatException e) {
        new MessageDialog(theDataModel.theApplication, 
          "Note to User", "Invalid integer entered.", 4);
      }
    }   
    // Restore state of choice components.
    updateChoices();
  }

  void cleanUp() {
  }

  // Update the choices in the Length Detent and Angle Detent choices.
  public void updateChoices() {
    boolean isOtherVal;

    // Length Detent choice.
    isOtherVal = true;
    // The bound stops before "Other...", which parseInt would reject. For example, a lengthDetent
    // of 25 selects index 3. A value of 7 matches nothing, so the last item is selected.
    for (int i = 0; i < lengthChoice.countItems()-1; i++) {
      if (Integer.parseInt(lengthChoice.getItem(i)) == theDataModel.lengthDetent) {
        lengthChoice.select(i);
        isOtherVal = false;
        break;
      }
    }
    if (isOtherVal) {
      lengthChoice.select(lengthChoice.countItems()-1);
    }

    // Angle Detent choice.
    isOtherVal = true;
    // Same match as for length. For example, an angleDetent of 45 selects index 6, and a value of
    // 90 falls through to "Other...".
    for (int i = 0; i < angleChoice.countItems()-1; i++) {
      if (Integer.parseInt(angleChoice.getItem(i)) == theDataModel.angleDetent) {
        angleChoice.select(i);
        isOtherVal = false;
        break;
      }
    }
    if (isOtherVal) {
      angleChoice.select(angleChoice.countItems()-1);
    }

  }

}
