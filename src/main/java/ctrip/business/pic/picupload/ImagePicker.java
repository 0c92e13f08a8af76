package ctrip.business.pic.picupload;

import java.io.Serializable;

/** The album picker's result types. */
public class ImagePicker {

    /** A picked picture: local copies (thumbnail, scaled) and, after an upload, its remote path and name. */
    public static class ImageInfo implements Serializable {
        public String originImagePath;
        public String thumbnailPath;
        public String imagePath;
        public boolean isFromCamera;
        public String nativePath;
        public String servicePath;
        public String uploadedFileName;
    }
}
