package ctrip.business.pic.edit.imagesedit.model;

import java.io.Serializable;
import java.util.ArrayList;

/** What the multi-image editor hands back: the pictures, each with its edit path. */
public class CTMultipleImagesEditResult implements Serializable {
    private ArrayList<CTMultipleImagesEditImageModel> images;

    public ArrayList<CTMultipleImagesEditImageModel> getImages() {
        return images;
    }

    public void setImages(ArrayList<CTMultipleImagesEditImageModel> images) {
        this.images = images;
    }
}
