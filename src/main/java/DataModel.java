import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Observable;
import java.util.Vector;

/**
 * Model for an image series and its observations. Views register as Observers and are notified
 * after selection and edit changes. As a Runnable it waits for image loading on a background
 * thread.
 */
class DataModel extends Observable implements Runnable {

  // The image data structure contains four items:
  // - Vector imageList containing the Images.
  // - Vector imageFileList containing names of the files for the Images.
  // - Vector obsListList containing Vectors of Observations
  // - int numberOfImages containing the number of Images actually loaded

  // Data element naming conventions - images
  // - indexes start at zero.
  // - "currentImage" is the Image object for the currently displayed image.
  // - "selectedImage" is the index for the currently displayed image.
  //   (it is -1 when no image is displayed).

  // Data element naming conventions - observations
  // - indexes start at zero.
  // - "currentObsList" is the Vector containing reference data for the current image.
  // - "selectedObs" is the index for the currently selected observation.
  //   (it is in the range delimited by -1 = no selected observation and
  //   currentObsList.size() - 1 = last observation).

  int numberOfImages;
  String dataDirName;
  String dataFileName;

  Vector imageList = new Vector();
  Vector imageFileList = new Vector();
  Image currentImage;
  int selectedImage;

  Vector obsListList = new Vector();
  Vector currentObsList;
  int selectedObs;

  /**
   * Set to true by every edit and reset to false by loading.
   */
  boolean dirtyFlag;

  String appDirectory;
  boolean markersShowingFlag = false;
  boolean labelsShowingFlag = true;
  boolean editFlag = false;

  Atlas97 theApplication;

  int lengthDetent = Atlas97.INITIAL_LENGTH_DETENT;
  int angleDetent = Atlas97.INITIAL_ANGLE_DETENT;

  static final int ARROW_MODE = 1;
  static final int DOT_MODE = 2;

  int editMode = ARROW_MODE;

  // Turnkey series information
  boolean turnkeyFlag;
  /**
   * -1 until a turnkey series is loaded.
   */
  int turnkeySeriesNum = -1;
  int turnkeyImageNum = -1;
  Vector turnkeyFileList;
  Vector turnkeyDescList;
  Vector turnkeyBriefList;
  Vector turnkeyFirstList;
  Vector turnkeySeriesList;
  Vector turnkeySearchList;
  Vector turnkeyFoundList = new Vector();

  private Observation theNewObs;
  private MediaTracker theTracker;
  private int firstImage;
  private ImageView theImageView;

  DataModel(Atlas97 theApplication) {
    this.theApplication = theApplication;
    this.clearState();
    // This must be set before readTurnkey, which builds its file path from it.
    this.appDirectory = System.getProperty("user.dir");

    // Read the turnkey information file.
    turnkeyFlag = readTurnkey();
    // Without turnkey data the application opens with markers, labels and editing enabled.
    if (!turnkeyFlag) {
      markersShowingFlag = true;
      labelsShowingFlag = true;
      editFlag = true;
    }
  }

  // Thread that loads data image files
  // to avoid holding up the display thread

  public void run() {
    // Each image is registered under an ID equal to its position, then waited on one ID at a time
    // in list order. An interruption is ignored and the wait moves on to the next ID.
    for (int i = 0; i < numberOfImages; i++) {
      int j = getSeqNumber(i);
      if (j >= 0) {
        theTracker.addImage((Image)imageList.elementAt(j), i);
      }
    }
    for (int i = 0; i < numberOfImages; i++) {
      try {
        theTracker.waitForID(i);
      } catch (InterruptedException e) {
      }
    }
  }

  // Select an observation, if it is not out-of-range
  // or the same as the currently selected observation.

  void selectObs(int theIndex) {
    if (theIndex != selectedObs) {
      // The range check is needed because removeObservation shrinks the list before calling this,
      // so the old index may point past its end.
      if (selectedObs >= 0 && selectedObs < currentObsList.size()) {
        ((Observation)currentObsList.elementAt(selectedObs)).hilightFlag = false;
      }
      // A non-negative index must be below currentObsList.size(); it is not checked here.
      if (theIndex >= 0) {
        ((Observation)currentObsList.elementAt(theIndex)).hilightFlag = true;
      }
      selectedObs = theIndex;
      // Any negative index means no selection. -2 is used only to force observers to be notified,
      // and is stored as -1.
      if (selectedObs < -1) {
        selectedObs = -1;
      }
      setChanged();
      notifyObservers();
    }
  }

