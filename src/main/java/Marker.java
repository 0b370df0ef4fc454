import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

//
// Graphical marker: an arrow or a dot with an optional label.
// The marker is passed a graphics object to draw on.
//
// Every marker `has a' parent observation.
//
class Marker {
    /**
     * (x1, y1) is the head. ang is in degrees, counterclockwise from the x axis. A negative len
     * selects a dot marker.
     */
    int x1;
    int y1;
    int ang;
    int len;                
    Observation parentObservation;      // a pointer

    private int x2;
    private int y2;
    private int xLowHead;
    private int xHighHead;
    private int yLowHead;
    private int yHighHead;
    private int xLowTail;
    private int xHighTail;
    private int yLowTail;
    private int yHighTail;
    
    /**
     * For an arrow these hold the four vertices of the closed arrowhead polygon. For a dot, index
     * 0 is the upper-left corner of the oval and index 1 is its width and height.
     */
    private int[] acx;
    private int[] acy;
    
    private int xText;
    private int yText;

    private int xBox;
    private int yBox;
    private int wBox;
    private int hBox;
    
    private boolean dotFlag;            // indicates which unique `draw' methods to use.

    private Color defaultColor;
    
    private double sideLength;          // arrow side length
    private double halfAngle;           // arrow `half angle' in radians!
    private FontMetrics fMetric;        // metrics of the label font
    
    // Construct a marker with head at (_x1, _y1); a negative length makes a dot marker.
    Marker(
        Observation parentObs,
        int _x1, int _y1,
        int _ang, int _len,
        String labelString,
        Color markerColor )
    { 
    
        // directly save baseline inputs
        this.parentObservation = parentObs;
        this.ang = _ang;
        this.len = _len;
        fMetric = Atlas97.IMAGE_LABEL_FONTMETRICS;
    
        x1 = _x1;
        y1 = _y1;
        
        // Calc end pt of tail
        x2 = (int)Math.round(Math.abs(len)*Math.cos(ang*Math.PI/180));
        y2 = (int)Math.round(Math.abs(len)*Math.sin(ang*Math.PI/180));
        
        // Angles are counterclockwise-positive; screen y grows downward,
        //     so the y offset is subtracted.
        x2 = x1 + x2;
        // Example: len 20 at ang 90 puts the tail at (x1, y1 - 20), straight above the head.
        y2 = y1 - y2;
        
        // Calc bbox coords of head
        xLowHead = x1 - Atlas97.MARKER_AREA/2;          // bbox of size MARKER_AREA
        // The bounds are inclusive on both sides. Example: MARKER_AREA 10 with x1 = 100 gives
        // 95..105.
        xHighHead = xLowHead + Atlas97.MARKER_AREA;
        yLowHead = y1 - Atlas97.MARKER_AREA/2;
        yHighHead = yLowHead + Atlas97.MARKER_AREA;
        
        // Calc bbox coords of tail
        xLowTail = x2 - Atlas97.MARKER_AREA/2;
        xHighTail = xLowTail + Atlas97.MARKER_AREA;
        yLowTail = y2 - Atlas97.MARKER_AREA/2;
        yHighTail = yLowTail + Atlas97.MARKER_AREA;
        
        // Arrow marker
        if (len >= 0) {
        
            // The direction runs from head to tail, so the wings spread back toward the tail and
            // the apex sits at the head. A zero length gives direction 0.
            double direction = Math.atan2(y2-y1, x2-x1);
            
            acx  = new int[4];
            acy = new int[4];
            
            sideLength = Atlas97.ARROW_SIDE_LENGTH;
            halfAngle = Atlas97.ARROW_HALF_ANGLE*Math.PI/180;
            
            acx[0] = x1;            // apex;
            acy[0] = y1;
            
            acx[1] = acx[0] + (int)Math.round(sideLength*Math.cos(direction+halfAngle));
            acy[1] = acy[0] + (int)Math.round(sideLength*Math.sin(direction+halfAngle));
            
            acx[2] = acx[0] + (int)Math.round(sideLength*Math.cos(direction-halfAngle));
            acy[2] = acy[0] + (int)Math.round(sideLength*Math.sin(direction-halfAngle));
            
            acx[3] = acx[0];        // close the polygon
            acy[3] = acy[0]; 
            
            dotFlag = false;
            
        } else  {
        
            // Dot marker
            acx  = new int[2];
            acy = new int[2];
            
            acx[0] = x1 - Atlas97.DOT_RADIUS;   // upper lft
            acy[0] = y1 - Atlas97.DOT_RADIUS;   
            
            // These are a size, not a point. That is why move shifts only index 0 of a dot.
            acx[1] = 2*Atlas97.DOT_RADIUS;       // size                     
            acy[1] = 2*Atlas97.DOT_RADIUS;   
            
            dotFlag = true;
        }

        setLabelPos(labelString);
        defaultColor = new Color(markerColor.getRGB());     // keep a private copy of the color
    }
    
