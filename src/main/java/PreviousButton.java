/*
 * Draws a left-pointing arrow icon on a rounded-rectangle button, mirroring the next button, with
 * lighter colours when raised and darker ones when pressed.
 */
import java.awt.Color;
import java.awt.Graphics;

class PreviousButton extends IconButton {

    /**
     * Mirror image of the next-button outline, with the tip at x 0 between y 6 and 8 and the last
     * point closing the shape.
     */
    private int[] xp = new int[] {9, 6, 0, 0, 6, 9, 9};
    private int[] yp = new int[] {0, 0, 6, 8, 14, 14, 0};
    private int   np = 7;

    PreviousButton() {
        super(43, 25, "Previous", Atlas97.BG_COLOR, true);
        for (int i=0; i<np; i++) {
            // Shifts each instance's own arrays once: (9,0) becomes (24,5) and the tip becomes
            // (15,11) to (15,13).
            xp[i] += 15; yp[i] += 5;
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
