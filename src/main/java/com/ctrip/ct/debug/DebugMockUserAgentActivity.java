/*
 * Debug screen that shows, as selectable text, the user agent AppUtils.getUserAgent derives from
 * the settings of a fresh WebView, so the string can be copied.
 */
package com.ctrip.ct.debug;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.util.AppUtils;

/** Shows the user agent the app's web pages send. */
public class DebugMockUserAgentActivity extends BaseCorpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setTextIsSelectable(true);
        text.setText(AppUtils.getUserAgent(new WebView(this).getSettings()));
        setContentView(text);
    }
}
