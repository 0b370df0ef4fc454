/*
 * Accepts file names ending in .gif, .jpg or .jpeg, in any letter case and ignoring surrounding
 * spaces, without looking at the directory.
 */
import java.io.File;
import java.io.FilenameFilter;

class ImageFilenameFilter implements FilenameFilter
{
    public boolean accept (File dir, String name)
    {
        String temp = name.trim().toUpperCase();

        if (temp.endsWith (".GIF") || temp.endsWith (".JPG") || temp.endsWith (".JPEG")) return true;

        else return false;
    }
}
