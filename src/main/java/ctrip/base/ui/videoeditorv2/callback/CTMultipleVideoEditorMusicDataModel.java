/*
 * Serializable holder for the chosen music: an id, an asset path, two volumes, and a start and end
 * time. Setters store values as given with no checks, so nothing keeps the volumes within 0..1 or
 * the start before the end. Being Serializable, the model can be put into a Bundle or Intent
 * whole.
 */
package ctrip.base.ui.videoeditorv2.callback;

import java.io.Serializable;

/**
 * The background music chosen for the video: times in ms, volumes 0..1.
 */
public class CTMultipleVideoEditorMusicDataModel implements Serializable {
    private String id;
    private String assetPath;
    private float bgVolume;
    private float originVolume;
    private long startTime;
    private long endTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public float getBgVolume() {
        return bgVolume;
    }

    public void setBgVolume(float bgVolume) {
        this.bgVolume = bgVolume;
    }

    public float getOriginVolume() {
        return originVolume;
    }

    public void setOriginVolume(float originVolume) {
        this.originVolume = originVolume;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
