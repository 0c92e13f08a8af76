/*
 * Builds the top bar in code: a back text at the start, the music player widget in the centre, and
 * a next text at the end with a right margin and half the vertical padding. Back and next report
 * to the top-menu listener. The music widget gets no click handling here, and the host reaches it
 * through getMusicPlayerWidget. The next button's background comes from the theme colour manager
 * when one is given.
 */
package ctrip.base.ui.videoeditorv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ctrip.base.ui.videoeditorv2.acitons.music.MusicPlayerWidget;
import ctrip.base.ui.videoeditorv2.util.ThemeColorManager;
import ctrip.foundation.util.DeviceUtil;

/**
 * The editor's top bar: back on the left, the music button in the middle, next on the right.
 */
public class CTMultipleVideoEditorTopMenuView extends FrameLayout implements View.OnClickListener {
    public interface VideoContentEditorTopMenuListener {
        void onBackBtnClick();

        void onNextBtnClick();
    }

    private final TextView mBackBtn;
    private final TextView mNextBtn;
    private final MusicPlayerWidget mMusicPlayerWidget;
    private VideoContentEditorTopMenuListener mListener;

    public CTMultipleVideoEditorTopMenuView(Context context) {
        this(context, null);
    }

    public CTMultipleVideoEditorTopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = DeviceUtil.getPixelFromDip(12);
        mBackBtn = new TextView(context);
        mBackBtn.setText("\u8fd4\u56de");
        mBackBtn.setTextColor(0xFFFFFFFF);
        mBackBtn.setPadding(padding, padding, padding, padding);
        mBackBtn.setOnClickListener(this);
        addView(mBackBtn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        mMusicPlayerWidget = new MusicPlayerWidget(context);
        // Gravity.CENTER keeps the widget in the middle of the bar whatever the widths of the side
        // buttons, so in a narrow bar it can overlap them.
        addView(mMusicPlayerWidget, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mNextBtn = new TextView(context);
        mNextBtn.setText("\u4e0b\u4e00\u6b65");
        mNextBtn.setTextColor(0xFFFFFFFF);
        mNextBtn.setPadding(padding, padding / 2, padding, padding / 2);
        mNextBtn.setOnClickListener(this);
        LayoutParams nextParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        nextParams.rightMargin = padding;
        addView(mNextBtn, nextParams);
    }

    public void setVideoContentEditorTopMenuListener(VideoContentEditorTopMenuListener listener) {
        mListener = listener;
    }

    public void setThemeColorManager(ThemeColorManager themeColorManager) {
        // A null manager leaves the next button without a background. The call can be repeated to
        // apply a different manager's drawable.
        if (themeColorManager != null) {
            mNextBtn.setBackground(themeColorManager.getButtonBgDrawable());
        }
    }

    public MusicPlayerWidget getMusicPlayerWidget() {
        return mMusicPlayerWidget;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored, and clicks from any view other than the two
        // buttons are ignored too.
        if (mListener == null) {
            return;
        }
        if (v == mBackBtn) {
            mListener.onBackBtnClick();
        } else if (v == mNextBtn) {
            mListener.onNextBtnClick();
        }
    }
}
