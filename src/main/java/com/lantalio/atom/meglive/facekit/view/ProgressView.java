/*
 * Stacks an optional large icon glyph above a message, both centred; showText hides the icon and
 * sets the message, while showIconAndText fills in and reveals both.
 */
package com.lantalio.atom.meglive.facekit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A status badge over the preview: a text, or an icon glyph above a text. */
public class ProgressView extends LinearLayout {
    private final TextView iconView;
    private final TextView textView;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new TextView(context);
        // The glyph is drawn as text at 32 sp and starts hidden, so the badge shows only the
        // message until showIconAndText is called.
        iconView.setTextSize(32);
        iconView.setVisibility(GONE);
        textView = new TextView(context);
        addView(iconView);
        addView(textView);
    }

    public void showText(String text) {
        iconView.setVisibility(GONE);
        textView.setText(text);
    }

    public void showIconAndText(String icon, String text) {
        iconView.setText(icon);
        iconView.setVisibility(VISIBLE);
        textView.setText(text);
    }
}
