/*
 * Drives turnkey mode: the user picks a series from a list and loads it, or types a search term
 * and jumps to a matching structure. update fills the series list from the model's
 * turnkeyDescList. keyUp rebuilds the search results on each key release and stores the matching
 * records in the model's turnkeyFoundList. action reads that list back by row index, so its rows
 * must stay in the same order as the result list. Both paths end in the model's loadSeries call
 * with series, image and observation numbers.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Observable;
import java.util.Observer;

////////////////////////////////////////
// The TURNKEY MODE control panel
////////////////////////////////////////

class TurnkeyControlView extends Panel implements Observer {

	private DataModel theDataModel;		// reference to the DataModel

	private List seriesList;			// series list box object
	private List foundList;				// search results list box
	private TextField searchField;		// the search field
	private Button seriesButton;		// "load series" button
	private Button structureButton;		// "go to" button

	///////////
	// methods
	///////////

	// constructor -- create and lay out GUI objects

	TurnkeyControlView (DataModel theDataModel) {
		this.theDataModel = theDataModel;

		setBackground(Atlas97.BG_COLOR2);

		GridBagLayout gbag = new GridBagLayout();
		setLayout(gbag);

		GridBagConstraints gbc = new GridBagConstraints();
		Font headingFont = Atlas97.CONTROL_HEADING_FONT;

		Panel pad;
		Panel listPad1;		// series list
		Panel listPad2;		// found list
		Label seriesText = null;
		Label searchText = null;
		Label searchResultsText = null;

		pad = new Panel();
		pad.setBackground(Atlas97.BG_COLOR2);

		//
		// Create the series list function
		//
		listPad1 = new Panel();
		listPad1.setLayout(new BorderLayout(0, 0));
		listPad1.setBackground(Color.white);
		seriesList = new List(8, false);
		searchField = new TextField(20);
		seriesList.setBackground(Color.white);
		searchField.setBackground(Color.white);
		seriesList.setFont(Atlas97.LIST_FONT);
		searchField.setFont(Atlas97.LIST_FONT);

		seriesText = new Label("Series");
		seriesText.setForeground(Color.white);
		seriesText.setFont(headingFont);

		//
		// Create the search function
		//
		listPad2 = new Panel();
		listPad2.setLayout(new BorderLayout(0, 0));
		listPad2.setBackground(Color.white);
		foundList = new List(15, false);
		searchText = new Label("Search Request");
		searchText.setForeground(Color.white);
		searchText.setFont(headingFont);
		searchResultsText = new Label("Search Results");
		searchResultsText.setForeground(Color.white);
		searchResultsText.setFont(headingFont);

		foundList.setBackground(Color.white);
		foundList.setFont(Atlas97.LIST_FONT);

		//
		// Buttons
		//
		seriesButton = new Button("Load Series");
		structureButton = new Button("Go to Structure");
		seriesButton.setBackground(Color.white);
		structureButton.setBackground(Color.white);
		seriesButton.setFont(Atlas97.BUTTON_FONT);
		structureButton.setFont(Atlas97.BUTTON_FONT);

		//
		// Assemble the control items
		//
		listPad1.add("Center", seriesList);
		listPad2.add("Center", foundList);

		//
		// That's it until we perform the layout
		//
		int m = 6;

		//
		// Layout
		//
		gbc.gridx = 0;
		// gridy keeps its default of RELATIVE, so with gridx fixed at 0 each added component goes
		// in a new row of a single column.
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(m, m, 3, m);
		gbag.setConstraints(seriesText, gbc);
		add(seriesText);

		gbc.insets = new Insets(0, m, 0, m);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbag.setConstraints(listPad1, gbc);
		add(listPad1);

		// These insets are 36 pixels each side. With HORIZONTAL fill the button spans the column
		// width minus 72.
		gbc.insets = new Insets(4, 6 * m, 0, 6 * m);
		gbag.setConstraints(seriesButton, gbc);
		add(seriesButton);

		gbc.insets = new Insets(14, m, 3, m);
		// NONE keeps the label and search field at their preferred widths. The settings carry over
		// until changed again.
		gbc.fill = GridBagConstraints.NONE;
		gbag.setConstraints(searchText, gbc);
		add(searchText);

		gbc.insets = new Insets(0, m, 0, m);
		gbag.setConstraints(searchField, gbc);
		add(searchField);

		gbc.insets = new Insets(14, m, 3, m);
		gbag.setConstraints(searchResultsText, gbc);
		add(searchResultsText);

		gbc.insets = new Insets(0, m, 0, m);
		// The results list is the only component given weighty, so it takes any extra vertical
		// space in the panel.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1.0;
		gbag.setConstraints(listPad2, gbc);
		add(listPad2);

		gbc.insets = new Insets(4,
								6 * m, 12,
								6 * m);
		// Fill and weight are reset so the last button keeps its preferred size.
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0.0;

		gbag.setConstraints(structureButton, gbc);
		add(structureButton);
	}

	// update -- take care of changes in DataModel

	public void update(Observable o, Object arg) {
		int i;
		DataModel dm = (DataModel) o;

		if (dm.turnkeyFlag) {
			//
			// need to initialize the list
			//
			if (seriesList.countItems() == 0) {
				for (i = 0; i < dm.turnkeyDescList.size(); i++) {
					seriesList.
					addItem((String) dm.turnkeyDescList.
							elementAt(i));
				}
			}
		}
	}

	// action -- take care of GUI events

	public boolean action(Event evt, Object arg) {
		int i;
		SearchRec rec;

		// Both a list action and a press of the Load Series button reach this branch. Nothing
		// happens if no row is selected.
		if ((evt.target == seriesList) || (evt.target == seriesButton)) {
			i = seriesList.getSelectedIndex();
			if (i >= 0) {
				// Passing -1 for the image and the observation means only a series is chosen.
				theDataModel.loadSeries(i, -1, -1);
			}
		} else if ((evt.target == foundList) ||
				   (evt.target == structureButton)) {

			i = foundList.getSelectedIndex();
			if (i >= 0) {
				// Row i of foundList matches element i of turnkeyFoundList, because keyUp adds one
				// row per record in list order.
				rec = (SearchRec)
					  theDataModel.turnkeyFoundList.elementAt(i);

				theDataModel.loadSeries(rec.seriesNumber,
										rec.imageNumber,
										rec.obsNumber);
			}
		}

		return (true);
	}

	// keyUp -- handle the terminal event of a keyboard
	//			action

	public boolean keyUp(Event e, int k) {
		String s;
		int i;
		String entry;
		SearchRec rec;

		if (e.target == searchField) {

			s = searchField.getText();

			// With fewer than two characters, the previous results stay on screen and
			// turnkeyFoundList is left unchanged.
			if (s.length() >= 2) {
				foundList.clear();

				// The matches are stored on the model so that action can find the record behind a
				// selected row.
				theDataModel.turnkeyFoundList =
						SearchRec.findMatches(theDataModel.
											  turnkeySearchList, s);

				for (i = 0;
					 i < theDataModel.turnkeyFoundList.size();
					 i++) {
					rec = (SearchRec)
						  theDataModel.turnkeyFoundList.elementAt(i);

					// The record's seriesNumber indexes turnkeyBriefList. Each row reads as the
					// finding name, then " - ", then that series text.
					s = (String) theDataModel.turnkeyBriefList.
						elementAt(rec.seriesNumber);

					entry = (new StringBuffer(rec.findingName)).append(" - ").
							  append(s).toString();

					foundList.addItem(entry);
				}
			}
		}

		// Returns true for every key release, including those from other components.
		return (true);
	}

	// cleanUp -- nothing to release

	void cleanUp() {}
}
