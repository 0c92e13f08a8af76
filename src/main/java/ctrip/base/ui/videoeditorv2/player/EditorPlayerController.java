/*
 * Forwards editor playback, seeking, filtering and export calls to one TXEditorPlayerView. Apart
 * from the plain getters and the constructor, each method first hands its boxed arguments to
 * PatchProxy. When PatchProxy reports the call as supported, its result is used and the view is
 * never touched. Otherwise the call goes straight to the view. setVideoParam must run before the
 * video info provider exists. onResume and onPause pair playback with taking and giving up audio
 * focus.
 */
package ctrip.base.ui.videoeditorv2.player;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.ugc.TXVideoEditer;

import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.player.tx.PlayerState;
import ctrip.base.ui.videoeditorv2.player.tx.TXEditorPlayerView;
import ctrip.base.ui.videoeditorv2.player.tx.TXVideoInfoProvider;

import java.util.List;

public class EditorPlayerController {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and never replaced; all player state lives in this view.
     */
    private TXEditorPlayerView mPlayerView;
    /**
     * Null until setVideoParam runs and the view exposes a TXVideoEditer.
     */
    private TXVideoInfoProvider mVideoInfoProvider;


    public EditorPlayerController(TXEditorPlayerView playerView) {
        this.mPlayerView = playerView;
    }

