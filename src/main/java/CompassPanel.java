import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class CompassPanel extends Panel {

    private Image theImage;

    /**
        Create the Java panel containing the compass icon.
    */

    CompassPanel(Image theImage) {
        super();

        this.theImage = theImage;
    }

    /**
        Draw the icon.
    */

    public void paint(Graphics g) {

        // Horizontal offset of the icon within the panel
        int xOffset = (size().width - 6 * theImage.getWidth(this)/5)/2;
        // Centers a box 6/5 of the image width. A 100-wide panel with a 50-wide image gives
        // (100-60)/2 = 20.
        g.drawImage(theImage, xOffset, 4, this);
    }
}
