package ctrip.base.ui.videoeditorv2.configs;

import java.io.Serializable;

/**
 * Cover function settings and the chosen cover (picture path and video time in ms).
 */
public class CTMultipleVideoEditorCoverConfig implements Serializable {
    private String coverPath;
    private long coverTime;

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getCoverTime() {
        return coverTime;
    }

    public void setCoverTime(long coverTime) {
        this.coverTime = coverTime;
    }
}
