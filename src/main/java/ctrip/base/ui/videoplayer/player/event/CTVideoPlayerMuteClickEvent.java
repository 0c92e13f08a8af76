package ctrip.base.ui.videoplayer.player.event;

/** The mute state changed (true: muted). */
public interface CTVideoPlayerMuteClickEvent {
    void onChanged(boolean mute);
}
