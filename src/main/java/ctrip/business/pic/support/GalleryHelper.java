package ctrip.business.pic.support;

/** Path helpers of the album picker. */
public class GalleryHelper {

    /** The part of a path after its last '/' (the whole text without one, null for null). */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
