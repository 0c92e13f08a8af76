package ctrip.business.pic.picupload;

/**
 * Brings an image file under a byte limit (see {@link ImagePickerUtil#compressImageByScaleSize}).
 */
public class ImageHandleUtil {

    public static String compressImage(String srcPath, String destPath, int maxSize, boolean needExif, boolean needRotate) {
        return ImagePickerUtil.compressImageByScaleSize(srcPath, destPath, maxSize, needExif, needRotate);
    }
}
