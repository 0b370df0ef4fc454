import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * The SelectControlView class provides the view and controller for the
 * interactive portion of the Select screen.  View component provides display
 * for the series name, slice number, and list of 'found' structures.  They
 * also provide a nice way to choose a particular slice within the series.  The
 * controller component provides the traditional listbox/scrollbar 
 * interaction.
 */
class SelectControlView extends Panel implements Observer {

	private DataModel theDataModel;

    /**
       Instance variables corresponding to part of the current state of the data model.
    */
	private int selectedImage  = -1; private int numberOfImages;
	/**
	 * Compared by reference in update. A Vector that is changed in place is noticed only when its
	 * size changes.
	 */
	private Vector currentObsList;
	/**
	 * -1 means no structure is selected. Because the fields start at -1, the first update that
	 * carries a real selection refreshes the view.
	 */
	private int selectedObs = -1;

	/*
	  THE INTERFACE
	*/

	// the four buttons
	private IconButton firstBtn;
	private IconButton prevBtn;
	private IconButton nextBtn;
	private IconButton lastBtn;

	// the messages
	private Label imageNumLabel;
	private Label listLabel;
	private Label seriesLabel;

	// the list box
	private List obsListbox;

	private Scrollbar navigationBar;
	/**
	 * Scrollbar value at the previous scrollbar event. handleEvent compares against it to tell
	 * which way a line or page step went.
	 */
	private int navPos;
	/**
	 * Always set to the size of the list last loaded, so update can spot a Vector that grew or
	 * shrank in place.
	 */
	private int numberOfObs;
	

	/*
	  METHODS
	*/

	SelectControlView(DataModel theDataModel) {
		this.theDataModel = theDataModel;

		// prepare objects
		setBackground(Atlas97.BG_COLOR);
		Font fnt = Atlas97.CONTROL_HEADING_FONT;

		GridBagLayout      gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(gbl);


		// these elements are common to both top and bottom layouts
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridx = 0;
		// Single column. With gridy RELATIVE, each component goes in the row below the previous
		// one, in the order of the add calls.
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.WEST;

		// the series label
		gbc.insets = new Insets(0, 6, 3, 6);
		seriesLabel = new Label("Series:");
		seriesLabel.setFont(fnt);
		gbl.setConstraints(seriesLabel, gbc);
		add(seriesLabel);

		// the image number label
		imageNumLabel = new Label("Image:  000 of 000");
		// The placeholder text gives the label its starting size, with room for three-digit
		// numbers.
		imageNumLabel.setFont(fnt);
		gbc.insets = new Insets(0, 6, 8, 6);
		gbl.setConstraints(imageNumLabel, gbc);
		add(imageNumLabel);

		// the navigation buttons
		firstBtn = new FirstButton();
		prevBtn  = new PreviousButton();
		nextBtn  = new NextButton();
		lastBtn  = new LastButton();

		// a panel for the buttons and scrollbar
		Panel navPanel = new Panel();
		navPanel.setLayout(new BorderLayout(0,0));

		// a panel for the buttons only
		Panel buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(firstBtn);
		buttonPanel.add(prevBtn);
		buttonPanel.add(nextBtn);
		buttonPanel.add(lastBtn);

		// add the button panel and the scrollbar
		navigationBar = new Scrollbar(Scrollbar.HORIZONTAL, navPos, 10, 0, 99);
		// The range is 0 to 99 with a visible amount of 10, so the value runs from 0 to 89.
		// getScrollNumber and setScrollbar read the maximum and visible amount from the scrollbar.
		navPanel.add("Center", buttonPanel);
		navPanel.add("South",  navigationBar);

		// add the navigation panel
		gbc.fill = GridBagConstraints.NONE;
		// fill NONE keeps the navigation panel at its preferred width, at the west anchor.
		gbc.insets = new Insets(0, 6, 18, 6);
		gbl.setConstraints(navPanel, gbc);
		add(navPanel);
		

		// the structure list area
		listLabel = new Label("Structures on this Image (000):");
		listLabel.setFont(fnt);
		gbc.insets = new Insets(0, 6, 4, 6);
		gbl.setConstraints(listLabel, gbc);
		add(listLabel);

		Panel listPanel = new Panel();
		listPanel.setLayout(new BorderLayout());
		listPanel.setBackground(Color.white);

		obsListbox = new List(12, false);
		obsListbox.setFont(Atlas97.LIST_FONT);
		listPanel.add("Center", obsListbox);
		
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		// REMAINDER makes the list the last row. With weight 1.0 both ways it takes all the spare
		// space.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbl.setConstraints(listPanel, gbc);
		add(listPanel);

	}

