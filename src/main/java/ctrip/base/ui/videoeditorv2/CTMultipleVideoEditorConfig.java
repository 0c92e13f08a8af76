/*
 * Holds the settings handed to the editor activity as a serializable intent extra. Each feature
 * section (clip, cover, filter, sticker, music) switches its feature on only when non-null.
 * Filter, sticker and music also carry separate data models that the activity uses to build their
 * managers. The activity writes the chosen cover path and time back into the cover section, and
 * themeColorType picks the color theme.
 */
package ctrip.base.ui.videoeditorv2;

import com.meituan.robust.ChangeQuickRedirect;

import ctrip.base.ui.videoeditorv2.acitons.filter.data.VideoFilterDataModel;
import ctrip.base.ui.videoeditorv2.acitons.sticker.data.VideoStickerDataModel;
import ctrip.base.ui.videoeditorv2.callback.CTMultipleVideoEditorMusicDataModel;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorClipConfig;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorCoverConfig;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorFilterConfig;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorMusicConfig;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorStickerConfig;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;

import java.io.Serializable;
import java.util.List;

public class CTMultipleVideoEditorConfig implements Serializable {
    /**
     * Static, so it is not part of the serialized form sent through the intent.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This list data is separate from the music section below: the activity creates the music
     * manager only when that section is set, and then passes it this data.
     */
    private CTMultipleVideoEditorMusicDataModel musics;
    private VideoFilterDataModel filterData;
    private VideoStickerDataModel stickerData;
    /**
     * Required: the activity finishes when this list is null, and it resets each item's inner id
     * when the editor opens.
     */
    private List<CTMultipleVideoEditorAssetItem> assets;
    private CTMultipleVideoEditorFilterConfig filter;
    private CTMultipleVideoEditorClipConfig clip;
    private CTMultipleVideoEditorStickerConfig sticker;
    private CTMultipleVideoEditorMusicConfig music;
    private CTMultipleVideoEditorCoverConfig cover;
    private String biztype;
    /**
     * Defaults to 0, the same as THEME_COLOR_TYPE_DEFAULT, and is passed unchanged to
     * ThemeColorManager.
     */
    private int themeColorType = 0;

    /**
     * Named values for themeColorType; the setter stores any int as given.
     */
    public static final int THEME_COLOR_TYPE_DEFAULT = 0;
    public static final int THEME_COLOR_TYPE_GREEN = 1;

    public CTMultipleVideoEditorMusicDataModel getMusics() {
        return musics;
    }

    public void setMusics(CTMultipleVideoEditorMusicDataModel musics) {
        this.musics = musics;
    }

    public CTMultipleVideoEditorStickerConfig getSticker() {
        return sticker;
    }

    public void setSticker(CTMultipleVideoEditorStickerConfig sticker) {
        this.sticker = sticker;
    }

    public CTMultipleVideoEditorFilterConfig getFilter() {
        return filter;
    }

    public void setFilter(CTMultipleVideoEditorFilterConfig filter) {
        this.filter = filter;
    }

    public List<CTMultipleVideoEditorAssetItem> getAssets() {
        return assets;
    }

    public String getBiztype() {
        return biztype;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public void setAssets(List<CTMultipleVideoEditorAssetItem> assets) {
        this.assets = assets;
    }

    public CTMultipleVideoEditorClipConfig getClip() {
        return clip;
    }

    public void setClip(CTMultipleVideoEditorClipConfig clip) {
        this.clip = clip;
    }

    public CTMultipleVideoEditorMusicConfig getMusic() {
        return music;
    }

    public void setMusic(CTMultipleVideoEditorMusicConfig music) {
        this.music = music;
    }

    /**
     * The activity reads this to decide whether to show the cover tab, and later sets the chosen
     * path and time on the returned object in place.
     */
    public CTMultipleVideoEditorCoverConfig getCover() {
        return cover;
    }

    public void setCover(CTMultipleVideoEditorCoverConfig cover) {
        this.cover = cover;
    }

    public VideoFilterDataModel getFilterData() {
        return filterData;
    }

    public void setFilterData(VideoFilterDataModel filterData) {
        this.filterData = filterData;
    }

    public VideoStickerDataModel getStickerData() {
        return stickerData;
    }

    public void setStickerData(VideoStickerDataModel stickerData) {
        this.stickerData = stickerData;
    }

    public int getThemeColorType() {
        return themeColorType;
    }

    public void setThemeColorType(int themeColorType) {
        this.themeColorType = themeColorType;
    }
}