  // Select an image, if it is not out-of-range
  // or the same as the currently selected image.

  synchronized void selectImage(int theIndex) {
    if (theIndex >= 0
    &&  theIndex < imageList.size()
    &&  theIndex != selectedImage) {
      // The highlight must be cleared in the old list before currentObsList is replaced.
      if (selectedObs >= 0) {
        ((Observation)currentObsList.elementAt(selectedObs)).hilightFlag = false;
      }
      currentImage = (Image)imageList.elementAt(theIndex);
      selectedImage = theIndex;
      currentObsList = (Vector)obsListList.elementAt(theIndex);
      selectedObs = -1;
    }
    // Observers are notified even when the index is rejected or unchanged.
    setChanged();
    notifyObservers();
  }

  // Set the state of the markers/labels display options

  void setDisplayState(boolean markers, boolean labels, boolean edit) {
    markersShowingFlag = markers;
    labelsShowingFlag = labels;
    editFlag = edit;
    // Passing -2 forces a notification. It never equals selectedObs, which stays at -1 or above,
    // and selectObs stores it as -1, clearing any highlight.
    selectObs(-2);
  }

  // Set the edit mode

  void setEditMode(int aMode) {
    editMode = aMode;
    setChanged();
    notifyObservers();
  }

  void setImageView(ImageView aView) {
    theImageView = aView;
  }

  // Reads a directory and associated description file, then
  // instantiates an Image object for each image file.
  // "dataFileName" is a String containing the file name of the
  // data description file.
  // "dirName" is a String containing the directory path name for data files.
  // "theImageView" is the Component for which the images are tracked by a MediaTracker.

  void loadSeries(String dirName, String dataFileName, Component theImageView) {
    // Save the directory and file name strings.
    this.dataDirName = dirName;
    this.dataFileName = dataFileName;
    synchronized(this) {
      theTracker = new MediaTracker(theImageView);
      // readDescriptionFile appends to imageFileList and obsListList, so they must already be
      // empty. dirName must end with a separator because paths are built by concat.
      readDescriptionFile(dataDirName.concat(dataFileName));
      for (int i = 0; i < imageFileList.size(); i++) {
        Image theImage = theApplication.getToolkit()
          .getImage(dataDirName.concat((String)imageFileList.elementAt(i)));
        imageList.addElement(theImage);
      }
      numberOfImages = imageList.size();
    }

    // Initiate thread to load the images.
    Thread theLoadImageThread = new Thread(this);
    // Minimum priority keeps image loading from holding up the display. The lists and
    // numberOfImages are complete before start, since run() reads them.
    theLoadImageThread.setPriority(Thread.MIN_PRIORITY);
    theLoadImageThread.start();

    // Objects in memory match objects on disk.
    dirtyFlag = false;

    // Select the designated first image to be displayed.
    selectImage(firstImage);
  }

  // Called if selected series is a turnkey series.
  // "theSeriesNum" is an integer containing the index
  // of the turnkey series in the Vector turnkeySeriesList.

  void loadSeries(int theSeriesNum, int theFirstImage, int theFirstObs) {
    int firstImageNum = -1;
    synchronized (this) {
      // Unhilight any selected observation.
      if (selectedObs >= 0) {
        ((Observation)currentObsList.elementAt(selectedObs)).hilightFlag = false;
      }

      // Make sure the current collection is cleared out.
      this.imageList.removeAllElements();
      // Unhighlighting has to come first, since clearState drops currentObsList and selectedObs.
      this.clearState();

      // Instantiate the requested collection.
      // "theRec" is the SeriesRec holding data for the series.
      SeriesRec theRec = (SeriesRec)turnkeySeriesList.elementAt(theSeriesNum);
      // theImageView comes from setImageView, which must be called before a turnkey series is
      // loaded.
      theTracker = new MediaTracker(theImageView);

      // Replicate the turnkey data for this series. Each image gets a copy of its list, so that
      // cleanUp empties the copies and not the series' own lists.
      this.obsListList = new Vector();
      for (int i = 0; i < theRec.imagePathList.size(); i++) {
        Image theImage = theApplication.getToolkit()
          .getImage(((String)theRec.imagePathList.elementAt(i)));
        imageList.addElement(theImage);
        obsListList.addElement(((Vector)theRec.obsListList.elementAt(i)).clone());
      }

      // Update internal state.
      turnkeySeriesNum = theSeriesNum;
      if (theFirstImage >= 0) {
        firstImageNum = theFirstImage;
      } else {
        // A negative theFirstImage falls back to the first-image number read from the turnkey file
        // for this series.
        firstImageNum = ((Integer)turnkeyFirstList.elementAt(theSeriesNum)).intValue();
      }
      numberOfImages = imageList.size();
    }

    // Initiate thread to load the images.
    Thread theLoadImageThread = new Thread(this);
    theLoadImageThread.setPriority(Thread.MIN_PRIORITY);
    theLoadImageThread.start();

    // Objects in memory match objects on disk.
    dirtyFlag = false;

    // Select the designated first image to be displayed.
    selectImage(firstImageNum);
    // The observation is selected only after selectImage has set currentObsList for the new image.
    if (theFirstObs >= 0) {
      selectObs(theFirstObs);
    }
  }

