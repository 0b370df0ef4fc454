/*
 * Accepts names ending in .ATL in any case, ignoring surrounding spaces.
 */
import java.io.File;
import java.io.FilenameFilter;

class AtlasFilenameFilter implements FilenameFilter {

    public boolean accept(File dir, String name) {

	return (name.trim().toUpperCase().endsWith(".ATL"));
    }
}
