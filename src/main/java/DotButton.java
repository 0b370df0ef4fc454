import java.awt.Color;
import java.awt.Graphics;

/**
 * 32x28 state button drawn as a white rounded face with a black dot icon.
 */
class DotButton extends StateButton {

    private int xd = 12;
    private int yd = 7;

    DotButton() {
        super(32, 28, "", Atlas97.BG_COLOR2, false, false);
    }

    /**
        Draw the button in its up state.
    */

    public void drawButtonUp(Graphics g) {
        drawButton(g, Atlas97.BG_COLOR2);
    }

    /**
        Draw the button in its down state.
    */

    public void drawButtonDown(Graphics g) {
        drawButton(g, Color.lightGray);
    }

    /**
     * The two states differ only in the colour of the outer rim. The dot sits where ArrowButton
     * has its arrowhead, with the same tail below it.
     */
    private void drawButton(Graphics g, Color rim) {

        g.setColor(Color.white);
        g.fillRoundRect(4,4,w-8,h-8,8,8);

        g.setColor(Color.black);     
        g.drawRoundRect(4,4,w-8,h-8,8,8);

        g.setColor(rim);
        g.drawRoundRect(0,0,w,h,10,10);
        g.drawRoundRect(1,1,w-2,h-2,8,8);

        // Draw dot icon on button
        g.setColor(Color.black);
        g.fillOval(xd, yd, 2*Atlas97.DOT_RADIUS, 2*Atlas97.DOT_RADIUS);
        g.drawLine(6+xd, 13+yd, 3+xd, 7+yd);
        g.drawLine(5+xd, 13+yd, 2+xd, 7+yd);
    }
}
