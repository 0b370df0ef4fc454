import java.util.Vector;

////////////////////////
// SERIES RECORD DATA
////////////////////////

class SeriesRec {

	// attributes

	Vector imagePathList;		// full paths of image files
	Vector obsListList;			// vect-of-vects of Observations

	// constructor -- store the observation lists and build
	//				  the full image paths by prefixing each
	//				  image name with the given path.

	SeriesRec(String thePath, Vector images, Vector obsLists) {
		String imagePath;
		int i;

		// The caller's vector is stored as given, not copied.
		obsListList = obsLists;

		imagePathList = new Vector();

		for (i = 0; i < images.size(); i++) {
			// Plain concatenation, so thePath must already end with a separator.
			imagePath = thePath.concat((String) images.elementAt(i));
			imagePathList.addElement(imagePath);
		}
	}
}
