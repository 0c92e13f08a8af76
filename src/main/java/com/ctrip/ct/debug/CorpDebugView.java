package com.ctrip.ct.debug;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ctrip.ct.R;

/** The debug entry: a small floating button on each screen that opens the debug menu (CorpDebugActivity). */
public class CorpDebugView {
    private static final String DEBUG_ACTIVITY = "com.ctrip.ct.debug.CorpDebugActivity";
    private final Activity activity;

    public CorpDebugView(Activity activity) {
        this.activity = activity;
    }

    public void showDebugView() {
        if (DEBUG_ACTIVITY.equals(activity.getClass().getName())) {
            return;
        }
        activity.getWindow().getDecorView().post(() -> {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null || content.findViewById(R.id.corp_debug_entry) != null) {
                return;
            }
            TextView entry = new TextView(activity);
            entry.setId(R.id.corp_debug_entry);
            entry.setText(R.string.corp_debug_entry);
            entry.setTextColor(Color.WHITE);
            entry.setBackgroundColor(Color.rgb(255, 120, 0));
            entry.setPadding(24, 12, 24, 12);
            entry.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClassName(activity, DEBUG_ACTIVITY);
                activity.startActivity(intent);
            });
            content.addView(entry, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        });
    }
}
