/*
 * A serializable bean holding two path strings, orgImagePath and editImagePath, set together by
 * the two-argument constructor or one at a time by the setters; the no-argument constructor leaves
 * both null, and no value is checked.
 */
package ctrip.business.pic.edit.data;

import java.io.Serializable;

/**
 * The image given to the editor: the original file and where the edited copy goes.
 */
public class CTImageEditImageModel implements Serializable {
    private String orgImagePath;
    private String editImagePath;

    public CTImageEditImageModel() {
    }

    public CTImageEditImageModel(String orgImagePath, String editImagePath) {
        this.orgImagePath = orgImagePath;
        this.editImagePath = editImagePath;
    }

    public String getOrgImagePath() {
        return orgImagePath;
    }

    public void setOrgImagePath(String orgImagePath) {
        this.orgImagePath = orgImagePath;
    }

    public String getEditImagePath() {
        return editImagePath;
    }

    public void setEditImagePath(String editImagePath) {
        this.editImagePath = editImagePath;
    }
}