	// update() method handles any changes in the data model
	public void update(Observable o, Object arg) {
        
		// This view only observes a DataModel; any other Observable fails this cast.
		DataModel dm = (DataModel)o;

		if (selectedImage != dm.selectedImage ||
			numberOfImages != dm.numberOfImages) {
          
			selectedImage = dm.selectedImage;
			numberOfImages = dm.numberOfImages;

			setImageNumLabel(selectedImage, numberOfImages);
			// Runs after the fields are copied, because getScrollNumber reads selectedImage and
			// numberOfImages from them.
			setScrollbar();
		}

		// if the master list is new, set it, otherwise test for a change in the list size
		if (currentObsList != dm.currentObsList) {
			currentObsList = dm.currentObsList;
			setListItems(currentObsList);
		} else if (currentObsList != null && numberOfObs != dm.currentObsList.size()) {
			setListItems(currentObsList);
        }
		
		// Runs after the list is refilled, so the index selects an item of the new contents.
		if (selectedObs != dm.selectedObs) {
			selectedObs = dm.selectedObs;
			selectListItem(selectedObs);
        }

		// In turnkey mode the name comes from the description list, and a negative series number
		// means none is loaded. Otherwise the data file name is used when it is non-empty.
		String newLabel = "(none)";
		if (dm.turnkeyFlag) {
			if (dm.turnkeySeriesNum >= 0) {
				newLabel = (String)dm.turnkeyDescList.elementAt(dm.turnkeySeriesNum);
			}
		}
		else {
			if (dm.dataFileName != null && dm.dataFileName.length() > 0) {
				newLabel = dm.dataFileName;
			}
		}
		setSeriesLabel(newLabel);
		
	}

	// event handler for mouse-up events on the 4 buttons
	public boolean mouseUp(Event etc, int mx, int my) {

		// At the ends, prev and next pass -1 or numberOfImages unchecked. Returning false for
		// other targets lets the event go on to the container.
		if (etc.target == firstBtn) {
			theDataModel.selectImage(0);
		} else if (etc.target == prevBtn) {
			theDataModel.selectImage(theDataModel.selectedImage - 1);
		} else if (etc.target == nextBtn) {
			theDataModel.selectImage(theDataModel.selectedImage + 1);
		} else if (etc.target == lastBtn) {
			theDataModel.selectImage(theDataModel.numberOfImages - 1);
		} else 
			return false;
    			
		return true;
	}

	// event handler for other events, for example, tracking scrollbar
	//   and listbox events.  The slider may have to jump on a user-drag,
	//   and a line or page step that does not change the image number
	//   moves to the neighbouring image.
	public boolean handleEvent(Event etc) {
        
		// obsListbox is the only List in this panel, so any list-select event is taken as a
		// structure choice.
		if (etc.id == Event.LIST_SELECT) {
			theDataModel.selectObs(obsListbox.getSelectedIndex());
			return true;
		} else if ((etc.target == navigationBar) && (etc.id != Event.GOT_FOCUS)
				   && (etc.id != Event.LOST_FOCUS)) {
			int scrollNumber = getScrollNumber();

			// updating the model or monitoring slider drag
			if (scrollNumber != theDataModel.selectedImage){
				theDataModel.selectImage(scrollNumber);
            } else if ((etc.id == Event.SCROLL_LINE_DOWN 
						|| etc.id == Event.SCROLL_LINE_UP
						|| etc.id == Event.SCROLL_PAGE_DOWN
						|| etc.id == Event.SCROLL_PAGE_UP) 
					   && (navigationBar.getValue() != navPos)) {
            
				// The step moved the slider but the image did not change, so move one image in the
				// step's direction, staying within 0 to numberOfImages - 1. With 5 images each
				// image spans 22.25 units, so a line step of 1 often keeps the same image.
				int targetImage;
				if (navigationBar.getValue() > navPos)
					targetImage = scrollNumber + 1;
				else
					targetImage = scrollNumber - 1;
            
				if (targetImage >= 0 && targetImage < theDataModel.numberOfImages) {
					theDataModel.selectImage(targetImage);
				}
			}
			// Recorded after every scrollbar event, drags included, and by setScrollbar, so the
			// next step compares against the latest position.
			navPos = navigationBar.getValue();
			return true;
		} else {
			// Component.handleEvent dispatches the buttons' mouse-up events to mouseUp.
			return super.handleEvent(etc);
		}
	}

