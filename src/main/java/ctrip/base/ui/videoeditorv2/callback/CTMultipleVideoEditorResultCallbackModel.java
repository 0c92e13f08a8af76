/*
 * Serializable result handed back when multi-video editing finishes, bundling cover, assets,
 * music, filter and output video path behind plain getters and setters.
 */
package ctrip.base.ui.videoeditorv2.callback;

import com.meituan.robust.ChangeQuickRedirect;

import ctrip.base.ui.videoeditorv2.acitons.filter.data.VideoFilterDataModel;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorCoverConfig;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;

import java.io.Serializable;
import java.util.List;

public class CTMultipleVideoEditorResultCallbackModel implements Serializable {
    /**
     * Transient, so the patch redirect is never written out when this model is serialized.
     */
    public static transient ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cover settings chosen in the editor; each field stays null until its setter is called.
     */
    private CTMultipleVideoEditorCoverConfig cover;
    /**
     * The edited asset list is stored as given, so later changes to that list show through the
     * getter.
     */
    private List<CTMultipleVideoEditorAssetItem> assets;
    private CTMultipleVideoEditorMusicDataModel musics;
    private VideoFilterDataModel filterData;

    /**
     * Path of the produced video file.
     */
    private String videoPath;

    public List<CTMultipleVideoEditorAssetItem> getAssets() {
        return assets;
    }

    public CTMultipleVideoEditorCoverConfig getCover() {
        return cover;
    }

    public VideoFilterDataModel getFilterData() {
        return filterData;
    }

    public CTMultipleVideoEditorMusicDataModel getMusics() {
        return musics;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setAssets(List<CTMultipleVideoEditorAssetItem> assets) {
        this.assets = assets;
    }

    public void setCover(CTMultipleVideoEditorCoverConfig cover) {
        this.cover = cover;
    }

    public void setFilterData(VideoFilterDataModel filterData) {
        this.filterData = filterData;
    }

    public void setMusics(CTMultipleVideoEditorMusicDataModel musics) {
        this.musics = musics;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
