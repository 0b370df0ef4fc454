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

/**
 * This portion of the Select screen provides controls to select a data
 * series, search for particular structures, and go to those structures.
 */

class TurnkeyControlView extends Panel implements Observer {
	private DataModel theDataModel;

    // instance variables for both top and bottom part of Turnkey control
	private List           seriesList;
	private List           foundList;
	private TextField      searchField;
	private Button         seriesButton;
	private Button         structureButton;

	TurnkeyControlView(DataModel theDataModel) {
		this.theDataModel = theDataModel;

		// set background color and grid bag layout
		setBackground(Atlas97.BG_COLOR2);
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		// One constraints object is reused throughout. setConstraints stores a copy, so later
		// changes to gbc affect only components set after them.
		GridBagConstraints gbc = new GridBagConstraints();
 			
		// additional variables
		int           padding = 6;
		Font          fnt = Atlas97.CONTROL_HEADING_FONT;

		// a panel that is never added to the layout
		Panel  heartOfSilence = new Panel();
		heartOfSilence.setBackground(Atlas97.BG_COLOR2);
		
 			
		// top group of elements
			 
		// a panel for the series list, with a white background
		Panel seriesListBackground = new Panel();
		seriesListBackground.setLayout(new BorderLayout(0,0));
		seriesListBackground.setBackground(Color.white);
 			
		// a panel for the search list, with a white background
		Panel foundListBackground = new Panel();
		foundListBackground.setLayout(new BorderLayout(0,0));
		foundListBackground.setBackground(Color.white);
			 
		// the listboxes: series, search field, found structures
		seriesList = new List(8, false);
		foundList = new List(15, false);
		searchField = new TextField(20);
		seriesList.setBackground(Color.white);
		foundList.setBackground(Color.white);
		searchField.setBackground(Color.white);
		seriesList.setFont(Atlas97.LIST_FONT);
		foundList.setFont(Atlas97.LIST_FONT);
		searchField.setFont(Atlas97.LIST_FONT);
 			
		// the heading elements: Series, Search Request and Search Results
		Label seriesLbl = new Label("Series"); 
		seriesLbl.setForeground(Color.white);
		seriesLbl.setFont(fnt);
		Label searchLbl = new Label("Search Request");
		searchLbl.setForeground(Color.white);
		searchLbl.setFont(fnt);
		Label resultsLbl = new Label("Search Results");
		resultsLbl.setForeground(Color.white);
		resultsLbl.setFont(fnt);
 			
		// the two buttons, with a white background and the button font
		seriesButton = new Button("Load Series");
		structureButton = new Button("Go to Structure");
		seriesButton.setBackground(Color.white);
		structureButton.setBackground(Color.white);
		seriesButton.setFont(Atlas97.BUTTON_FONT);
		structureButton.setFont(Atlas97.BUTTON_FONT);
 			
		// subcomponent layout prep
		seriesListBackground.add("Center", seriesList);
		foundListBackground.add("Center", foundList);
 			
 		// SERIES list top label
		gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(padding, padding, 3, padding);
		gbl.setConstraints(seriesLbl, gbc);
		add(seriesLbl);
 			
		// SERIES list panel
		gbc.insets = new Insets(0, padding, 0, padding);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(seriesListBackground, gbc);
		add(seriesListBackground);
 			
		// SERIES "load" button
		gbc.insets = new Insets(4, padding * 6, 
								0, padding * 6);
		// fill is still HORIZONTAL, so the button stretches between 36-pixel side insets and ends
		// up narrower than the list above.
		gbl.setConstraints(seriesButton, gbc);
		add(seriesButton);
			 
		// SEARCH FIELD top label
		gbc.insets = new Insets(14, 
								padding, 3, padding);
		gbc.fill = GridBagConstraints.NONE;
		gbl.setConstraints(searchLbl, gbc);
		add(searchLbl);
 			
		// SEARCH FIELD
		gbc.insets = new Insets(0, padding, 0, padding);
		gbl.setConstraints(searchField, gbc);
		add(searchField);

		// SEARCH RESULTS top label
		gbc.insets = new Insets(14, 
								padding, 3, padding);
		gbl.setConstraints(resultsLbl, gbc);
		add(resultsLbl);

		// SEARCH RESULTS list panel
		gbc.insets = new Insets(0, padding, 0, padding);
		gbc.fill = GridBagConstraints.BOTH;
		// Only the results list has vertical weight, so it takes all the spare height. The weight
		// is reset to 0 for the button below.
		gbc.weighty = 1.0;
		gbl.setConstraints(foundListBackground, gbc);
		add(foundListBackground);

		// SEARCH RESULTS "go to" button
		gbc.insets = new Insets(4, padding * 6, 
								(2 * padding), padding * 6);
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0.0;
		gbl.setConstraints(structureButton, gbc);
		add(structureButton);
	}

	// update() method handles any changes in the data model
	public void update(Observable o, Object arg) {
        
		DataModel dm = (DataModel)o;

		if (dm.turnkeyFlag) {
			// if this is the first time through, then the series list
			//    box needs to be initialized
			if (seriesList.countItems() == 0) {
				// Items are added only once. Later changes to turnkeyDescList do not appear while
				// the list holds items.
				for (int i = 0; i < dm.turnkeyDescList.size(); i++) {
					seriesList.addItem((String)dm.turnkeyDescList.elementAt(i));
				}
			}
		}
	}

	// event handler for action events (list selection, button press, etc.)
	//    The message can be sent by the series list, the "load series"
	//    button (seriesButton), the found list, or the "Go to structure"
	//    button (structureButton).
	public boolean action(Event etc, Object arg) {
		// The selected position doubles as the series number, because update adds the descriptions
		// in turnkeyDescList order.
		if (etc.target == seriesList || etc.target == seriesButton) {
			int selected = seriesList.getSelectedIndex();
			if (selected >= 0) {
				theDataModel.loadSeries(selected, -1, -1);
			}
		} else if (etc.target == foundList || etc.target == structureButton) {
			// Positions in foundList match turnkeyFoundList, because keyUp fills both together in
			// the same order.
			int selected = foundList.getSelectedIndex();
			if (selected >= 0) {
				SearchRec selRec =
					(SearchRec)theDataModel.turnkeyFoundList.elementAt(selected);
				theDataModel.loadSeries(selRec.seriesNumber, selRec.imageNumber, 
										selRec.obsNumber);
			}
		}
		// Every action event in this panel is consumed, including Enter in the search field.
		return true;
	}

	// event handler for key events in the search field
	public boolean keyUp(Event e, int k) {
		if (e.target == searchField) {
			String searchKey = searchField.getText();
			// search automatically when the key is 2 letters or longer
			if (searchKey.length() >= 2) {
				// Runs on every key release while the text has at least two characters. Shorter
				// text leaves the previous results in place.
				foundList.clear();
				// Replaces the model's found list, which action indexes by list position.
				theDataModel.turnkeyFoundList = SearchRec.findMatches(theDataModel.turnkeySearchList, searchKey);
				for (int i = 0; i < theDataModel.turnkeyFoundList.size(); i++) {
					SearchRec theRec = (SearchRec)theDataModel.turnkeyFoundList.elementAt(i);
					// turnkeyBriefList is indexed by series number, giving the brief text shown
					// after each match.
					String   theBrief = (String)theDataModel.turnkeyBriefList.elementAt(theRec.seriesNumber);
					foundList.addItem(theRec.findingName + " - " + theBrief);
				}
			}
		}
		return true;
	}

	void cleanUp() {
		// there aren't any resources to worry about cleaning up
	}
}