    // Determines if a mouse `loc' is inside the head bbox (headFlag true)
    //   or the tail bbox (headFlag false).
    boolean within (int loc_x, int loc_y, boolean headFlag) {
        // Inclusive bounds, so a point on the edge of a box counts as a hit.
        if (headFlag) {
            if (loc_x >= xLowHead && loc_x <= xHighHead
                && loc_y >= yLowHead && loc_y <= yHighHead) return true;
            else return false;          
        } else {
            if (loc_x >= xLowTail && loc_x <= xHighTail
                && loc_y >= yLowTail && loc_y <= yHighTail) return true;
            else return false;  
        }   
    }

    // Move the marker so its head is at (_x1, _y1), translating all
    //     derived coordinates by the same offset.
    //
    void move (int _x1, int _y1) {

        // Get new Origin here
        int deltax = _x1 - x1;
        int deltay = _y1 - y1;

        // Update all marker coord offsets
        x1 += deltax;
        y1 += deltay;
        
        x2 += deltax;
        y2 += deltay;
        
        xLowHead += deltax; 
        xHighHead += deltax;
        yLowHead += deltay;
        yHighHead  += deltay;
        
        xLowTail += deltax;
        xHighTail += deltax;
        yLowTail += deltay;
        yHighTail += deltay;
        
        // Only the corner of a dot moves. Its index 1 is a size.
        if (! dotFlag) {
            for (int i=0; i < 4; i++) {
                acx[i] += deltax;
                acy[i] += deltay;
            }
        } else {
            acx[0] += deltax;
            acy[0] += deltay;
        }
        
        xText += deltax;
        yText += deltay;
        
        xBox += deltax;
        yBox += deltay;
    }

    // Rotate the marker about its head to a new angle and length.
    //
    void rotate (int _ang, int _leng, String _labelString) {
    
        int xOldTail = x2;
        int yOldTail = y2;
    
        // Update params; note that x1 and y1 never change
        ang = _ang;
        // The head, and with it the head box and the arrow apex, stays fixed.
        len = _leng;
        
        // Calc new end pt of the arrow frm direction
        x2 = (int)Math.round(Math.abs(len)*Math.cos(ang*Math.PI/180));
        y2 = (int)Math.round(Math.abs(len)*Math.sin(ang*Math.PI/180));
        
        x2 = x1 + x2;
        y2 = y1 - y2;
        
        // Translate tail bbox
        int xOffset = x2 - xOldTail;
        int yOffset = y2 - yOldTail;
        
        // The tail box moves by the same amount as the tail end.
        xLowTail += xOffset;
        xHighTail += xOffset;
        yLowTail += yOffset;
        yHighTail += yOffset;

        // Rotate arrow
        if (! dotFlag) {
            double direction = Math.atan2(y2-y1, x2-x1);
            // Only the two wings are recomputed. acx[0] and acy[0] stay at the head.
            acx[1] = acx[0] + (int)Math.round(sideLength*Math.cos(direction+halfAngle));
            acy[1] = acy[0] + (int)Math.round(sideLength*Math.sin(direction+halfAngle));
            
            acx[2] = acx[0] + (int)Math.round(sideLength*Math.cos(direction-halfAngle));
            acy[2] = acy[0] + (int)Math.round(sideLength*Math.sin(direction-halfAngle));
        } else {
            // For a dot the given length is stored negated. dotFlag never changes here.
            len = -len;
        }
        
        // set Lbl pos
        setLabelPos(_labelString);
    }
    

