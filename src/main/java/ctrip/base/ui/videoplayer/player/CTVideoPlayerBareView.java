/*
 * A CTVideoPlayerViewController subclass whose only view is a full-size cover image, added in the
 * constructor; nearly every control hook is an empty override. The cover is shown by reset, hidden
 * by hideCoverImageIv, and otherwise toggled by play-state changes, so the host that drives
 * playback also decides when the cover appears. Both cover getters return the same view.
 */
package ctrip.base.ui.videoplayer.player;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import ctrip.base.ui.videoplayer.player.render.VideoCoverScaleImageView;

/**
 * Controls without any control: only the cover image, shown until the video plays and again
 * when it ends. The host drives the player itself.
 */
public class CTVideoPlayerBareView extends CTVideoPlayerViewController {

    public CTVideoPlayerBareView(Context context) {
        super(context);
        coverView = new VideoCoverScaleImageView(context);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void updateProgress() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void enterFullScreen() {
    }

    @Override
    public void setViewData(CTVideoPlayerModel viewDataModel) {
        // A null model leaves the cover as it is; otherwise the model's cover image and video URLs
        // are passed to setCoverImageView.
        if (viewDataModel != null) {
            setCoverImageView(viewDataModel.getCoverImageUr(), viewDataModel.getVideoUrl());
        }
    }

    @Override
    public void setProgress(long duration) {
    }

    @Override
    public View getCoverImageViewContainer() {
        return coverView;
    }

    @Override
    public ImageView getCoverImageView() {
        return coverView;
    }

    @Override
    public void setVolumeTips() {
    }

    @Override
    public void onVolumeChange(boolean isMute) {
    }

    @Override
    public void setPlayIcon() {
    }

    @Override
    public void setPauseIcon() {
    }

    /**
     * Both this and onBackPressed return false: no network toast is shown here, and back presses
     * are left to the host.
     */
    @Override
    public boolean showCenterNetworkToast() {
        return false;
    }

    @Override
    public void hideAllControls() {
    }

    @Override
    public void showAllControls() {
    }

    @Override
    public void reset(boolean showloading, boolean showPLayIcon) {
        // The cover reappears on every reset. Both flags are ignored, since this view has no
        // loading indicator or play icon.
        coverView.setVisibility(VISIBLE);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // The single-argument form forwards with false, so both forms go through the same state
        // handling.
        onPlayStateChanged(playState, false);
    }

    /** The cover hides once the video plays and shows again when it completes. */
    @Override
    public void onPlayStateChanged(int playState, boolean isUpdateFromSurfaceStatus) {
        // Every state is stored, but only 3 and 7 change the cover; any other state leaves its
        // visibility untouched.
        this.playState = playState;
        if (playState == 3) {
            coverView.setVisibility(GONE);
        } else if (playState == 7) {
            coverView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showTopBottomMenuIfNeed(boolean isManual) {
    }

    @Override
    public void showTopBottomMenuForce(boolean isManual) {
    }

    @Override
    public void hideLockMenuInEmbed(boolean isReset) {
    }

    @Override
    public void setPageNumText(CharSequence text) {
    }

    @Override
    public void onPlayWindowModeChanged(int preV, boolean fullTabEnable) {
    }

    @Override
    public void showProgressInEmbed(boolean needUpdate) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void showChangePosition(long totalDuration, int newPositionProgress) {
    }

    @Override
    public void hideChangePosition() {
    }

    @Override
    public void showChangeVolume(int percent) {
    }

    @Override
    public void hideChangeVolume() {
    }

    @Override
    public void showChangeBrightness(int percent) {
    }

    @Override
    public void hideChangeBrightness() {
    }

    @Override
    public void hideCoverImageIv() {
        coverView.setVisibility(GONE);
    }
}
