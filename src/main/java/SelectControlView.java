import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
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

///////////////////////////////////////
// The SELECT IMAGE Panel
///////////////////////////////////////

class SelectControlView extends Panel implements Observer {

	// ATTRIBUTES:

	private DataModel theDataModel;
	private int selectedImage = -1;		// selected image index in data model
	private int selectedObs = -1;		// selected observation index in data model
	private int numberOfImages;			// number of images in current series
	private Vector currentObsList;		// observation list from data model
	private int numberOfObs;			// number of observations on this image

	// GUI objects:
	private IconButton firstBtn;		// "go to first image" button
	private IconButton prevBtn;			// "previous image" button
	private IconButton nextBtn;			// "next image" button
	private IconButton lastBtn;			// "go to last image" button
	private Label imageNumLabel;		// label specifying the image number
	private Label listLabel;			// the label for the observation list
	private Label seriesLabel;			// series name
	private List obsListbox;			// the observation list
	private Scrollbar navigationBar;	// the scroll bar for image navigation

	private int navPos;					// scroll bar position

	///////////
	// METHODS:
	///////////

	// constructor -- create GUI elements, set up layout, etc

	SelectControlView (DataModel theDataModel) {
		super();
		this.theDataModel = theDataModel;

		//
		// set background color of entire panel
		//
		this.setBackground(Atlas97.BG_COLOR);

		//
		// create the component objects and layout
		// managers
		//
		Font headingFont = Atlas97.CONTROL_HEADING_FONT;
		GridBagLayout gbag;
		gbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		//
		// Make the panel's layout manager a GridBagLayout
		// and configure it
		//
		this.setLayout(gbag);

		//
		// do the constraints that are common to all the controls
		//
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;			// horizontal growth factor
		gbc.weighty = 0.0;			// vertical growth factor
		gbc.gridx = 0;			// grid x position
		// RELATIVE with gridx 0 puts each added component on the next row of a single column.
		gbc.gridy = GridBagConstraints.RELATIVE;	// grid y pos
		gbc.gridwidth = 1;			// grid horiz span
		gbc.gridheight = 1;			// grid vert span
		gbc.anchor = GridBagConstraints.WEST;	// anchor pos

		//
		// Create the series label and the image number label
		// and plug them into the panel
		//
		gbc.insets = new Insets(0, 6, 3, 6);
		seriesLabel = new Label("Series:");
		seriesLabel.setFont(headingFont);
		gbag.setConstraints(seriesLabel, gbc);
		add(seriesLabel);

		// The placeholder text sets the width the label asks for at layout time, so three-digit
		// counts fit.
		imageNumLabel = new Label("Image:  000 of 000");
		imageNumLabel.setFont(headingFont);
		gbc.insets = new Insets(0, 6, 8, 6);
		gbag.setConstraints(imageNumLabel, gbc);
		add(imageNumLabel);

		//
		// Create the image navigation buttons and the
		// image scroll bar
		//
		firstBtn = new FirstButton();
		prevBtn = new PreviousButton();
		nextBtn = new NextButton();
		lastBtn = new LastButton();
		Panel navigationPad = new Panel();
		navigationPad.setLayout(new BorderLayout(0, 0));
		Panel navigationButtons = new Panel();
		navigationButtons.setLayout(new FlowLayout());
		navigationButtons.add(firstBtn);
		navigationButtons.add(prevBtn);
		navigationButtons.add(nextBtn);
		navigationButtons.add(lastBtn);
		// The thumb starts at navPos, which is still 0 here. With maximum 99 and visible 10 the
		// value runs from 0 to 89, and that top value is what the mapping formulas split.
		navigationBar = new Scrollbar(Scrollbar.HORIZONTAL, navPos, 10, 0, 99);
		navigationPad.add("Center", navigationButtons);
		navigationPad.add("South", navigationBar);

		//
		// Plug the navigation controls into the panel
		//
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 6, 18, 6);
		gbag.setConstraints(navigationPad, gbc);
		add(navigationPad);

		//
		// Create the observation list and plug it into
		// the panel. Note that the list box is the last
		// item in the panel and it is allowed to grow
		// if the panel grows.
		//
		listLabel = new Label("Structures on this Image (000):");
		listLabel.setFont(headingFont);
		gbc.insets = new Insets(0, 6, 4, 6);
		gbag.setConstraints(listLabel, gbc);
		add(listLabel);

