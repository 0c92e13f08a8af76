/*
 * Shows the chosen track's name in a scrolling label and applies the music to the bound player
 * controller. setMusicItemModel either clears the track or loads it. A loaded track loops from its
 * start, uses its full length as the range and plays at the confirmed volumes. The range and
 * volume setters adjust it afterwards. Nothing reaches the player until bindVideoPlayerController
 * has been called.
 */
package ctrip.base.ui.videoeditorv2.acitons.music;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.base.ui.videoeditorv2.player.EditorPlayerController;
import ctrip.base.ui.videoeditorv2.player.tx.TXEditorPlayerView;

/**
 * The music button of the top menu. It keeps the chosen music and its settings and puts them
 * into the preview: the music from its start time, looping, at the chosen volumes. The
 * "no music" entry clears the music.
 */
public class MusicPlayerWidget extends LinearLayout implements IMusicPlayerWidget {
    /**
     * Label text shown whenever no track is set.
     */
    private static final String NO_MUSIC_TEXT = "\u97f3\u4e50";
    private final TextView mNameTv;
    private EditorPlayerController mPlayerController;
    private MusicItemModel mCurrentMusic;
    /**
     * Range within the track in ms, read back by the getters.
     */
    private long mMusicStartTime;
    private long mMusicEndTime;
    /**
     * Both confirmed volumes start at full, 1.
     */
    private float mConfirmVideoVolume = 1f;
    private float mConfirmMusicVolume = 1f;

    public MusicPlayerWidget(Context context) {
        this(context, null);
    }

    public MusicPlayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mNameTv = new TextView(context);
        mNameTv.setSingleLine(true);
        // A marquee only scrolls while the view is selected, which setMarqueeFocused turns on.
        mNameTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mNameTv.setTextColor(0xFFFFFFFF);
        mNameTv.setText(NO_MUSIC_TEXT);
        addView(mNameTv);
    }

    public void bindVideoPlayerController(EditorPlayerController playerController) {
        mPlayerController = playerController;
    }

    @Override
    public void setMusicItemModel(MusicItemModel musicItemModel, String localPath) {
        // A null item, the no-music entry or a missing local file all clear the track. The stored
        // range and volumes stay as they were.
        if (musicItemModel == null || musicItemModel.isInnerIsNoMusic() || TextUtils.isEmpty(localPath)) {
            mCurrentMusic = null;
            mNameTv.setText(NO_MUSIC_TEXT);
            TXEditorPlayerView playerView = playerView();
            if (playerView != null) {
                playerView.setBGM(null);
            }
            return;
        }
        musicItemModel.setInnerMusicPath(localPath);
        mCurrentMusic = musicItemModel;
        mNameTv.setText(musicItemModel.getName());
        // A new track resets the range to its whole length: 45 s gives 0..45000 ms.
        mMusicStartTime = 0;
        mMusicEndTime = musicItemModel.getDuration() * 1000;
        TXEditorPlayerView playerView = playerView();
        if (playerView != null) {
            // The track is set before the loop, position and range, so those apply to it.
            playerView.setBGM(localPath);
            playerView.setBGMLoop(true);
            playerView.setBGMAtVideoTime(0);
            mPlayerController.setBGMStartEndTime(mMusicStartTime, mMusicEndTime);
            // Re-applies the confirmed volumes so the new track plays at the levels already
            // chosen.
            setPlayVideoVolume(mConfirmVideoVolume);
            setPlayMusicVolume(mConfirmMusicVolume);
        }
    }

    private TXEditorPlayerView playerView() {
        // Null until a controller is bound.
        return mPlayerController != null ? mPlayerController.getPlayerView() : null;
    }

    @Override
    public void setMarqueeFocused() {
        mNameTv.setSelected(true);
    }

    @Override
    public long getMusicStartTime() {
        return mMusicStartTime;
    }

    @Override
    public long getMusicEndTime() {
        return mMusicEndTime;
    }

    @Override
    public void setMusicStartEndTime(long startTime, long endTime, boolean isInit) {
        mMusicStartTime = startTime;
        mMusicEndTime = endTime;
        // The times are always kept but reach the player only while a track is set.
        if (mPlayerController != null && mCurrentMusic != null) {
            mPlayerController.setBGMStartEndTime(startTime, endTime);
        }
    }

    @Override
    public void setPlayVideoVolume(float volume) {
        // Changes the preview only; the confirmed video volume is left unchanged.
        if (mPlayerController != null) {
            mPlayerController.setVideoVolume(volume);
        }
    }

    @Override
    public void setPlayMusicVolume(float volume) {
        TXEditorPlayerView playerView = playerView();
        if (playerView != null) {
            playerView.setBGMVolume(volume);
        }
    }

    @Override
    public void setConfirmVolume(float videoVolume, float musicVolume) {
        // Stored first and then applied, so the getters and the preview agree.
        mConfirmVideoVolume = videoVolume;
        mConfirmMusicVolume = musicVolume;
        setPlayVideoVolume(videoVolume);
        setPlayMusicVolume(musicVolume);
    }

    @Override
    public float getConfirmVideoVolume() {
        return mConfirmVideoVolume;
    }

    @Override
    public float getConfirmMusicVolume() {
        return mConfirmMusicVolume;
    }

    @Override
    public MusicItemModel getCurrentMusicItemModel() {
        return mCurrentMusic;
    }
}
