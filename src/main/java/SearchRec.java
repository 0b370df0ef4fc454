/*
 * Record of a finding name with series, image and observation numbers. shellSort orders a Vector
 * of these by compareTo. findMatches keeps records whose name starts with a probe, ignoring case,
 * and shortens runs that share finding and series under compareTo2.
 */
import java.util.Vector;

class SearchRec {

    String  findingName;
    /**
     * Uppercase copy made once, so comparisons ignore case without converting on every call.
     */
    String  findingNameUC;
    int     seriesNumber;
    int     imageNumber;
    int     obsNumber;

    SearchRec(String finding0, int series0, int image0, int obs0) {
        findingName   = finding0;
        findingNameUC = finding0.toUpperCase();
        seriesNumber  = series0;
        imageNumber   = image0;
        obsNumber     = obs0;
    }

    static void shellSort(Vector v) {
        int n = v.size();
        int i, j, h;
        SearchRec v1;

        // Builds the gap sequence 1, 4, 13, 40, and so on, past n. For n = 10, h stops at 13, and
        // the passes then use gaps 4 and 1.
        for (h = 1; ;) { h = 3 * h + 1; if (h > n) break; }
        for (; ;) {
            h = h / 3;
            // i and j are 1-based positions, hence every element index is subtracted by one.
            for (i = h + 1; i <= n; i++) {
                v1 = (SearchRec)v.elementAt(i-1);
                j = i;
                while (compareTo(v1, (SearchRec)v.elementAt(j-h-1)) < 0) {
                    v.setElementAt(v.elementAt(j-h-1), j-1);
                    j = j - h;
                    // Stops before j-h-1 would drop below zero.
                    if (j <= h) break;
                }
                v.setElementAt(v1, j-1);
            }
            if (h == 1) break;
        }
    }
      
    static int compareTo(SearchRec left, SearchRec right) {
        int result;
        // Orders by uppercase finding name, then series, then image; obsNumber is never compared.
        result = left.findingNameUC.compareTo(right.findingNameUC);
        if (result != 0) return result;
        result = left.seriesNumber - right.seriesNumber;
        if (result != 0) return result;
        result = left.imageNumber - right.imageNumber;
        return result;
    }
         
    /**
     * Same ordering without the image number, so records of one finding and series compare equal.
     */
    static int compareTo2(SearchRec left, SearchRec right) {
        int result;
        result = left.findingNameUC.compareTo(right.findingNameUC);
        if (result != 0) return result;
        result = left.seriesNumber - right.seriesNumber;
        return result;
    }

//
//         Module findMatches
//         Collects records whose finding name starts with the probe and
//         thins out long runs of the same finding and series.
//

    static Vector findMatches(Vector fullSearchList, String probe) {
        Vector newSearchList = new Vector();
        SearchRec  vi;
        String  probeUC = probe.toUpperCase();
        int  low, high, i, j, k;
        boolean  endFlag;


        for (i = 0; i < fullSearchList.size(); i++) {
            if (((SearchRec)fullSearchList.elementAt(i)).findingName
                .toUpperCase().startsWith(probeUC)) {
                newSearchList.addElement(fullSearchList.elementAt(i));    
            }
        }

        // The bound is re-read on each pass because removals shrink the list; for fewer than four
        // records the loop does not run.
        for (i = 0; i < newSearchList.size()-3; i++) {
            vi = ((SearchRec)newSearchList.elementAt(i));
            // A match with the record three places ahead marks a run of at least four; high then
            // extends while following records still match.
            if (compareTo2(vi, (SearchRec)newSearchList.elementAt(i+3)) == 0) {
                low = i; high = i+3; endFlag = false;
                while (high < newSearchList.size()-1
                      && ! endFlag) {
                    if (compareTo2(vi,
                        (SearchRec)newSearchList.elementAt(high+1)) == 0) {
                        high++;
                    } else {
                        endFlag = true;
                    }
                }
                // Keeps the first, middle and last records of the run. For low 0 and high 5, j is
                // 2; indices 3 and 4 go, then index 1, leaving the old 0, 2 and 5.
                j = (low+high)/2;
                for (k = 0; k < high - j - 1; k++) {
                    newSearchList.removeElementAt(j+1);
                }
                for (k = 0; k < j - low - 1; k++) {
                    newSearchList.removeElementAt(low+1);
                }
            }
        }

        return newSearchList;
    }
}
