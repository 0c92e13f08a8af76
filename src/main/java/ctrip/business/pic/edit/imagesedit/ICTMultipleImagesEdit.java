package ctrip.business.pic.edit.imagesedit;

import java.util.Map;

import ctrip.business.pic.edit.imagesedit.manager.CTMultipleImagesThemeColorManager;

/** What the editor's parts (filter picker, tags, stickers) ask of the multi-image editor. */
public interface ICTMultipleImagesEdit {
    CTMultipleImagesThemeColorManager getThemeColorManager();

    Map<String, Object> getBaseLogMap();

    /** Tells the editor the user changed something. */
    void hasEditAction();
}