  // Adds theObs to the currentObsList and sets selectedObs.
  // "theObs" is the Observation to be added.

  void addObservation(Observation theObs) {
    boolean addedOK = false;

    // Insert the theObs in current observation list, based on
    // increasing value of the marker label (case insensitive).
    // If it is beyond the end of the list, append it.
    loop: {
      int listSize = currentObsList.size();
      Observation obs;
      for (int i = 0; i < listSize; i++) {
        obs = (Observation)currentObsList.elementAt(i);
        // Labels are compared upper-cased, and strict less-than places an equal label after the
        // existing ones. Example: inserting "b" into "A","C" lands at index 1, and inserting "a"
        // lands after "A".
        if (theObs.markerLabel.toUpperCase().compareTo(
          obs.markerLabel.toUpperCase()) < 0) {
          currentObsList.insertElementAt(theObs, i);
          addedOK = true;
          break loop;
        }
      }
      if (!addedOK) {
        currentObsList.addElement(theObs);
      }
    }

    dirtyFlag = true;

    selectObs(currentObsList.indexOf(theObs));
  }

  // Adds theSubMarker to the observation theObs.
  // "theObs" identifies the observation to add to.
  // "theSubMarker" is the submarker to add to the observation.

  void addSubMarker(Marker theSubMarker, Observation theObs) {

    theObs.subMarkerList.addElement(theSubMarker);

    dirtyFlag = true;

    setChanged();
    notifyObservers();
  }

  // Removes theObs from the currentObsList, if it is there.
  // "theObs" is the Observation to be removed.

  void removeObservation(Observation theObs) {
    currentObsList.removeElement(theObs);
    dirtyFlag = true;
    selectObs(-2);
  }

  // Removes theMarker from the subMarkerList of theObs.
  // If theMarker is not present in the subMarkerList,
  // then the removal does nothing.
  // "theObs" identifies the observation to remove from.
  // "theMarker" is the marker to remove from the observation's subMarkerList.

  void removeSubMarker(Marker theMarker, Observation theObs) {

    theObs.subMarkerList.removeElement(theMarker);

    dirtyFlag = true;

    setChanged();
    notifyObservers();
  }

  // Move theMarker to the new position indicated by theEndPoint

  void moveMarker(Marker theMarker, Point theEndPoint) {
    // Unlike addSubMarker and removeSubMarker, moving and rotating do not notify observers.
    theMarker.move(theEndPoint.x, theEndPoint.y);
    dirtyFlag = true;
  }

  // Rotate theMarker around its (x1,y1), to the new position
  // indicated by theEndPoint.

  void rotateMarker(Marker theMarker, Point theEndPoint) {
    // Compute polar coordinates for the new position relative to (x1,y1).
    double lengthD = Math.sqrt(
      ((theEndPoint.y - theMarker.y1) * (theEndPoint.y - theMarker.y1))
    + ((theEndPoint.x - theMarker.x1) * (theEndPoint.x - theMarker.x1)));
    // Example with lengthDetent 10 and angleDetent 15: an end point 30 right and 40 up of (x1,y1)
    // gives length 50, kept at 50. atan2(-40,30) is about -53.1 degrees, which rounds to -60 and
    // is negated to 60.
    double angleD = Math.atan2(
      theEndPoint.y - theMarker.y1,
      theEndPoint.x - theMarker.x1);

    // Apply the detents.
    int length = (int) (Math.round(lengthD / lengthDetent) * lengthDetent);
    // The sign is flipped because screen y grows downward, so a counter-clockwise turn on screen
    // gives a positive angle.
    int angle = -(int) (Math.round(
      angleD * 180.0 / Math.PI / angleDetent) * angleDetent);

    // Apply the rotation to the marker.
    if (theMarker.parentObservation.mainMarker == theMarker) {
      theMarker.rotate(angle, length, theMarker.parentObservation.markerLabel);
    } else {
      theMarker.rotate(angle, length, "");
    }
    dirtyFlag = true;
  }

