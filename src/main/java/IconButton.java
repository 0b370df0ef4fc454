/*
 * Canvas button that draws a rounded face w by h, with an optional text label centered below it.
 * handleEvent tracks the pressed state from mouse events and repaints only when that state
 * changes. paint clears the whole area, draws the label, then calls drawButtonUp or
 * drawButtonDown, which subclasses override to draw their icons. Every event is consumed, except a
 * release inside a pressed button, which is passed on so the container's mouseUp can act on it.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

class IconButton extends Canvas
{
    /**
     * Size of the button face alone, excluding the label; subclasses draw inside this box.
     */
    protected int w, h;

    private int labelWidth;
    private int labelHeight;

    private String buttonName;
    private Color bgColor;

    /**
     * True while pressed with the pointer over the button; paint uses it to choose the down or up
     * drawing.
     */
    boolean buttonDown;

    private Font buttonFont;

    IconButton (int w, int h, String name, Color c, boolean labelFlag)
    {
        this.w = w;
        this.h = h;
        buttonName = name;
        bgColor = c;
        buttonDown = false;

        buttonFont = Atlas97.CONTROL_LABEL_FONT;

        // When labelFlag is false, labelWidth and labelHeight stay 0. No label space is reserved
        // and paint draws no text.
        FontMetrics fm = getFontMetrics (buttonFont);

        if (labelFlag)
        {
            labelWidth = fm.stringWidth (buttonName);
            labelHeight = fm.getHeight();
        }

        // The component's height adds the label height, so the label sits under the face.
        resize (this.w,this.h+labelHeight);
    }

    String getLabel()
    {
        return buttonName;
    }

    /**
     * Dragging outside a pressed button lifts it, and dragging back in presses it again. Leaving
     * the button clears the press, so a release outside never reaches the container.
     */
    public boolean handleEvent (Event e)
    {
        if (e.id == Event.MOUSE_DOWN)
        {
            if (!buttonDown)
            {
                buttonDown = true;
                repaint();
            }
        }

        else if (e.id == Event.MOUSE_UP)
        {
            if (buttonDown)
            {
                buttonDown = false;
                repaint();

                // let the release inside the button reach the container
                if (inside (e.x,e.y)) return false;
            }
        }

        else if (e.id == Event.MOUSE_EXIT)
        {
            if (buttonDown)
            {
                buttonDown = false;
                repaint();
            }
        }

        else if (e.id == Event.MOUSE_DRAG)
        {
            if (inside (e.x,e.y))
            {
                if (!buttonDown)
                {
                    buttonDown = true;
                    repaint();
                }
            }

            else if (buttonDown)
            {
                buttonDown = false;
                repaint();
            }
        }

        return true;
    }

    /**
     * Skips the default clear before painting, because paint itself fills the whole area.
     */
    public void update (Graphics g)
    {
        paint (g);
    }

    public void paint (Graphics g)
    {
        g.setColor (bgColor);
        g.fillRect (0,0,w,h+labelHeight);

        if (labelWidth > 0)
        {
            g.setFont (buttonFont);
            g.setColor (Color.black);
            // Centers the label and puts its baseline at the bottom edge; with w 43 and a label 25
            // wide, the text starts at x 9.
            g.drawString (buttonName,(w-labelWidth)/2,h+labelHeight);
        }

        if (buttonDown) drawButtonDown (g);
        else drawButtonUp (g);
    }

    public void drawButtonUp (Graphics g)
    {
        g.setColor (Color.white);
        g.fillRoundRect (0,0,w,h,8,8);
        g.setColor (Color.black);
        g.drawRoundRect (0,0,w,h,8,8);
    }

    public void drawButtonDown (Graphics g)
    {
        Color c = Color.white.darker();

        g.setColor (c);
        g.fillRoundRect (0,0,w,h,8,8);
        g.setColor (Color.black);
        g.drawRoundRect (0,0,w,h,8,8);
    }
}
