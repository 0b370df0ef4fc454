/*
 * Draws a right-pointing arrow icon on a rounded-rectangle button, light grey on white when raised
 * and grey on darker white when pressed.
 */
import java.awt.Color;
import java.awt.Graphics;

class NextButton extends IconButton {

    /**
     * Closed seven-point outline, its last point repeating the first, in a 10 by 15 box with the
     * tip at x 9 between y 6 and 8.
     */
    private int[] xp = new int[] {0, 3, 9, 9, 3, 0, 0};
    private int[] yp = new int[] {0, 0, 6, 8, 14, 14, 0};
    private int   np = 7;

    NextButton() {
        super(43, 25, "Next", Atlas97.BG_COLOR, true);
        for (int i=0; i<np; i++) {
            // Shifts each instance's own arrays once into the button: (0,0) becomes (17,5) and the
            // tip becomes (26,11) to (26,13).
            xp[i] += 17; yp[i] += 5;
        }
    }

    public void drawButtonUp(Graphics g) {
        g.setColor(Color.white);
        g.fillRoundRect(0, 0, w, h, 8, 8);
        g.setColor(Color.black);
        g.drawRoundRect(0, 0, w, h, 8, 8);
        g.setColor(Color.lightGray);
        g.fillPolygon(xp, yp, np);
        g.setColor(Color.black);
        g.drawPolygon(xp, yp, np);
    } 

    public void drawButtonDown(Graphics g) {
        g.setColor(Color.white.darker());
        g.fillRoundRect(0, 0, w, h, 8, 8);
        g.setColor(Color.black);
        g.drawRoundRect(0, 0, w, h, 8, 8);
        g.setColor(Color.gray);
        g.fillPolygon(xp, yp, np);
        g.setColor(Color.black);
        g.drawPolygon(xp, yp, np);
    } 
}
