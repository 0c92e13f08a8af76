/*
 * Shows a bottom sheet with two 0..100 seek bars, built in code in onCreate: the upper one for the
 * video's own sound and the lower one for the music. Each drag by the user is passed on at once as
 * a 0..1 volume. Confirm reports both bars and dismisses, while a cancel reports onCancel only.
 * Volumes from setVolume are kept in fields and pushed to the bars once the bars exist, so
 * setVolume may be called before or after show.
 */
package ctrip.base.ui.videoeditorv2.acitons.music;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.android.commoncomponent.R;

/**
 * Two volume bars (video sound and music, 0..100); changes are heard at once, confirm keeps them.
 */
public class MusicVolumeDialog extends Dialog {
    public interface MusicVolumeListener {
        void onPlayVideoVolumeChange(float videoVolume);

        void onPlayMusicVolumeChange(float musicVolume);

        void onConfirm(float videoVolume, float musicVolume);

        void onCancel();
    }

    private MusicVolumeListener mListener;
    private SeekBar mVideoSeekBar;
    private SeekBar mMusicSeekBar;
    /**
     * Set only by setVolume and never by drags; the default of 1 puts each bar at 100 when the
     * dialog first shows.
     */
    private float mVideoVolume = 1f;
    private float mMusicVolume = 1f;

    public MusicVolumeDialog(@NonNull Context context) {
        super(context, R.style.CTMultipleVideosEditDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF222222);
        mVideoSeekBar = addBar(root, "\u539f\u58f0");
        mMusicSeekBar = addBar(root, "\u914d\u4e50");
        Button confirm = new Button(getContext());
        confirm.setText("\u786e\u5b9a");
        // dismiss() does not fire the cancel listener, so a confirm never also reports onCancel.
        confirm.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onConfirm(mVideoSeekBar.getProgress() / 100f, mMusicSeekBar.getProgress() / 100f);
            }
            dismiss();
        });
        root.addView(confirm);
        setContentView(root);
        setOnCancelListener(dialog -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bars exist only from this point, so volumes set before the dialog was shown are
        // applied here.
        applyVolume();
    }

    private SeekBar addBar(LinearLayout root, String title) {
        TextView titleTv = new TextView(getContext());
        titleTv.setText(title);
        titleTv.setTextColor(0xFFFFFFFF);
        root.addView(titleTv);
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress set in code by applyVolume arrives with fromUser false and is dropped
                // here, so setVolume never echoes back to the listener.
                if (!fromUser || mListener == null) {
                    return;
                }
                if (bar == mVideoSeekBar) {
                    mListener.onPlayVideoVolumeChange(progress / 100f);
                } else {
                    mListener.onPlayMusicVolumeChange(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        root.addView(seekBar);
        return seekBar;
    }

    public void setMusicVolumeListener(MusicVolumeListener listener) {
        mListener = listener;
    }

    public void setVolume(float videoVolume, float musicVolume) {
        mVideoVolume = videoVolume;
        mMusicVolume = musicVolume;
        applyVolume();
    }

    /**
     * The cast truncates, so 0.555 gives progress 55, and a value above 1 is clamped by the
     * SeekBar to 100. Before onCreate both bars are null and nothing happens.
     */
    private void applyVolume() {
        if (mVideoSeekBar != null) {
            mVideoSeekBar.setProgress((int) (mVideoVolume * 100));
            mMusicSeekBar.setProgress((int) (mMusicVolume * 100));
        }
    }
}
