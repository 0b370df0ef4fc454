import java.awt.Color;
import java.awt.Event;

////////////////////////////
// The Toggling IconButton
////////////////////////////

class StateButton extends IconButton {

	// attributes
	private boolean buttonState = false;	// "on" or "off" state
	private boolean toggleFlag;				// toggling or normal

	// constructor -- just call the super constructor
	//				  and set the toggle flag.

	StateButton (int w, int h, String s, Color c, boolean f, boolean t) {
		super(w, h, s, c, f);
		toggleFlag = t;
	}

	// getState and setState -- accessor methods for the
	//							state of a button

	public boolean getState() {
		return (buttonState);
	}

	public void setState(boolean v) {
		buttonState = v;
		// The drawn pressed look is kept equal to the logical state.
		buttonDown = buttonState;
		repaint();
	}

	// handleEvent -- handle GUI events for the button

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.MOUSE_DOWN) {
			if (!buttonDown) {
				buttonDown = true;
				repaint();
			}
		} else if (evt.id == Event.MOUSE_UP) {
			if (inside(evt.x, evt.y)) {
				if (toggleFlag) {
					// A toggling button flips on each click. A non-toggling one latches true, and
					// only setState clears it.
					buttonState = !buttonState;
				} else {
					buttonState = true;
				}

				buttonDown = buttonState;
				repaint();
				// Returning false lets the mouse-up pass on to the container, which acts on the
				// click, for example SelectControlView.mouseUp.
				return (false);
			} else {
				if (buttonDown != buttonState) {
					buttonDown = buttonState;
					repaint();
				}
			}
		} else if (evt.id == Event.MOUSE_EXIT) {
			if (buttonDown != buttonState) {
				buttonDown = buttonState;
				repaint();
			}
		} else if (evt.id == Event.MOUSE_DRAG) {
			// Dragging back inside shows the button pressed again. Dragging out restores the look
			// of the current state.
			if (inside(evt.x, evt.y)) {
				if (!buttonDown) {
					buttonDown = true;
					repaint();
				}
			} else {
				if (buttonDown != buttonState) {
					buttonDown = buttonState;
					repaint();
				}
			}
		}

		return (true);
	}
}
