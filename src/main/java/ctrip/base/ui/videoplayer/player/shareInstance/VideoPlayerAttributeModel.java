/*
 * Wraps one engine so the instance manager's map can store it under an id; the engine is fixed at
 * construction and may be null.
 */
package ctrip.base.ui.videoplayer.player.shareInstance;

import ctrip.base.ui.videoplayer.player.core.AbstractPlayer;

/** A shared engine registered under an instance id. */
public class VideoPlayerAttributeModel {
    private final AbstractPlayer mediaPlayer;

    public VideoPlayerAttributeModel(AbstractPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public AbstractPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