		Panel listPad = new Panel();
		listPad.setLayout(new BorderLayout());
		listPad.setBackground(Color.white);
		obsListbox = new List(12, false);
		obsListbox.setFont(Atlas97.LIST_FONT);
		listPad.add("Center", obsListbox);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// REMAINDER together with the weights of 1.0 makes the list the last row and lets it take
		// all spare space.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbag.setConstraints(listPad, gbc);
		add(listPad);
	}

	// update -- called by DataModel when there has
	//		     been a change to the model object.
	//		     figure out what changed in "o", and
	//		     tweak the GUI accordingly

	public void update(Observable o, Object arg) {
		DataModel dm = (DataModel) o;

		// Compares the cached copies with the model so the label and scroll bar are redrawn only
		// when the selection or the image count changes.
		if ((selectedImage != dm.selectedImage) ||
		    (numberOfImages != dm.numberOfImages)) {

			// Both fields must be updated before setScrollbar, which reads them.
			selectedImage = dm.selectedImage;
			numberOfImages = dm.numberOfImages;

			setImageNumLabel(selectedImage, numberOfImages);
			setScrollbar();
		}

		// A new list object always refills the box. If it is the same object with a different
		// size, the list was changed in place and is refilled as well. When both are null, nothing
		// happens.
		if (currentObsList != dm. currentObsList) {
			currentObsList = dm.currentObsList;
			setListItems(currentObsList);
		} else if ((currentObsList != null) &&
				   (numberOfObs !=
				    dm.currentObsList.size())) {
			setListItems(currentObsList);
		}

		// Runs after the list refill, so the index refers to the rows now shown.
		if (selectedObs != dm.selectedObs) {
			selectedObs = dm.selectedObs;
			selectListItem(selectedObs);
		}

		// In turnkey mode the name comes from the description list, and a negative series number
		// shows "(none)". Otherwise the data file name is used, and a null or empty name shows
		// "(none)".
		String newName = "(none)";
		if (dm.turnkeyFlag) {
			if (dm.turnkeySeriesNum >= 0) {
				newName = (String)
						  dm.turnkeyDescList.
						  elementAt(dm.
						  turnkeySeriesNum);
			}
		} else {
			if ((dm.dataFileName != null) &&
			    (dm.dataFileName.length() > 0)) {
				newName = dm.dataFileName;
			}
		}
		setSeriesLabel(newName);
	}

	// mouseUp -- take care of the mouse up event

	public boolean mouseUp(Event evt, int x, int y) {

		if (evt.target == firstBtn) {
			theDataModel.selectImage(0);

		} else if (evt.target == prevBtn) {
			// There is no range check here. At either end selectImage receives -1 or
			// numberOfImages.
			theDataModel.selectImage(theDataModel.selectedImage - 1);

		} else if (evt.target == nextBtn) {
			theDataModel.selectImage(theDataModel.selectedImage + 1);

		} else if (evt.target == lastBtn) {
			theDataModel.
			selectImage(theDataModel.numberOfImages - 1);
		} else {
			return (false);
		}

		return (true);
	}

	// handleEvent -- handleEvent in super just calls the
	//				  correct event method. We'll handle
	//				  list events and image navigation
	//				  events directly.

	public boolean handleEvent(Event evt) {
		int scNum;

		//
		// List events
		//
		if (evt.id == Event.LIST_SELECT) {
			theDataModel.
			selectObs(obsListbox.getSelectedIndex());
			return (true);
			//
			// Image navigation
			//
		} else if ((evt.target == navigationBar) && (evt.id != Event.GOT_FOCUS) &&
		           (evt.id != Event.LOST_FOCUS)) {
			scNum = getScrollNumber();

			if (scNum != theDataModel.selectedImage) {
				theDataModel.selectImage(scNum);

			} else {
				// A page or line click can move the thumb yet stay inside the current image's
				// band. In that case step one image in the direction of travel, so every click
				// advances.
				if ((evt.id == Event.SCROLL_PAGE_UP) ||
				    (evt.id == Event.SCROLL_PAGE_DOWN) ||
				    (evt.id == Event.SCROLL_LINE_UP) ||
				    (evt.id == Event.SCROLL_LINE_DOWN)) {

					// navPos holds the value from the previous event or setScrollbar, so the
					// comparison gives the direction of travel.
					if (navigationBar.getValue() != navPos) {
						if (navigationBar.getValue() > navPos) {
							scNum += 1;
						} else {
							scNum -= 1;
						}

						// Keeps a step past the first or last image from reaching the model.
						if ((scNum >= 0) &&
						    (scNum < theDataModel.numberOfImages)) {

							theDataModel.selectImage(scNum);
						}
					}
				}
			}

			// Recorded on every scroll event so the next click's direction is measured from here.
			navPos = navigationBar.getValue();
			return (true);
		}

		return (super.handleEvent(evt));
	}

	// cleanUp -- drop references to the GUI objects

	void cleanUp() {
		firstBtn = null;
		prevBtn = null;
		nextBtn = null;
		lastBtn = null;
		imageNumLabel = null;
		listLabel = null;
		obsListbox = null;
	}

	// ancillary methods for the select panel

	private void setImageNumLabel(int sel, int num) {
		String s;

		s = (new StringBuffer("Image:  ")).append(Integer.toString(sel +
												  1)).
			append(" of ").append(Integer.toString(num)).toString();

		imageNumLabel.setText(s);
	}

	private void setSeriesLabel(String n) {
		String s;

		s = (new StringBuffer("Series:  ")).append(n).toString();

		seriesLabel.setText(s);
	}

	/**
	 * Maps the scroll bar value to an image index by splitting the values the bar can take
	 * (0 to getMaximum()-getVisibleAmount(), which is 89 here) into numberOfImages bands, so the
	 * top value lies in the last image's band. Returns 0 when there are fewer than two images.
	 */
	private int getScrollNumber() {
		double f = 0.0;
		double h;

		if (numberOfImages > 1) {
			h = navigationBar.getValue();
			// Worked example with 5 images and M=89: M/(N-1)=22.25, so the denominator is
			// 111.25 and the half-band offset is 11.125. A value of 44 gives
			// (44+11.125)*5/111.25 = 2.48, which truncates to image 2.
			f = (h +
				 (navigationBar.getMaximum() - navigationBar.getVisibleAmount()) /
				 (2.0 * (numberOfImages -
					 1.0))) *
				numberOfImages /
				((navigationBar.getMaximum() - navigationBar.getVisibleAmount()) +
				 (navigationBar.getMaximum() - navigationBar.getVisibleAmount()) /
				 (numberOfImages - 1.0));
		}

		return ((int) f);
	}

	/**
	 * Inverse of getScrollNumber. It reads numberOfImages and selectedImage, so update must store
	 * both before calling it.
	 */
	private void setScrollbar() {
		int n;
		double h;
		double f;

		// Leaves the thumb alone if it already lies in the selected image's band, so a drag is not
		// snapped back while the user is still inside that band.
		if (getScrollNumber() != selectedImage) {
			if (numberOfImages > 1) {
				f = navigationBar.getMaximum() - navigationBar.getVisibleAmount();
				// Same 5-image example: (89+22.25)*2/5 = 44.5, set as 44, and getScrollNumber maps
				// 44 back to image 2.
				h = (f +
					 f / (numberOfImages - 1.0)) *
					selectedImage /
					numberOfImages;

				n = (int) h;
				navigationBar.setValue(n);
				navPos = navigationBar.getValue();
			}
		}
	}

	private void setListItems(Vector v) {
		Observation obs;
		String s;
		int i;

		// A null vector leaves the box empty and shows a count of 0.
		obsListbox.clear();
		if (v != null) {
			for (i = 0; i < v.size(); i++) {
				obs = (Observation) v.elementAt(i);
				obsListbox.addItem(obs.markerLabel);
			}
			// Cached so update can detect an in-place change in the list's size.
			numberOfObs = v.size();
		} else {
			numberOfObs = 0;
		}

		s = (new StringBuffer("Structures on this Image (")).append(Integer.
			toString(numberOfObs)).
			append("):").toString();

		listLabel.setText(s);
	}

	private void selectListItem(int n) {
		int i;

		// Clears the current selection first. A negative n leaves nothing selected.
		i = obsListbox.getSelectedIndex();
		if (i >= 0) {
			obsListbox.deselect(i);
		}

		if (n >= 0) {
			obsListbox.select(n);
			obsListbox.makeVisible(n);
		} else {
			i = obsListbox.getSelectedIndex();
			if (i >= 0) {
				obsListbox.deselect(i);
			}
		}
	}
}
