/*
 * Serializable record of one music entry, also usable as a download request whose url, directory
 * and instance come from the fetch methods. MusicPlayerWidget fills innerMusicPath and reads
 * innerIsNoMusic.
 */
package ctrip.base.ui.videoeditorv2.acitons.music;

import java.io.Serializable;

import ctrip.base.ui.videoeditorv2.filedownload.CTVideoEditorFileDownLoadConst;
import ctrip.base.ui.videoeditorv2.filedownload.ICTVideoEditorFileDownLoadParam;

/**
 * One background music of the list (duration in seconds). The downloaded file lives under
 * MUSIC_DOWNLOAD_DIR_PATH, keyed by the url.
 */
public class MusicItemModel implements ICTVideoEditorFileDownLoadParam, Serializable {
    private String id;
    private String name;
    /**
     * In seconds. MusicPlayerWidget multiplies this by 1000, so 30 becomes an end time of 30000
     * ms.
     */
    private long duration;
    private String url;
    /**
     * Marks the entry that stands for no music; choosing it clears the track in MusicPlayerWidget.
     */
    private boolean innerIsNoMusic;
    /**
     * Local file path, written by MusicPlayerWidget when the track is chosen.
     */
    private String innerMusicPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isInnerIsNoMusic() {
        return innerIsNoMusic;
    }

    public void setInnerIsNoMusic(boolean innerIsNoMusic) {
        this.innerIsNoMusic = innerIsNoMusic;
    }

    public String getInnerMusicPath() {
        return innerMusicPath;
    }

    public void setInnerMusicPath(String innerMusicPath) {
        this.innerMusicPath = innerMusicPath;
    }

    @Override
    public String fetchDownLoadUrl() {
        return url;
    }

    @Override
    public String fetchDownLoadDirPath() {
        return CTVideoEditorFileDownLoadConst.MUSIC_DOWNLOAD_DIR_PATH;
    }

    @Override
    public Object fetchInstanceModel() {
        return this;
    }
}