  // Inserts a new image before/after the current image.
  // If there are no images yet, it is set as the first image.
  // "dirName" is the directory containing the new file.
  // "fileName" is the filename of the new file.
  // "appendFlag" controls whether image is appended or inserted.

  void addImage(String dirName, String fileName, boolean appendFlag) {
    // Example: with image 2 selected, appending puts the new image at 3 and inserting puts it at
    // 2. With no image selected it goes to 0.
    int newIndex = 0;

    // Compute the index the image is to be added at.
    if (selectedImage >= 0) {
      if (appendFlag) {
        newIndex = selectedImage + 1;
      } else {
        newIndex = selectedImage;
      }
    }

    // Load the Image object.
    Image anImage = theApplication.getToolkit().getImage(
      dirName.concat(fileName));
    this.imageList.insertElementAt(anImage, newIndex);
    this.imageFileList.insertElementAt(fileName, newIndex);
    this.obsListList.insertElementAt(new Vector(), newIndex);
    ++this.numberOfImages;

    // Set a dummy current list index to trick selectImage().
    currentImage = null;
    // With selectedImage at -1, selectImage cannot skip the call as the same image. When inserting
    // before, newIndex equals the old selectedImage, and the new Image would otherwise not be
    // shown.
    selectedImage = -1;

    // Objects in memory no longer match objects on disk.
    dirtyFlag = true;

    // Select the new image.
    selectImage(newIndex);

  }

  // Removes selected image from the data structure.

  void removeImage() {

    // Get rid of the Image object.
    ((Image)this.imageList.elementAt(selectedImage)).flush();
    // selectedImage must be a valid index. The three lists are kept parallel, so the same index is
    // removed from each.
    this.imageList.setElementAt(null, selectedImage);
    this.imageList.removeElementAt(selectedImage);

    // Get rid of the associated file name.
    this.imageFileList.setElementAt(null, selectedImage);
    this.imageFileList.removeElementAt(selectedImage);

    // Get rid of the associated observations list.
    int obsListSize = ((Vector)this.obsListList.elementAt(selectedImage)).size();
    for (int i = 0; i < obsListSize; i++) {
      ((Vector)this.obsListList.elementAt(selectedImage)).setElementAt(null, i);
    }
    ((Vector)this.obsListList.elementAt(selectedImage)).removeAllElements();
    this.obsListList.setElementAt(null, selectedImage);
    this.obsListList.removeElementAt(selectedImage);

    // Fix counter.
    --numberOfImages;

    // Select the replacement image, the one with the same index,
    // or the new end-of-list image if previous one was selected.
    int newIndex = selectedImage;
    // Example: with three images and index 2 selected, two remain and index 1 is selected.
    // Removing the only image gives -1, which selectImage rejects, so nothing is displayed.
    if (selectedImage >= numberOfImages) {
      newIndex = numberOfImages - 1;
    }

    // Set a dummy current list index to trick selectImage().
    currentImage = null;
    selectedImage = -1;
    currentObsList = null;
    // selectedObs is reset as well, so selectImage does not try to unhighlight an observation in
    // the list just removed.
    selectedObs = -1;

    // Objects in memory no longer match objects on disk.
    dirtyFlag = true;

    // Select the new image.
    selectImage(newIndex);

  }

  // Duplicates the observation list of selectedImage into either
  // the immediately following or preceding image.
  // "afterFlag" indicates the image into which to duplicate
  // the list.  True means duplicate into the image
  // after the current image, False means duplicate into the
  // image before the current image.

  void duplicateObs(boolean afterFlag) {
    // Set the destination image.
    int newIndex;
    if (afterFlag) {
      newIndex = selectedImage + 1;
    } else {
      newIndex = selectedImage - 1;
    }
    // At the first or last image there is no neighbour in that direction, and nothing changes.
    if (newIndex < 0
    ||  newIndex >= numberOfImages) {
      return;
    }

    // Make a deep copy of the observation list into a new Vector.
    Vector originalList = (Vector) obsListList.elementAt(selectedImage);
    Vector dupList = new Vector(originalList.size());
    for (int i = 0; i < originalList.size(); i++) {
      // Each Observation is cloned so that edits in one image do not show in the other.
      dupList.addElement(((Observation) originalList.elementAt(i)).clone());
    }
    // The destination's previous observations are replaced, not merged.
    obsListList.setElementAt(dupList, newIndex);

    // Objects in memory no longer match objects on disk.
    dirtyFlag = true;

    selectImage(newIndex);
  }

