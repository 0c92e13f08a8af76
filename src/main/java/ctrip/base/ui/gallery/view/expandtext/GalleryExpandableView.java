/*
 * A scroll view wraps one white text view capped at two lines, and setParam resets the text and
 * collapses it. A tap on collapsed text does not expand it but calls onClickExpand, leaving the
 * host to call expandText with the height it allows. A tap on expanded text collapses it.
 * onShadowShowingChange(true) follows each expandText, and false follows a collapse only if the
 * view was expanded.
 */
package ctrip.base.ui.gallery.view.expandtext;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;

/**
 * A description of a few lines that opens up to a scrolling text on tap, no higher than the
 * height the host allows (expandText).
 */
public class GalleryExpandableView extends ScrollView {

    public interface OnExpandViewListener {
        void onClickExpand();

        void onShadowShowingChange(boolean isShowing);
    }

    private static final int COLLAPSED_LINES = 2;

    private final TextView textView;
    private OnExpandViewListener listener;
    private boolean expanded;

    public GalleryExpandableView(Context context) {
        this(context, null);
    }

    public GalleryExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(COLLAPSED_LINES);
        addView(textView);
        textView.setOnClickListener(v -> {
            // Without a listener, a tap on collapsed text does nothing.
            if (!expanded && listener != null) {
                listener.onClickExpand();
            } else if (expanded) {
                collapse();
            }
        });
    }

    public void setParam(CTVideoPlayerModel.DescribeStyleEnum style, String text, int widthPx) {
        textView.setText(text == null ? "" : text);
        if (widthPx > 0) {
            textView.setWidth(widthPx);
        }
        collapse();
    }

    /** Opens the whole text, scrolling inside at most maxHeightPx. */
    public void expandText(int maxHeightPx) {
        expanded = true;
        textView.setMaxLines(Integer.MAX_VALUE);
        if (maxHeightPx > 0) {
            // Needs layout params, i.e. a parent; height = min(cap, max(lineHeight × lineCount,
            // lineHeight)). E.g. lineHeight 40, 10 lines, cap 300 gives min(300, 400) = 300, so
            // the text scrolls. A lineCount of 0 still gives one line's height.
            getLayoutParams().height = Math.min(maxHeightPx, Math.max(textView.getLineHeight() * textView.getLineCount(), textView.getLineHeight()));
            requestLayout();
        }
        if (listener != null) {
            listener.onShadowShowingChange(true);
        }
    }

    private void collapse() {
        boolean was = expanded;
        expanded = false;
        textView.setMaxLines(COLLAPSED_LINES);
        // Before the view has a parent there are no layout params, so only the line cap is reset.
        if (getLayoutParams() != null) {
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            requestLayout();
        }
        if (was && listener != null) {
            listener.onShadowShowingChange(false);
        }
    }

    public void setOnExpandViewListener(OnExpandViewListener listener) {
        this.listener = listener;
    }
}
