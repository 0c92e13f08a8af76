/*
 * Shows a heart glyph followed by the praise count in white text. setPraiseData stores the
 * information that later taps pass to the listener, so a tap reports the last data set, possibly
 * null.
 */
package ctrip.base.ui.gallery.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import ctrip.base.ui.gallery.GalleryUserInformation;

/** The praise button of a gallery item with its count; a tap reports the item's author. */
public class GalleryPraiseView extends TextView {

    public interface OnClickPraiseListener {
        void onClick(GalleryUserInformation information);
    }

    private GalleryUserInformation information;
    private OnClickPraiseListener listener;

    public GalleryPraiseView(Context context) {
        this(context, null);
    }

    public GalleryPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        // Taps that come before a listener is set are dropped.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(information);
            }
        });
    }

    public void setPraiseData(GalleryUserInformation information) {
        this.information = information;
        // With null information, an outline heart and 0 are shown; e.g. praiseCount 12 with
        // isPraised true shows a filled heart, a space, then "12".
        int count = information == null ? 0 : information.praiseCount;
        boolean praised = information != null && information.isPraised;
        setText((praised ? "\u2665 " : "\u2661 ") + count);
    }

    public void setOnClickPraiseListener(OnClickPraiseListener listener) {
        this.listener = listener;
    }
}