  // Removes any data structure items.
  // Assumes that saving to file has been completed.

  void cleanUp() {

    // Release each image and its observations.
    int loadCnt = this.imageList.size();
    // This assumes obsListList has at least as many entries as imageList, since the two are filled
    // in parallel.
    for (int j = 0; j < loadCnt; j++) {
      ((Image)this.imageList.elementAt(j)).flush();
      this.imageList.setElementAt(null, j);
      int obsListSize = ((Vector)this.obsListList.elementAt(j)).size();
      for (int i = 0; i < obsListSize; i++) {
        ((Vector)this.obsListList.elementAt(j)).setElementAt(null, i);
      }
      ((Vector)this.obsListList.elementAt(j)).removeAllElements();
    }
    this.imageList.removeAllElements();
    this.imageFileList.removeAllElements();
    this.obsListList.removeAllElements();
    this.clearState();

    setChanged();
    notifyObservers();
  }

  // Reads a data description file and creates observations for the image series.
  // "fileName" is the name of the description file constructed with the path name.

  private synchronized void readDescriptionFile(String fileName) {
    // File format is a sequence of entries of the form:
    // <marker type> <value 1> <value 2> <value 3> <marker label>
    // A marker type of -1 denotes an image entry whose label is the image
    // file name; the first image entry with value 1 equal to 0 is displayed first.
    // An empty marker label adds a sub-marker to the preceding observation.
    int theMarkerType, theValue1, theValue2, theValue3, imageIndx;
    String theMarkerLabel;
    firstImage = -1;
    FileInputStream in = null;
    try {
      in = new FileInputStream(fileName);
      StreamTokenizer stkn = new StreamTokenizer(in);
      stkn.eolIsSignificant(false);
      stkn.slashSlashComments(true);
      stkn.slashStarComments(true);
      imageIndx = 0;
      // Numbers arrive in nval as doubles and are truncated. Labels are words or quoted strings in
      // sval, so an empty quoted string gives an empty label.
      while (stkn.nextToken() != StreamTokenizer.TT_EOF) {
        theMarkerType = (int) stkn.nval;
        stkn.nextToken();
        theValue1 = (int) stkn.nval;
        stkn.nextToken();
        theValue2 = (int) stkn.nval;
        stkn.nextToken();
        theValue3 = (int) stkn.nval;
        stkn.nextToken();
        theMarkerLabel = stkn.sval;
        if (theMarkerType == -1) {
          imageFileList.addElement(new String(theMarkerLabel));
          // Example: image entries whose value 1 reads 1, 0, 0 make the second image (index 1) the
          // first shown.
          if (firstImage < 0 && theValue1 == 0) {
            firstImage = imageIndx;
          }
          obsListList.addElement(new Vector());
          ++imageIndx;
        } else {
          // A marker entry must follow at least one image entry, because lastElement throws on an
          // empty list. Observations attach to the most recent image.
          Vector obsList = (Vector)obsListList.lastElement();
          newObservation(theMarkerLabel, theMarkerType,
            theValue1, theValue2, theValue3, obsList);
        }
      }
    } catch (IOException e) {
    } finally {
      // Closed on every way out, a parse that throws included.
      try {
        if (in != null) in.close();
      } catch (IOException e) {
      }
    }
    // Without a matching entry, or if the file cannot be read, image 0 is shown. An IOException
    // keeps whatever was parsed up to that point.
    if (firstImage < 0) {
      firstImage = 0;
    }
    // Cleared so that a blank-label entry in the next file cannot attach to an observation from
    // this one.
    theNewObs = null;
  }

  // Reads the turnkey information file and creates observations
  // for all series and create an index for searching.
  // Returns whether the turnkey information file is found.

