/*
 * Contract for an editor player built on Tencent's TXVideoEditer. It loads a video into a
 * FrameLayout container, applies filters and background music, and controls playback and seeking
 * in milliseconds. It also exports a time range to a file. getTXVideoEditer exposes the underlying
 * editor.
 */
package ctrip.base.ui.videoeditorv2.player.tx;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.tencent.ugc.TXVideoEditer;

public interface IEditorPlayerCore {
    void setDataSource(String videoPath, long duration, FrameLayout container);

    void setFilter(final Bitmap bmp);

    void setFilterStrength(float strength);

    void refreshOneFrame();

    void setPlayerEventListener(IPlayerEventListener listener);

    TXVideoEditer getTXVideoEditer();

    void pause();

    void resumePlay();

    void seekTo(long positionInMS);

    long getCurrentPosition();

    void setBGM(String path);

    void setBGMStartEndTime(long start, long end);

    void setBGMAtVideoTime(long startTimeInVideo);

    void setBGMLoop(boolean isLoop);

    void setBGMVolume(float volume);

    void setVolume(float volume);

    void startPlayFromTime(long start, long end);

    void stop();

    boolean hasCallStartPlay();

    boolean generateVideo(long start, long end, int width, String videoOutputPath, TXVideoEditer.TXVideoGenerateListener listener);

    void release();
}
