package ctrip.business.pic.picupload;

/** Thumbnails for the IM channel: a larger edge, kept sharp in chat bubbles. */
public class ImageUtils {

    public static String createThumbnail(String srcPath, String destPath) {
        return ImagePickerUtil.createThumbnail(srcPath, destPath, 200);
    }
}