  private boolean readTurnkey() {
    String theFileName, theDirName;
    try {
      FileInputStream in = new FileInputStream( appDirectory + "/" +
        Atlas97.PREF_DIR + "/" + Atlas97.TURNKEY_FILE);
      StreamTokenizer stkn = new StreamTokenizer(in);
      stkn.eolIsSignificant(false);
      stkn.slashSlashComments(true);
      stkn.slashStarComments(true);
      turnkeyFileList = new Vector();
      turnkeyDescList = new Vector();
      turnkeyBriefList = new Vector();
      turnkeyFirstList = new Vector();
      turnkeySeriesList = new Vector();
      turnkeySearchList = new Vector();
      // Each series takes four tokens: description file path relative to appDirectory,
      // description, brief text and first-image number.
      while (stkn.nextToken() != StreamTokenizer.TT_EOF) {
        turnkeyFileList.addElement(appDirectory + "/" + stkn.sval);
        stkn.nextToken();
        turnkeyDescList.addElement(new String(stkn.sval));
        stkn.nextToken();
        turnkeyBriefList.addElement(new String(stkn.sval));
        stkn.nextToken();
        turnkeyFirstList.addElement(new Integer((int)stkn.nval));
      }
      in.close();
      // An empty file counts as no turnkey data, so the constructor turns on markers, labels and
      // editing.
      if (turnkeyFileList.size() == 0) {
        return false;
      } else {
        // Load the turnkey series list with the image file list
        // and observation lists read for each series.
        for (int seriesIndex = 0; seriesIndex < turnkeyFileList.size(); seriesIndex++) {
          theFileName = (String)turnkeyFileList.elementAt(seriesIndex);
          // Example: "a/b/c.txt" gives "a/b/", keeping the trailing slash.
          theDirName = theFileName.substring(0, theFileName.lastIndexOf('/') + 1);
          // Fresh Vectors are made per series because readDescriptionFile appends to these fields,
          // so each SeriesRec keeps its own pair.
          imageFileList = new Vector();
          obsListList = new Vector();
          readDescriptionFile(theFileName);
          turnkeySeriesList.addElement(
          new SeriesRec(theDirName, imageFileList, obsListList));
        }
      }
    } catch (IOException e) {
      return false;
    }

    // Also create a search list that will allow accessing
    // all markers in all series in a sorted order.
    for (int seriesIndex = 0; seriesIndex < turnkeySeriesList.size(); seriesIndex++) {
      SeriesRec theRec = (SeriesRec)turnkeySeriesList.elementAt(seriesIndex);
      for (int imgListIndex = 0; imgListIndex < theRec.obsListList.size(); imgListIndex++) {
        Vector theList = (Vector)theRec.obsListList.elementAt(imgListIndex);
        for (int obsIndex = 0; obsIndex < theList.size(); obsIndex++) {
          String markerLabel = ((Observation)theList.elementAt(obsIndex)).markerLabel;
          // One entry per observation. Its three indices match the arguments of loadSeries(int,
          // int, int).
          turnkeySearchList.addElement(new SearchRec(markerLabel, seriesIndex, imgListIndex, obsIndex));
        }
      }
    }

    // Sort the turnkey search list in place.
    SearchRec.shellSort(turnkeySearchList);

    return true;
  }

  /**
   * Maps a load position to an image index. It returns its argument, so images are tracked in list
   * order.
   */
  private int getSeqNumber(int seqPosition) {
    return seqPosition;
  }

  // Creates a new Observation from input data and adds it to obsList.
  // If theMarkerLabel is not a blank String, then a new Observation is created
  // from the passed values and added to obsList.
  // If theMarkerLabel is a blank String, then a new sub-marker is created
  // from the passed values and added to the most recently created Observation.
  // "theMarkerLabel" is the marker name for a new Observation, or blank for sub-marker.
  // "theX", "theY", "theAngle" and "theLength" are the marker's values from the file.
  // "obsList" is the Vector of Observations to add the new observation to.

  private void newObservation(String theMarkerLabel, int theX,
    int theY, int theAngle, int theLength, Vector obsList) {

    if (theMarkerLabel.length() > 0) {
      theNewObs = new Observation(theMarkerLabel, theX, theY, theAngle, theLength);
      obsList.addElement(theNewObs);
    } else {
      // A blank label attaches to the last Observation created from this file, so the first marker
      // entry of a file must have a label.
      theNewObs.addSubMarker(theX, theY, theAngle, theLength);
    }
  }

  // Initializes or resets data object state.

  private synchronized void clearState() {
    // Resets selection and counters only. The image, file and observation lists are left for
    // callers to empty.
    this.numberOfImages = 0;
    this.dataDirName = null;
    this.dataFileName = null;
    this.currentImage = null;
    this.selectedImage = -1;
    this.currentObsList = null;
    this.selectedObs = -1;
    this.dirtyFlag = false;
  }
}