	/**
	 * update must not run after this, since it uses the label and list fields nulled here.
	 */
	void cleanUp() {
		// reset all the objects
		firstBtn = null;
		prevBtn = null;
		nextBtn = null;
		lastBtn = null;
		imageNumLabel = null;
		listLabel = null;
		obsListbox = null;
	}
	
	
	// private methods for Model property-to-View property transformations
	
	private void setImageNumLabel(int currentImage, int numImages) {
		// The model index is 0-based and the display is 1-based: image 0 of 12 shows "Image:  1 of
		// 12".
		String theMsg = "Image:  " + Integer.toString(currentImage + 1)
			+ " of " + Integer.toString(numImages);
		imageNumLabel.setText(theMsg);
	}

	private void setSeriesLabel(String theSeries) {
		seriesLabel.setText("Series:  " + theSeries);
	}
	
	// maps the scrollbar value to an image index
	private int getScrollNumber() {
		double n;

		// With 0 or 1 image there is nothing to choose, and the formula would divide by zero.
		if (numberOfImages <= 1) n = 0;
		else {
			n = navigationBar.getValue();
			// This rounds value / w to the nearest integer, where w = top / (numberOfImages - 1)
			// is one image's span and top = max - visible is the highest value. With top 89 and 5
			// images, w is 22.25. Value 44 gives (44 + 11.125) * 5 / 111.25 = 2.48 and reads as
			// image 2. The top value itself reads as the last image.
			n += (navigationBar.getMaximum() - navigationBar.getVisibleAmount())
				/ (2.0 * ((double)numberOfImages - 1));
			n *= numberOfImages;
			n /= navigationBar.getMaximum() - navigationBar.getVisibleAmount()
				+ (navigationBar.getMaximum() - navigationBar.getVisibleAmount())
				/ ((double)numberOfImages - 1);
		}
		return (int)n;
	}

	private void setScrollbar() {
		// The slider moves only when it does not already map to the selected image, so a drag
		// inside one image's span is not snapped. n works out to selectedImage * w: with top 89, 5
		// images and image 2, that is (89 + 22.25) * 2 / 5 = 44.5, set as 44.
		if (getScrollNumber() != selectedImage && numberOfImages > 1) {
			double n = navigationBar.getMaximum() - navigationBar.getVisibleAmount();
			n += n / ((double)numberOfImages - 1);
			n = selectedImage * n;
			n /= numberOfImages;
			
			navigationBar.setValue((int)n);
			navPos = navigationBar.getValue();
		}
	}

	private void setListItems(Vector currentObsList) {
		// A null Vector leaves the list empty with a count of 0.
		obsListbox.clear();
		if (currentObsList != null) {
			int i;

			for (i = 0; i < currentObsList.size(); i++) {
				obsListbox.addItem(((Observation)currentObsList.elementAt(i)).markerLabel);
			}

			numberOfObs = currentObsList.size();
        } else numberOfObs = 0;

		String listText = "Structures on this Image (";
		listText += Integer.toString(numberOfObs) + "):";
		listLabel.setText(listText);
	}

	private void selectListItem(int index) {
		// The selectedIndex property is read-only, so any currently
		//   selected item is unselected (using deselect()) and then the
		//   new item is selected (using select()).
		
		// deselects the current list selection if there is one
		int currentIndex;
		if ((currentIndex = obsListbox.getSelectedIndex()) >= 0) {
			obsListbox.deselect(currentIndex);
        } 

		if (index >= 0) {
			obsListbox.select(index);
			obsListbox.makeVisible(index);
        } else {
			// just to be safe...make sure everything gets unselected
			if (((currentIndex = obsListbox.getSelectedIndex()) >= 0)) {
				obsListbox.deselect(currentIndex);
            }
        }
	}
}
