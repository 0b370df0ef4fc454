import java.awt.Color;
import java.awt.Graphics;

/**
 * 32x28 state button drawn as a white rounded face with a black arrow icon.
 */
class ArrowButton extends StateButton {

    /**
     * Five points; the last repeats the first to close the outline. They are relative to the icon
     * origin and are shifted by xd, yd in the constructor.
     */
    private int[] xp = { 
        0, 0, 3, 7, 0 
    };

    private int[] yp = {
        0, 10, 7, 7, 0 
    };
        
    private int np = 5;
    private int xd = 12;
    private int yd = 7;

    ArrowButton() {
        // The shift edits these per-instance arrays once. If they were shared, each new button
        // would shift them again.
        super(32, 28, "", Atlas97.BG_COLOR2, false, false);

        // Adjustments to put arrow in center of button
        for (int i=0;i<np;i++) {
            xp[i] += xd;
            yp[i] += yd;
        }
    }

    /**
        Draw the button in its up state.
    */

    public void drawButtonUp(Graphics g) {

        g.setColor(Color.white);
        g.fillRoundRect(4,4,w-8,h-8,8,8);

        g.setColor(Color.black);     
        g.drawRoundRect(4,4,w-8,h-8,8,8);

        g.setColor(Atlas97.BG_COLOR2);
        g.drawRoundRect(0,0,w,h,10,10);
        g.drawRoundRect(1,1,w-2,h-2,8,8);

        // Draw arrow icon on button
        g.setColor(Color.black);
	g.fillPolygon(xp, yp, np);
        // The arrow's tail uses the same offset. For example, the first line runs from (18,20) to
        // (15,14).
        g.drawLine(6+xd, 13+yd, 3+xd, 7+yd);
        g.drawLine(5+xd, 13+yd, 2+xd, 7+yd);
        g.drawPolygon(xp, yp, np);
    }

    /**
        Draw the button in its down state.
    */

    public void drawButtonDown(Graphics g) {

        g.setColor(Color.white);
        g.fillRoundRect(4,4,w-8,h-8,8,8);

        g.setColor(Color.black);     
        g.drawRoundRect(4,4,w-8,h-8,8,8);

        // The down state differs only in the light gray outer rim.
        g.setColor(Color.lightGray);
        g.drawRoundRect(0,0,w,h,10,10);
        g.drawRoundRect(1,1,w-2,h-2,8,8);

        // Draw arrow icon on button
        g.setColor(Color.black);
	g.fillPolygon(xp, yp, np);
        g.drawLine(6+xd, 13+yd, 3+xd, 7+yd);
        g.drawLine(5+xd, 13+yd, 2+xd, 7+yd);
        g.drawPolygon(xp, yp, np);
    }

}
