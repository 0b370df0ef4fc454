/*
 * Checks Marker and Observation geometry on plain objects, without mouse gestures: the head and
 * tail hit boxes, move and rotate, dots stored as negative lengths, submarker hits and cloning. An
 * Atlas97 is started before each test, but nothing is dispatched to it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Marker and Observation: hit boxes, move, rotate, dots and clone. */
public class MarkerRulesTest extends AtlasFixture {

    @Before
    public void startAtlas() throws Exception {
        start();    // sets the label font metrics markers measure with
    }

    @Test
    public void headAndTailBoxesIncludeTheirEdges() {
        // Head (100,100) at angle 0, length 20 puts the tail at (120,100). Each box reaches 6
        // pixels each way, edges included: 94..106 for the head, 114..126 for the tail.
        Marker m = new Observation("X", 100, 100, 0, 20).mainMarker;
        assertTrue(m.within(94, 94, true));
        assertTrue(m.within(106, 106, true));
        assertFalse(m.within(93, 100, true));
        assertFalse(m.within(100, 107, true));
        assertTrue(m.within(114, 94, false));
        assertTrue(m.within(126, 106, false));
        assertFalse(m.within(127, 100, false));
        assertFalse(m.within(100, 100, false));
    }

    @Test
    public void moveShiftsBothBoxesAndRotateTurnsTheTailAboutTheHead() {
        Marker m = new Observation("X", 100, 100, 0, 20).mainMarker;
        // After the move the tail is at (70,60). Rotating to 90 with length 30 puts it at (50,30),
        // since up is smaller y.
        m.move(50, 60);
        assertTrue(m.within(50, 60, true));
        assertTrue(m.within(70, 60, false));
        assertFalse(m.within(100, 100, true));

        m.rotate(90, 30, "X");
        assertEquals(90, m.ang);
        assertEquals(30, m.len);
        assertTrue(m.within(50, 60, true));
        assertTrue(m.within(50, 30, false));
        assertFalse(m.within(70, 60, false));
    }

    @Test
    public void aNegativeLengthIsADotThatStaysADotWhenRotated() {
        // Angle 180 with length -20 places the tail 20 left of the head, at (80,100). The rotate
        // keeps the sign, so the length becomes -30 with the tail at (130,100).
        Marker m = new Observation("X", 100, 100, 180, -20).mainMarker;
        assertTrue(m.within(80, 100, false));
        m.rotate(0, 30, "X");
        assertEquals(-30, m.len);
        assertTrue(m.within(130, 100, false));
    }

    @Test
    public void submarkersAreHitOnlyWhileTheirStructureIsHighlighted() {
        Observation o = new Observation("X", 100, 100, 0, 20);
        o.addSubMarker(200, 200, 0, 20);
        // The submarker is hit only once hilightFlag is set, while the main marker is found by its
        // head.
        assertNull(o.within(200, 200));
        o.hilightFlag = true;
        assertSame(o.subMarkerList.elementAt(0), o.within(200, 200));
        assertSame(o.mainMarker, o.within(100, 100));
    }

    @Test
    public void cloneCopiesMarkersIntoNewObjectsUnhighlighted() {
        Observation o = new Observation("X", 100, 100, 45, 20);
        o.addSubMarker(200, 210, 90, -10);
        o.hilightFlag = true;
        // The clone gets new markers whose parent links point to the clone, keeps their values and
        // starts unhighlighted.
        Observation c = (Observation) o.clone();
        assertFalse(c.hilightFlag);
        assertEquals("X", c.markerLabel);
        assertNotSame(o.mainMarker, c.mainMarker);
        assertSame(c, c.mainMarker.parentObservation);
        Marker sub = (Marker) c.subMarkerList.elementAt(0);
        assertNotSame(o.subMarkerList.elementAt(0), sub);
        assertSame(c, sub.parentObservation);
        assertEquals(210, sub.y1);
        assertEquals(-10, sub.len);
    }
}
