import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

////////////////////////
// The TITLE Panel
////////////////////////

// The title panel is just an image.

class TitlePanel extends Panel {

	// attribute:

	private Image theImage;				// the image

	// constructor -- just squirrel the image object away

	TitlePanel (Image i) {
		super();
		theImage = i;
	}

	// paint - paint it!

	public void paint(Graphics g) {
		// The panel is the observer, so it repaints as the image loads.
		g.drawImage(theImage, 0, 0, this);
	}

	// minimumSize & preferredSize -- these methods are provided
	//								  so that the layout manager can
	//								  properly position us

	public Dimension minimumSize() {
		// Width 10 is only a floor. The height is fixed, and preferredSize returns the same value,
		// so the title keeps this height.
		return (new Dimension(10, Atlas97.TITLE_HEIGHT));
	}

	public Dimension preferredSize() {
		return (minimumSize());
	}
}
