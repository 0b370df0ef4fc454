import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

//
//         Class Observation models objects that can be holders of arrows,
//         e.g., in nodes of objects of class Observation within a finding.
//
//         Methods:
//         <init>(name, MainMarkerX, MainMarkerY, MainMarkerAngle, MainMarkerLength)
//                                                      -- Constructor
//         clone                           -- Clone an Observation object
//         addSubMarker(MarkerX, MarkerY, MarkerAngle, MarkerLength)
//                                                      -- Constuct and add a submarker
//         within(x-pos, y-pos)            -- Return Marker if pointing within it
//         within(x-pos, y-pos, highlightSubMarkers)
//                                         -- "
//         paintMarkers(graphics object, showMainMarker) -- Draw on screen markers, in red when highlighted, else main marker in blue
//         paintLabel(graphics object, showLabelFlag)      -- Draw on screen label
//

class Observation implements Cloneable {

//
//             Markers
//

    Marker           mainMarker;
    String           markerLabel;
    Vector           subMarkerList;

//
//             Marker display flag
//

    boolean          hilightFlag = false;

//
//             Observation Methods
//

    Observation(String markerLabel0,   // Name of main Marker
                int mainMarkerX,
                int mainMarkerY,
                int mainMarkerAngle,
                int mainMarkerLength
    ) {
        mainMarker = new Marker(this,
                    mainMarkerX,
                    mainMarkerY,
                    mainMarkerAngle,
                    mainMarkerLength,
                    markerLabel0,
                    Color.blue);
        // Stores a copy of the label string.
        markerLabel = new String(markerLabel0);
        subMarkerList = new Vector();
    }

    /**
     * Builds fresh Markers whose parent is the clone. hilightFlag is not copied, so the clone
     * starts unhighlighted; submarker text is always empty and colour blue.
     */
    public Object clone() {
        Observation o1 = new Observation(markerLabel, mainMarker.x1, mainMarker.y1,
                    mainMarker.ang, mainMarker.len);
        Marker newSubMarker;
        Marker subMarker;

        for (int i=0; i< subMarkerList.size(); i++) {
            subMarker = (Marker)subMarkerList.elementAt(i);
            newSubMarker = new Marker(o1, subMarker.x1, subMarker.y1,
                                  subMarker.ang, subMarker.len, "", Color.blue);
            o1.subMarkerList.addElement(newSubMarker);
        }
        return o1;
    }

    void addSubMarker(int xpos, int ypos, int ang, int len) {
        subMarkerList.addElement(new Marker(this, xpos, ypos, ang, len, "", Color.blue));
    }

    Marker within(int xpos, int ypos) {
        // The short form passes true to Marker.within.
        return within(xpos, ypos, true);
    }

    Marker within(int xpos, int ypos, boolean subMarkerFlag) {
        Marker indicatedMarker = null;

        // The main marker is tested first. Submarkers are hit-tested only while highlighted, and
        // the first match in list order wins.
        if (mainMarker.within(xpos, ypos, subMarkerFlag)) {
            indicatedMarker = mainMarker;
        } else if (hilightFlag) {
            for (int i = 0; i < subMarkerList.size(); i++) {
                if (((Marker)subMarkerList.elementAt(i)).within(xpos, ypos, subMarkerFlag)) {
                    indicatedMarker = ((Marker)subMarkerList.elementAt(i));
                    break;
                }
            }
        }
        return indicatedMarker;
    }

    void paintMarkers(Graphics g, boolean mainMarkerFlag) {
        // Highlighting overrides mainMarkerFlag: the main marker and all submarkers draw in red.
        // Otherwise submarkers are never drawn.
        if (hilightFlag) {
            g.setColor(Color.red);
            mainMarker.paint(g);
            paintSubMarkers(g);
        } else if (mainMarkerFlag) {
            g.setColor(Color.blue);
            mainMarker.paint(g);
        }
    }

    void paintLabel(Graphics g, boolean displayLabelFlag) {
        // The label is drawn only when highlighted and the flag is set.
        if (hilightFlag && displayLabelFlag) {
            mainMarker.paint(g, markerLabel);
        }
    }

    void paintSubMarkers(Graphics g) {
        // Draws in the caller's current colour; paintMarkers sets red first.
        for (int i=0; i< subMarkerList.size(); i++) {
            ((Marker)subMarkerList.elementAt(i)).paint(g);
        }
    }

//
//             Restore memory used by this.
//

    public void finalize() {
        subMarkerList.removeAllElements();
        markerLabel = null;
        subMarkerList = null;
        mainMarker = null;
    }
}