    void paint(Graphics g) {
        if (!dotFlag) {                                         // arrow draw call
            g.drawLine (x1, y1, x2, y2);
            g.fillPolygon (acx, acy, 4);
        } else {                                                // dot draw call

            // Draw the line only if not painting in the default color
            if (!this.defaultColor.equals(g.getColor())) {
                // A dot shows its line to the tail only when painted in a color other than its
                // default.
                g.drawLine (x1, y1, x2, y2); 
            }
            g.fillOval	(acx[0], acy[0], acx[1], acy[1]);
        }
    }

    void  paint (Graphics g, String labelString) {

        // Label box:
        g.setColor(Color.yellow);
        // Uses the box from the last setLabelPos. The label passed in should be the one measured
        // there, or the box will not fit the text.
        g.fillRect (xBox, yBox, wBox, hBox);
        
        // Marker text:
        g.setColor(Color.red);
        g.drawString(labelString, xText, yText);
    }
    
    public void finalize() {
        acx = null;
        acy = null;
        defaultColor = null;
        parentObservation = null;
    }
    
    // ---------------------------------------------------------
    // Location helper - recalc the label text pos near the tail end,
    //                   a little bit away along the marker direction,
    //                   and the label box around it.
    
    void setLabelPos (String labelString) {
        // An empty label leaves the previous text and box positions as they were. A non-empty
        // label makes charAt(0) below valid.
        if (!labelString.equals("")) {
            double direction = Math.atan2(y2-y1, x2-x1);
            double wbump = fMetric.charWidth(labelString.charAt(0));
            double hbump = fMetric.getAscent() * 0.6;
            
                xText = x2 +  (int)Math.round(
                        wbump*Math.cos(direction)-wbump/2);
                // Example: ang 0, a first character 8 wide and ascent 10 give xText = x2 + 4 and
                // yText = y2 + 3.
                yText = y2 + (int)Math.round(
                        hbump*Math.sin(direction)+hbump/2);
                
                // If the marker points more than 90 deg away from the x axis,
                // put the label to the left of the tail end.
                if (Math.abs(ang) > 90){
                    // Shifting by the string width minus one character makes the text end near the
                    // tail instead of starting there.
                    xText -= fMetric.stringWidth(labelString);
                    xText += fMetric.charWidth(labelString.charAt(0));
                }
            
            // Store the label bbox.
            xBox = xText;
            yBox = yText - fMetric.getAscent();
            wBox = fMetric.stringWidth(labelString);
            hBox = fMetric.getHeight();
        }   
    }
    
    // ---------------------------------------------------------
    // arrow: draw an arrow head at (x1, y1) pointing away from (x2, y2)
    
    static void drawArrow (
        Graphics g, int x1, int y1, int x2, int y2,
        int sideLength, int halfAngle) {
    
        int[] acx  = new int[4];
        int[] acy = new int[4];
                
        // Same geometry as an arrow marker's head. The apex is at (x1, y1), pointing away from
        // (x2, y2). halfAngle is in degrees.
        double direction = Math.atan2(y2-y1, x2-x1);
        double hAng = halfAngle*Math.PI/180;    // radians
        
        acx[0] = x1;            // apex;
        acy[0] = y1;
        acx[1] = acx[0] + (int)Math.round(sideLength*Math.cos(direction+hAng));
        acy[1] = acy[0] + (int)Math.round(sideLength*Math.sin(direction+hAng));
        acx[2] = acx[0] + (int)Math.round(sideLength*Math.cos(direction-hAng));
        acy[2] = acy[0] + (int)Math.round(sideLength*Math.sin(direction-hAng));
        acx[3] = acx[0];        // close the polygon
        acy[3] = acy[0];
        
        g.fillPolygon (acx, acy, 4);
        
    }
    
    // ---------------------------------------------------------  
    // dot draw: center is 1st pt of a line, of radius rad.
    // 
    static void drawDot (Graphics g, int x1, int y1, int rad) {
        // fillOval takes the bounding box's corner and its size, so the dot is centered on (x1,
        // y1).
        g.fillOval (x1 - rad, y1 - rad, 2*rad, 2*rad);
    }
}
