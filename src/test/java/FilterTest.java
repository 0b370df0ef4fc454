/*
 * Checks the two filename filters directly, with a null directory: names are taken by their
 * extension in any case, a trailing space is still accepted, and a name that only contains or only
 * equals the extension is refused.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The file choosers' filters. */
public class FilterTest {

    @Test
    public void atlasFilterTakesAtlFilesInAnyCase() {
        AtlasFilenameFilter f = new AtlasFilenameFilter();
        assertTrue(f.accept(null, "brain.atl"));
        assertTrue(f.accept(null, "BRAIN.Atl "));
        assertFalse(f.accept(null, "brain.atl.txt"));
        assertFalse(f.accept(null, "brainatl"));
    }

    @Test
    public void imageFilterTakesGifAndJpegFilesInAnyCase() {
        ImageFilenameFilter f = new ImageFilenameFilter();
        assertTrue(f.accept(null, "a.gif"));
        assertTrue(f.accept(null, "a.JPG"));
        assertTrue(f.accept(null, "map.Jpeg "));
        assertFalse(f.accept(null, "a.png"));
        assertFalse(f.accept(null, "gif"));
    }
}
