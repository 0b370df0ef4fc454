import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;


/**
 * Canvas that shows the model's current image with the markers and labels of its observations. It
 * repaints on every model change and gets the new-marker dialog answers through dialogComplete.
 */
class ImageView extends Canvas
                implements Observer, DialogCompletion { // implement an Observer interface


    /**
     * Request ids passed to the dialogs and handed back to dialogComplete to tell a main-marker
     * answer from a submarker answer.
     */
    static final int ASK_MAIN_MARKER = 1;
    static final int ASK_SUB_MARKER = 2;
    
    private DataModel theDataModel;
    private Font thePanelFont;
    private boolean offscreenFlag;
    
    private Image currentImage;
    private Vector currentObsList;
    /**
     * Index into currentObsList, or -1 when no observation is selected.
     */
    private int selectedObs = -1;
    private boolean markersShowingFlag = false;
    private boolean labelsShowingFlag = false;
    
    /**
     * Off-screen buffer, recreated only when it is missing or the canvas size has changed.
     */
    private Image offScrImg;
    private SimpleObserver theObserver = new SimpleObserver(this);          // local dummy observer
    
    /**
     * Start point of the line being dragged. An x below zero means there is no line, and paint and
     * validLine both test that.
     */
    private Point currentLoc;
    private double currentAngle;
    private double currentLength;
    
    /**
     * Once a drag passes MIN_DRAG this stays true, so later small moves still count. mouseUp and
     * clearLine reset it.
     */
    private boolean dragFlag;
    /**
     * Time of the last mouse-up that did not finish a double click. It is zero right after a
     * double click.
     */
    private long mouseUpClickTime;
    private static long mouseDoubleClickThreshold = 300;   // 300 msec

    // Marker currently being moved or rotated by a drag
    private Marker activeMarker;
    /**
     * True when the press hit the head of activeMarker, so a drag moves it. False when it hit the
     * tail, so a drag rotates it.
     */
    private boolean headFlag;


    
    // Constructor.
    //
    ImageView(DataModel theDataModel, Font thePanelFont, boolean offscreenFlag) {
        this.theDataModel = theDataModel;
        this.thePanelFont = thePanelFont;
        this.offscreenFlag = offscreenFlag;
        currentLoc = new Point(-1, -1);
        // Start with no line, so the first paint draws none.
        clearLine();
    }


    // Called by the model when its data changes.
    //
    public void update(Observable _model, Object arg) {
        DataModel theDataModel = (DataModel) _model;

        // Reload all model data.
        this.currentImage = theDataModel.currentImage;
        // This is the model's own Vector, not a copy, so cleanUp empties the model's list as well.
        this.currentObsList = theDataModel.currentObsList;
        this.selectedObs = theDataModel.selectedObs;
        this.markersShowingFlag = theDataModel.markersShowingFlag;
        this.labelsShowingFlag = theDataModel.labelsShowingFlag;

        // Set off our own redraw
        repaint();
    }

    // If a second up click happens within the threshold time, it's a double-click.
    //
    public boolean mouseUp(Event evt, int x, int y) {

        // Hysterisis - reset drag limit
        dragFlag = false;
        
        // Double-click timer - see if the last click up was not too long ago.
        boolean doubleFlag;
        // Example: ups at 1000 and 1250 ms give 250 < 300, which is a double click. A third up at
        // 1400 is compared with 0 and counts as a single click.
        long timeDelta = evt.when - mouseUpClickTime;
        if (timeDelta < 0) timeDelta = -timeDelta;     // abs val
        if (timeDelta < mouseDoubleClickThreshold) {
            doubleFlag = true;
            mouseUpClickTime = 0;                      // reset counter so that the
                                                       // next click will not again
                                                       // satisfy delta condition
        } else {
            doubleFlag = false;
            mouseUpClickTime = evt.when;
        }

        if (theDataModel.editFlag && currentObsList != null) {
        
            // Double-click on a marker of the selected obs shows the marker dialog.
            if (doubleFlag && selectedObs >= 0) {  // Don't allow `unselectedObs' (-1).
                
                // Only the head of a marker of the selected observation opens the dialog.
                Marker m = getSelectedMarker(evt);
                if (m != null) {
                    new MarkerDialog(
                        theDataModel.theApplication,
                        theDataModel, m, MyDialog.TOP_RIGHT);
                }

                // Kill any funny lines
                clearLine();
                
            } else {
                if (selectedObs >= 0) {
                    // Man selected main obs
                    Marker selectedMarker = getSelectedMarker(evt);
                    if (selectedMarker == null) {
                        // Man maybe selected a submarker
                        selectedMarker = getSelectedMarker(evt, false);
                    }
                    // The line is left in place on purpose. dialogComplete reads currentLoc,
                    // currentLength and currentAngle when the answer comes back, and clears the
                    // line after that.
                    if (validLine()) {                  
                        // Man dragged a submarker
                        new AnswerDialog(
                            theDataModel.theApplication,
                            "New Submarker",
                            "Add this new submarker?",
                            this,                       // dial comp receiver
                            ASK_SUB_MARKER, MyDialog.TOP_RIGHT);
                    } else {
                        if (selectedMarker != null) {
                            // Man clicked the selected marker; blank the line.
                            clearLine();
                            repaint();
                        } else {
                            // Man clicked elsewhere; `unselect' all obs.
                            clearLine();
                            // Deselecting goes through the model, which then calls update and
                            // repaints.
                            theDataModel.selectObs(-1);                         
                        }
                    }
                } else {
                    // No main obs is selected
                    // Man dragged a new main marker
                    if (validLine()) {                  
                        // The label text comes back in dialogComplete under ASK_MAIN_MARKER. The
                        // line must survive until then.
                        new AskDialog(
                            theDataModel.theApplication,
                            "New Observation",
                            "Enter label text:","",
                            6,
                            30, this,                               // dial comp
                            ASK_MAIN_MARKER, MyDialog.TOP_RIGHT);
                        
                    } else {                            // handle a drag error
                        clearLine();
                        repaint();
                    }
                }
            }
        }
        
        // Release any marker that was being dragged.
        activeMarker = null;
        return true;
    }
    public boolean mouseDown(Event evt, int x, int y) {
    
        if (theDataModel.editFlag && currentObsList != null) {
            
            // A press with no drag leaves a zero-length line, so mouseUp treats it as a click.
            currentLength = 0.0;                                // set defaults to 0
            currentAngle = 0.0;
            // The press point is recorded first, so a drag of the selected marker is measured
            // against MIN_DRAG from it too.
            canvasToGlobal(evt.x, evt.y, currentLoc);
                        
            if (selectedObs >= 0) {                             // don't allow `unselectedObs' (-1)
                // Get a marker from the currently selected `Observation' if available
                activeMarker = getSelectedMarker(evt);
                if (activeMarker != null) {
                    headFlag = true;
                    return true;
                } else {
                    // Try to see if user instead clicked on a tail.
                    activeMarker = getSelectedMarker(evt, false);
                    if (activeMarker != null) {
                        headFlag = false;
                        return true;
                    }
                }
            }
            
            // User didn't select a marker from the current `selectedObs';
            // might this click have been on another marker?
            // Search entire `currentObsList'.
            
            // currentLoc now holds the press point, which is the start of any new line. The first
            // observation in list order whose marker contains the point wins.
            for (int i=0; i < currentObsList.size(); i++) {
                activeMarker = 
                    ((Observation) currentObsList.elementAt(i)).within(currentLoc.x, currentLoc.y);
                if (activeMarker != null) {
                    // got a `marker' somewhere.
                    theDataModel.selectObs (i);     // this should trigger a repaint by `listener'
                    return true;                    // don't move onto update loc
                }
            }
            
            // User didn't click on anything at all; clean up occurs on mouseup
            return true;
        } else {
        
            // Man clicked some spot on the image when not editing.
            // If man also happens to have previously selected a main marker,
            // clear the selection since man missed marker.
            if (selectedObs >= 0) {
                // A press outside edit mode that misses the head of the selected marker clears the
                // selection.
                Marker m = getSelectedMarker(evt);
                if (m == null) theDataModel.selectObs(-1);
            }
        }
        return true;
    }
    public boolean mouseMove(Event evt, int x, int y) {
    
        // When markers are showing and not editing, select any obs
        // whose marker is under the mouse.
        
        if (markersShowingFlag && (currentObsList != null) && !theDataModel.editFlag) {
            Point l = new Point(0,0);
            canvasToGlobal(evt.x, evt.y, l);

            // Hovering selects the first observation in list order with a marker under the
            // pointer. If no marker is there, the selection is left unchanged.
            for (int i=0; i< currentObsList.size(); i++) {
                Marker m = ((Observation) currentObsList.elementAt(i)).within(l.x, l.y);
                if (m != null) {
                
                    // Got a `marker' somewhere; select its obs.
                    theDataModel.selectObs(i);          // this should trigger a repaint
                    return true;
                }
            }
        }
        return true;
    }
    public boolean mouseDrag(Event evt, int x, int y) {
        if (theDataModel.editFlag && currentObsList != null) {

            // Update mouse location
            Point l = new Point(0, 0);

            canvasToGlobal(evt.x, evt.y, l);

            // Hysteresis - ignore the drag if didn't go some min lateral move distance
            if ((dragFlag) || 
                (Math.abs(l.x - currentLoc.x) >= Atlas97.MIN_DRAG) || 
                (Math.abs(l.y - currentLoc.y) >= Atlas97.MIN_DRAG)) {
                
                // Past the threshold, every drag event is handled until the next mouse-up.
                dragFlag = true;
                // With a grabbed marker the model moves or rotates it. Otherwise the drag shapes a
                // new line from currentLoc.
                if (activeMarker != null) {
                    if (headFlag)
                        theDataModel.moveMarker (activeMarker, l);
                    else    // tail
                        theDataModel.rotateMarker(activeMarker, l);
                } else {

                    // The length snaps to whole detents. Example: a raw length of 23.4 with
                    // lengthDetent 5 gives round(4.68) = 5, so 25.
                    currentLength = Math.round(
                        Math.sqrt((l.y - currentLoc.y) * (l.y - currentLoc.y)
                                    +(l.x - currentLoc.x) * (l.x - currentLoc.x))
                                    / theDataModel.lengthDetent) * theDataModel.lengthDetent;
                    // The angle is in screen degrees, where y grows downward, so dragging down and
                    // to the right is positive. It snaps to detents: 37 with angleDetent 15 gives
                    // round(2.47) = 2, so 30.
                    currentAngle = Math.round(
                        Math.atan2(l.y - currentLoc.y, l.x - currentLoc.x)*180/Math.PI
                                    /theDataModel.angleDetent) * theDataModel.angleDetent;
                }
                repaint();
            }           
        }

        return true;
    }
    
    // Bypass default update() that clears the canvas before painting.
    // When offscreenFlag is set, paint into an off-screen buffer first.
    //
    public void update(Graphics g) {
        // Overrides AWT update, which would clear the canvas first and flicker. With the buffer,
        // the whole frame is drawn off-screen and copied in one drawImage.
        if (offscreenFlag) {

            // Reuse the offscreen img if it is the same size as `this' canvas.
            int wi = size().width;
            int ht = size().height;
            
            if (offScrImg == null) {
                offScrImg = createImage(wi, ht);
            } else {
                // A size change means the old buffer no longer matches the canvas, so it is
                // flushed and replaced.
                if ((offScrImg.getWidth(theObserver) != wi) ||
                    (offScrImg.getHeight(theObserver) != ht)) {
                                        
                    // Resize off scr canvas if required
                    offScrImg.flush();
                    offScrImg = createImage(wi, ht);
                }
            }

            Graphics offScr = offScrImg.getGraphics();
            paint(offScr);                      // Do all the off-screen drawing
            g.drawImage (offScrImg, 0, 0,       // ... then do a blit on the real canvas.
                theObserver);
            // Only the buffer's Graphics is disposed here. The one passed in belongs to the
            // caller.
            offScr.dispose();
        } else {
           paint(g);                                                           
        }
    }
    
    public void paint(Graphics g) {
    
        // Black canvas with signature if no image yet.
        if (currentImage == null) {
            g.setColor(Color.black);
            g.fillRect(0, 0, size().width, size().height);
            paintSignature (g, "v1.0 (c)1997 Alex Sample", size());
            return;
        }

        // If img loading is incomplete, show a progress message
        if (! prepareImage (currentImage, theObserver)) {
            // prepareImage starts loading and reports whether loading is complete. Until then only
            // this box is painted.
            paintProgressBox(g, "Image loading in progress . . .");
            return;
        }
                
        // Draw image:
        g.drawImage(currentImage, 0, 0, theObserver);

        // Black out panel area not covered by the image
        // Get img dimensions

        int panelWidth = size().width;
        int panelHeight = size().height;
        int imgWidth = currentImage.getWidth(theObserver);
        int imgHeight = currentImage.getHeight(theObserver);
        
        g.setColor(Color.black);
        
        
        // Example: a 400x300 panel with a 320x240 image fills (320,0,80,300) on the right and
        // (0,240,400,60) at the bottom. The corner is filled twice, which does no harm.
        if (panelWidth > imgWidth) g.fillRect(imgWidth, 0,
                                              panelWidth - imgWidth, panelHeight);
        if (panelHeight > imgHeight) g.fillRect(0, imgHeight,
                                            panelWidth, panelHeight - imgHeight);
        
        // Run thru all non-selected obs and paint markers and labels:
        g.setFont(thePanelFont);
        // Two passes, so highlighted observations are painted last and sit on top of the others.
        for (int i=0; i < currentObsList.size(); i++) {
            Observation o = (Observation) currentObsList.elementAt(i);
            if (! o.hilightFlag) {
                o.paintMarkers(g, markersShowingFlag);
                o.paintLabel(g, labelsShowingFlag);
            }
        }
        
        // Run thru the selected obs and paint markers and labels:
        for (int i=0; i < currentObsList.size(); i++) {
            Observation o = (Observation) currentObsList.elementAt(i);
            if (o.hilightFlag) {
                o.paintMarkers(g, markersShowingFlag);
                o.paintLabel(g, labelsShowingFlag);
            }
        }
        
        // Paint curr line marker if valid         
        g.setColor(Color.red);
                        
        // A line in progress exists only while currentLoc.x is non-negative.
        if (currentLoc.x >= 0) {
                                
                            
            int x1 = currentLoc.x;
            int y1 = currentLoc.y;
            
            // currentAngle is in screen orientation, so sin is added here. Marker subtracts
            // instead because its angles count counterclockwise.
            int x2 = x1 + (int) Math.round(currentLength * Math.cos(currentAngle * Math.PI/180.0));
            int y2 = y1 + (int) Math.round(currentLength * Math.sin(currentAngle * Math.PI/180.0));

            if (x1 != x2 || y1 != y2) {
                g.drawLine (x1, y1, x2, y2);
                // Arrow mode previews an arrow with its apex at the start point. Any other mode
                // previews a dot there.
                if (theDataModel.editMode == DataModel.ARROW_MODE) {
                    Marker.drawArrow(g, x1, y1, x2, y2,
                                        Atlas97.ARROW_SIDE_LENGTH,
                                        Atlas97.ARROW_HALF_ANGLE);
                } else {
                    Marker.drawDot(g, x1, y1, 
                                        Atlas97.DOT_RADIUS);
                }       
            }
        }


        // Stamp signature
        paintSignature (g, "v1.0 (c)1997 Alex Sample", size());  
    }   
    

    // Handle the result of the new marker dialog.
    //
    public void dialogComplete(int idNum, Object data) {
        // A null answer creates nothing, but the line is still cleared below.
        if (data != null) {
            if (idNum == ASK_MAIN_MARKER || idNum == ASK_SUB_MARKER) {
                int locX = currentLoc.x;
                int locY = currentLoc.y;
                // Negation turns the screen angle into Marker's counterclockwise one. Example: a
                // drag up and to the right gives -45 here, and ang 45 draws the tail up and right.
                int ang = (int) -currentAngle;
                int leng = (int) currentLength;
                // Dot mode stores a negative length, which Marker treats as a dot.
                if (theDataModel.editMode == DataModel.DOT_MODE) leng = -leng;
                Observation o = null;
                
                try {
                    switch (idNum) {
                        case ASK_MAIN_MARKER:
                            String labelString = (String) data;
                                // empty label is reported by catching the error (below).
                            if (labelString.length() == 0) throw new NumberFormatException();
                            o = new Observation(labelString, locX, locY, ang, leng);
                            theDataModel.addObservation(o);
                                // should trigger a repaint by `listener'
                            break;
                        case ASK_SUB_MARKER:
                            // selectedObs is read when the answer arrives, so the submarker goes
                            // to whichever observation is selected at that moment.
                            o = (Observation) currentObsList.elementAt(selectedObs);
                            if (o != null) {
                                // Add a submarker
                                Marker subMarker = new Marker(o, locX, locY, ang,
                                                                leng, "", Color.blue);
                                theDataModel.addSubMarker(subMarker, o);
                                    // should trigger a repaint by `listener'
                            }
                            break;                      
                    }   // end case
                }   catch (NumberFormatException e) {
                        new MessageDialog(
                            theDataModel.theApplication,
                            "Note to User",
                            "The label of a main marker cannot be blank.",
                            MyDialog.PSEUDO_CENTER);
                }
            }
        }
        // The line is cleared on every path, including a null answer and a blank label.
        clearLine();
        repaint();
    }


    void cleanUp() {
        currentImage = null;
        // This also empties the model's list, because the view shares that Vector.
        currentObsList.removeAllElements();
        currentObsList = null;
        offScrImg = null;
        theObserver = null;
    }


    // ---------------------------------------
    // Map canvas x,y to global x,y.  Currently an identity mapping.

    private void canvasToGlobal(int canvX, int canvY, Point o) {
        // Identity mapping. It writes into the caller's Point so each event needs no new
        // allocation.
        o.move (canvX, canvY);
    }
    

    // ------------------------------------
    // Lookup utils: finds the `Marker' of the currently selected `Observation'
    // whose head (or tail) bbox contains the mouse location.

    private Marker getSelectedMarker (Event evt) {
        return getSelectedMarker (evt, true);           // target the head by default
    }
 
    /**
     * Needs currentObsList to be non-null and selectedObs to be a valid index. Every caller checks
     * selectedObs >= 0 first.
     */
    private Marker getSelectedMarker (Event evt, boolean headFlag) {

        // Targets the head if headFlag is 'true', otherwise the tail.
        // 
        Point l = new Point(0,0);
        canvasToGlobal(evt.x, evt.y, l);
        return ((Observation) currentObsList.elementAt(selectedObs))
                    .within(l.x, l.y, headFlag);
    }


    // ------------------------------------
    // Local helper: defines what constitutes a valid observation on the canvas
    // Defined as a line with a start that is at least one length detent long.
    
    private boolean validLine() {
        if (currentLoc.x < 0) return false;                     // must have a start
        // After clearLine the length is -1, which always fails this check. A drag shorter than one
        // detent fails it too.
        if (currentLength < theDataModel.lengthDetent) return false;// too short
        return true;
    }
    
    
    // ------------------------------------
    // Clears the dangling arrow

    private void clearLine() {
        // Negative coordinates mark "no line" for paint and validLine. Resetting dragFlag makes
        // the next drag pass MIN_DRAG again.
        currentLoc.move(-1, -1);
        currentLength = -1.0;
        currentAngle = 0.0;
        dragFlag = false;
    }


    // ------------------------------------
    // Helper:  progress message while img loading is not done.
    //
    private void paintProgressBox (Graphics g, String message) {
        g.setFont(Atlas97.PROGRESS_FONT);
        
        int sWidth = g.getFontMetrics().stringWidth(message);
        int sHeight = g.getFontMetrics().getAscent();
        
        int xLoc = (size().width - sWidth) / 2;
        // Centered horizontally and about a third of the way down. Example: width 400 with a
        // 200-wide string gives x = 100. Height 300 with ascent 20 gives y = 280/3 - 4 = 89.
        int yLoc = (size().height - sHeight) / 3 - sHeight / 5;
                    
        g.setColor(Color.black);
        g.fillRect(0, 0, size().width, size().height);
        g.setColor(Color.white);
        g.drawString(message, xLoc, yLoc);
    }


    // ------------------------------------
    // Paint vendor signature on canvas's bottom-most right
    //
    private void paintSignature (Graphics g, String vendor, Dimension d) {
        FontMetrics f = getFontMetrics(Atlas97.SIGNATURE_FONT);
        // Right-aligned 2 pixels from the edge. The baseline is raised by the maximum descent plus
        // 2 so descenders stay inside the canvas.
        int xLoc = d.width - f.stringWidth(vendor) - 2;
        int yLoc = d.height - f.getMaxDescent() -2;
        g.setFont(Atlas97.SIGNATURE_FONT);
        g.setColor(Color.blue);
        g.drawString (vendor, xLoc, yLoc);
    }

}
