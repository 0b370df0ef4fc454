import java.awt.Component;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Image observer that repaints a component once the image
 * has fully loaded or loading was aborted.
 */

class SimpleObserver implements ImageObserver {
	/**
	 * The component to repaint when the image is done.
	 */
	private Component onBehalf;
/**
		 * @param _onBehalf component to repaint when the image is fully loaded
		 */

		SimpleObserver(Component _onBehalf) { // constructor
		onBehalf = _onBehalf;
	}
/**
		 * Repaints the component and stops further updates once the
		 * image is complete or aborted; otherwise asks for more updates.
		 * @param img An Image
		 * @param infoflags the ImageObserver status flags
		 * @param x X origin
		 * @param y Y origin
		 * @param width Image width
		 * @param height Image height
		 */

		public boolean imageUpdate(Image img, int infoflags, int x, int y,
								   int width, int height) {

		// Repaints only once loading is complete or aborted, not on partial updates.
		if ((infoflags & (ImageObserver.ALLBITS | ImageObserver.ABORT)) !=
		    0) {
			onBehalf.repaint();
		}

		// Returning false tells AWT no more updates are needed for this image. Returning true
		// keeps them coming.
		return ((infoflags & (ImageObserver.ALLBITS | ImageObserver.ABORT)) ==
							0);
	}
}
