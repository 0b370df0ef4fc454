/*
 * Icon button 43 by 25 with the label "First" drawn beneath. Its face shows a bar and an arrowhead
 * pointing left, drawn light gray when up and gray when pressed.
 */
import java.awt.Color;
import java.awt.Graphics;

class FirstButton extends IconButton
{
    /**
     * Arrowhead outline relative to its own corner. The constructor shifts each point by (19,5),
     * so the shape spans x 19..28 and y 5..19, just right of the bar at x 14..18.
     */
    private int xp[] = {9,6,0,0,6,9,9};
    private int yp[] = {0,0,6,8,14,14,0};
    private int np = 7;

    FirstButton()
    {
        super (43,25,"First",Atlas97.BG_COLOR,true);

        for (int i=0; i<np; i++)
        {
            xp[i] += 19;
            yp[i] += 5;
        }
    }

    public void drawButtonUp (Graphics g)
    {
        g.setColor (Color.white);
        g.fillRoundRect (0,0,w,h,8,8);
        g.setColor (Color.black);
        g.drawRoundRect (0,0,w,h,8,8);
        g.setColor (Color.lightGray);
        g.fillRect (14,5,4,14);
        g.fillPolygon (xp,yp,np);
        g.setColor (Color.black);
        g.drawRect (14,5,4,14);
        g.drawPolygon (xp,yp,np);
    }

    public void drawButtonDown (Graphics g)
    {
        Color c = Color.white.darker();

        g.setColor (c);
        g.fillRoundRect (0,0,w,h,8,8);
        g.setColor (Color.black);
        g.drawRoundRect (0,0,w,h,8,8);
        g.setColor (Color.gray);
        g.fillRect (14,5,4,14);
        g.fillPolygon (xp,yp,np);
        g.setColor (Color.black);
        g.drawRect (14,5,4,14);
        g.drawPolygon (xp,yp,np);
    }
}
