import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

//
//         Class MyDialog defines small improvements to the java.awt.Dialog
//         class, mainly tooling for controlling positioning.
//

class MyDialog extends Dialog {

//
//             Constants
//

    static final int CENTER = 1;
    static final int TOP_LEFT = 2;
    static final int TOP_RIGHT = 3;
    static final int PSEUDO_CENTER = 4;

//
//             Edge offset for TOP_LEFT and TOP_RIGHT positioning
//

    private int MARGIN = 10;

//
//             MyDialog Constructor
//

    MyDialog(Frame f, boolean modalState) {
        super(f, modalState);
    }

//
//             MyDialog Constructor
//

    MyDialog(Frame f, String title, boolean modalState) {
        super(f, title, modalState);
    }

//
//             Dialog Positioner
//
//             Usage:
//
//             Point point = new Point(0, 0);
//             dialogPosition(size(), point, position);
//             move(point.x, point.y);
//

    public void dialogPosition(Dimension d,   // Request size d to position for.
                               Point     p,   // Point to set to dialog top pixel to move().
                               int  position  // CENTER, TOP_LEFT, TOP_RIGHT or PSEUDO_CENTER.
    ) {
        // p is an output parameter; both fields are always overwritten. Results go negative when
        // the dialog is larger than the screen.
        switch (position) {
            case CENTER: {
                p.x = (this.getToolkit().getScreenSize().width - d.width) / 2;
                p.y = (this.getToolkit().getScreenSize().height - d.height) / 2;
                return;
            }
            case PSEUDO_CENTER: {
                p.x = (this.getToolkit().getScreenSize().width - d.width) / 2;
                // Uses a quarter of the spare height, so the dialog sits above centre: a 768-high
                // screen and 200-high dialog give y=142, against 284 for CENTER.
                p.y = (this.getToolkit().getScreenSize().height - d.height) / 4;
                return;
            }
            case TOP_LEFT: {
                p.x = MARGIN;
                p.y = MARGIN;
                return;
            }
            case TOP_RIGHT: {
                // Screen 1024 wide, dialog 300 wide: x = 1024 - 300 - 10 = 714.
                p.x = this.getToolkit().getScreenSize().width - d.width - MARGIN;
                p.y = MARGIN;
                return;
            }
            // Unknown position codes put the dialog at the screen's top-left corner.
            default: {
                p.x = 0;
                p.y = 0;
                return;
            }
        }
    }
}
