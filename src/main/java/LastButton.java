import java.awt.Color;
import java.awt.Graphics;

/**
 * Mirror of FirstButton: a right-pointing arrowhead with a bar to its right. The outline is 43 by
 * 25, with the label drawn underneath.
 */
class LastButton extends IconButton
{
    /**
     * These points are shifted by (15,5) in the constructor, so the arrowhead spans x 15..24 and
     * the bar sits just right of it at x 25..29.
     */
    private int xp[] = {0,3,9,9,3,0,0};
    private int yp[] = {0,0,6,8,14,14,0};
    private int np = 7;

    LastButton()
    {
        super (43,25,"Last",Atlas97.BG_COLOR,true);

        for (int i=0; i<np; i++)
        {
            xp[i] += 15;
            yp[i] += 5;
        }
    }

    public void drawButtonUp (Graphics g)
    {
        drawButton (g,Color.white,Color.lightGray);
    }

    public void drawButtonDown (Graphics g)
    {
        drawButton (g,Color.white.darker(),Color.gray);
    }

    private void drawButton (Graphics g, Color face, Color icon)
    {
        g.setColor (face);
        g.fillRoundRect (0,0,w,h,8,8);
        g.setColor (Color.black);
        g.drawRoundRect (0,0,w,h,8,8);
        g.setColor (icon);
        g.fillRect (25,5,4,14);
        g.fillPolygon (xp,yp,np);
        g.setColor (Color.black);
        g.drawRect (25,5,4,14);
        g.drawPolygon (xp,yp,np);
    }
}