    public void addEditorPlayerCallback(EditorPlayerCallback callback) {
        // If PatchProxy handles the call, the callback is not registered on the view.
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 42841, new Class[]{EditorPlayerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.addEditorPlayerCallback(callback);
    }

    public void addOnPlayerStateCallback(TXEditorPlayerView.OnPlayerStateCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 42826, new Class[]{TXEditorPlayerView.OnPlayerStateCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.addOnPlayerStateCallback(callback);
    }

    public boolean generateVideo(long startTime, long endTime, int resolution, String saveFilePath, TXVideoEditer.TXVideoGenerateListener generateListener) {
        // Primitives are boxed and listed as Long.TYPE or Integer.TYPE so the proxy can match the
        // exact signature of this method.
        Object[] args = {new Long(startTime), new Long(endTime), new Integer(resolution), saveFilePath, generateListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[5];
        paramTypes[0] = Long.TYPE;
        paramTypes[1] = Long.TYPE;
        paramTypes[2] = Integer.TYPE;
        paramTypes[3] = String.class;
        paramTypes[4] = TXVideoEditer.TXVideoGenerateListener.class;
        PatchProxyResult result = PatchProxy.proxy(args, this, redirect, false, 42847, paramTypes, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Returns the view's boolean as is; progress and completion are reported to
        // generateListener, not through the return value.
        return mPlayerView.generateVideo(startTime, endTime, resolution, saveFilePath, generateListener);
    }

    public Bitmap getBitmap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42850, new Class[0], Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        return mPlayerView.getBitmap();
    }

    public PlayerState getCurrentState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42828, new Class[0], PlayerState.class);
        if (result.isSupported) {
            return (PlayerState) result.result;
        }
        return mPlayerView.getCurrentState();
    }

    public TXEditorPlayerView getPlayerView() {
        return mPlayerView;
    }

    /**
     * Returns a two-element array with total time at index 0 and current time at index 1, for
     * example {15000, 4000} when 4 s of a 15 s video have played.
     */
    public long[] getProgressTimes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42833, new Class[0], long[].class);
        if (result.isSupported) {
            return (long[]) result.result;
        }
        return new long[]{this.mPlayerView.getTotalTime(), this.mPlayerView.getCurrentTime()};
    }

    public long getVideoDurationAfterCut() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42834, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        return mPlayerView.getVideoDurationAfterCut();
    }

    public TXVideoInfoProvider getVideoInfoProvider() {
        return this.mVideoInfoProvider;
    }

    /**
     * Uses the view's lazy seek rather than the immediate seek used by seek().
     */
    public void lazySeek(long time) {
        if (PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 42831, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.seekLazy(time);
    }

    /**
     * Releases the view's player; the controller keeps its reference, so no playback call should
     * follow.
     */
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42844, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.release();
    }

    /**
     * Pauses first, then gives up audio focus; onResume does the opposite.
     */
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42845, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.pause();
        EditorPlayerUtil.cancelAudioFocus();
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42846, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.onResume();
        EditorPlayerUtil.requestAudioFocus();
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42839, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.pause();
    }

    public void play() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42836, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.play();
    }

    public void playFixReset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42837, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.playFixReset();
    }

    public void rePlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42838, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.rePlay();
    }

    public void removeEditorPlayerCallback(EditorPlayerCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 42842, new Class[]{EditorPlayerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.removeEditorPlayerCallback(callback);
    }

    public void removePlayerStateCallback(TXEditorPlayerView.OnPlayerStateCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 42843, new Class[]{TXEditorPlayerView.OnPlayerStateCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.removePlayerStateCallback(callback);
    }

    public void seek(long position) {
        if (PatchProxy.proxy(new Object[]{new Long(position)}, this, changeQuickRedirect, false, 42832, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.mPlayerView.seek(position);
    }

    public void setBGMStartEndTime(long startTime, long endTime) {
        Object[] args = {new Long(startTime), new Long(endTime)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[2];
        paramTypes[0] = Long.TYPE;
        paramTypes[1] = Long.TYPE;
        if (PatchProxy.proxy(args, this, redirect, false, 42840, paramTypes, Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.setBGMStartEndTime(startTime, endTime);
    }

    public void setFilter(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 42848, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.setFilter(bitmap);
    }

    public void setFilterStrength(float strength) {
        if (PatchProxy.proxy(new Object[]{new Float(strength)}, this, changeQuickRedirect, false, 42849, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.setFilterStrength(strength);
    }

    public void setPlayRange(long startTime, long endTime, boolean looping) {
        // The boolean travels to the proxy as a Byte of 1 or 0, while its declared type stays
        // Boolean.TYPE.
        Object[] args = {new Long(startTime), new Long(endTime), new Byte(looping ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[3];
        paramTypes[0] = Long.TYPE;
        paramTypes[1] = Long.TYPE;
        paramTypes[2] = Boolean.TYPE;
        if (PatchProxy.proxy(args, this, redirect, false, 42829, paramTypes, Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.setPlayRange(startTime, endTime, looping);
    }

    /**
     * One flag drives both settings: true shows the seek bar and turns looping on, false hides it
     * and turns looping off.
     */
    public void setPlayerViewSeekBarVisible(boolean isEdit) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42827, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.setSeekBarVisible(isEdit);
        this.mPlayerView.setLooping(isEdit);
    }

    /**
     * Loads the items into the view, shows the seek bar, enables looping and starts playing, in
     * that order. Only after these steps is the info provider built from the view's TXVideoEditer.
     */
    public void setVideoParam(List<CTMultipleVideoEditorAssetItem> itemList) {
        if (PatchProxy.proxy(new Object[]{itemList}, this, changeQuickRedirect, false, 42825, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.setVideoPlayerParams(itemList, true);
        mPlayerView.setSeekBarVisible(true);
        mPlayerView.setLooping(true);
        mPlayerView.play();
        // If the view has no editer, the field keeps its earlier value, which is null on a first
        // call.
        if (mPlayerView.getTXVideoEditer() != null) {
            mVideoInfoProvider = new TXVideoInfoProvider(mPlayerView.getTXVideoEditer());
        }
    }

    public void setVideoVolume(float volume) {
        if (PatchProxy.proxy(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, 42835, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.setVolume(volume);
    }

    /**
     * Starts playback at the given time by passing it to the view.
     */
    public void startPlayFromStartTime(long startTime) {
        if (PatchProxy.proxy(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, 42830, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mPlayerView.startPlayFromStartTime(startTime);
    }
}
