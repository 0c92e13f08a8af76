/*
 * Builds a bottom sheet in its constructor around a range view over the music's waveform. It
 * registers itself with the shared player controller so that playback progress is forwarded to
 * that view. While the user scrolls the waveform the preview is paused; when scrolling stops, the
 * controller gets the new music start and end and replays. Confirm reports the range view's
 * selected times and dismisses, and every close, confirm or cancel, unregisters the player
 * callback.
 */
package ctrip.base.ui.videoeditorv2.acitons.music.cut;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.videoeditorv2.acitons.music.MusicItemModel;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerCallback;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerController;

/**
 * Picks the part of the music that plays under the video: the waveform scrolls under a window as
 * long as the video; when scrolling stops, the preview replays with the music from the new start.
 */
public class MusicCutDialog extends Dialog implements EditorPlayerCallback, MusicCutRangeView.OnMusicCutRangeViewListener {
    public interface MusicCutListener {
        void onMusicCutCancel();

        void onMusicCutConfirm(long startTime, long endTime);
    }

    private final EditorPlayerController mPlayerController;
    private final MusicCutRangeView mRangeView;
    private MusicCutListener mListener;

    public MusicCutDialog(@NonNull Context context, EditorPlayerController playerController) {
        super(context, R.style.CTMultipleVideosEditDialogStyle);
        mPlayerController = playerController;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF222222);
        mRangeView = new MusicCutRangeView(context);
        root.addView(mRangeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button confirm = new Button(context);
        confirm.setText("\u786e\u5b9a");
        confirm.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onMusicCutConfirm(mRangeView.getSelectedMusicStartTime(), mRangeView.getSelectedMusicEndTime());
            }
            dismiss();
        });
        root.addView(confirm);
        setContentView(root);
        setOnCancelListener(dialog -> {
            if (mListener != null) {
                mListener.onMusicCutCancel();
            }
        });
        // Dialog.cancel() ends in a dismiss, so this runs after both confirm and cancel, and the
        // controller stops calling a closed dialog.
        setOnDismissListener(dialog -> mPlayerController.removeEditorPlayerCallback(MusicCutDialog.this));
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRangeView.setOnMusicCutRangeViewListener(this);
        // Registered at construction rather than at show, so progress reaches the range view as
        // soon as the dialog exists.
        mPlayerController.addEditorPlayerCallback(this);
    }

    public void setData(MusicItemModel musicItemModel, long videoDurationAfterCut, long musicStartTime, long musicEndTime) {
        if (musicItemModel == null) {
            return;
        }
        // The model's duration is multiplied by 1000 before it reaches the range view, so 30
        // becomes 30000; a null model leaves the view as it was.
        mRangeView.setSpectrumData(musicItemModel.getInnerMusicPath(), musicStartTime, musicEndTime,
                videoDurationAfterCut, musicItemModel.getDuration() * 1000);
    }

    public void setMusicCutListener(MusicCutListener listener) {
        mListener = listener;
    }

    @Override
    public void onPlayProgressChanged(long duration, long currTime, long startTime) {
        mRangeView.onPlayProgressChanged(duration, currTime, startTime);
    }

    @Override
    public void onScrollStateChanged(boolean idle, long selectedMusicStartTime, long selectedMusicEndTime) {
        // Idle means the scroll has settled: the new window is applied and replayed from its start
        // so the preview matches it. Any other state only pauses.
        if (idle) {
            mPlayerController.setBGMStartEndTime(selectedMusicStartTime, selectedMusicEndTime);
            mPlayerController.rePlay();
        } else {
            mPlayerController.pause();
        }
    }

    @Override
    public void onScrollChange(long selectedMusicStartTime) {
    }
}
