/*
 * Tests SearchRec's static helpers on hand-built vectors. shellSort orders a vector in place.
 * findMatches returns the prefix matches with long runs thinned, leaving the input vector at its
 * full size.
 */
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import org.junit.Test;

/** SearchRec's order and the thinning of long runs in a search. */
public class SearchRecTest {

    /**
     * Renders each record as its name, series number and image number.
     */
    private static List<String> rows(Vector v) {
        List<String> rows = new ArrayList<>();
        for (Object o : v) {
            SearchRec r = (SearchRec) o;
            rows.add(r.findingName + " " + r.seriesNumber + " " + r.imageNumber);
        }
        return rows;
    }

    @Test
    public void shellSortOrdersByNameIgnoringCaseThenSeriesThenImage() {
        Vector v = new Vector();
        v.addElement(new SearchRec("cortex", 0, 5, 0));
        v.addElement(new SearchRec("Artery", 1, 0, 0));
        v.addElement(new SearchRec("artery", 0, 7, 0));
        v.addElement(new SearchRec("Brain", 2, 1, 0));
        v.addElement(new SearchRec("Artery", 0, 2, 0));
        v.addElement(new SearchRec("Cortex", 0, 1, 0));
        // Case is ignored for the name, so Artery and artery tie; series and then image decide the
        // order 0 2, 0 7, then 1 0.
        SearchRec.shellSort(v);
        assertEquals(Arrays.asList("Artery 0 2", "artery 0 7", "Artery 1 0", "Brain 2 1",
                "Cortex 0 1", "cortex 0 5"), rows(v));
    }

    @Test
    public void findMatchesKeepsFirstMiddleAndLastOfARunOfFourOrMore() {
        Vector v = new Vector();
        v.addElement(new SearchRec("Aorta", 0, 0, 0));
        for (int i = 0; i < 10; i++) v.addElement(new SearchRec("Artery", 0, i, 0));
        for (int i = 0; i < 3; i++) v.addElement(new SearchRec("Artery", 1, i, 0));
        v.addElement(new SearchRec("Brain", 0, 0, 0));

        // The prefix aRT matches ignoring case. The ten-record run in series 0 keeps only images
        // 0, 4 and 9, while the three-record run in series 1 stays whole.
        assertEquals(Arrays.asList("Artery 0 0", "Artery 0 4", "Artery 0 9", "Artery 1 0",
                "Artery 1 1", "Artery 1 2"), rows(SearchRec.findMatches(v, "aRT")));
        assertEquals(15, v.size());
    }
}
