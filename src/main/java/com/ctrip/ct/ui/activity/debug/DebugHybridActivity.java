/*
 * Debug screen with an address field and an open button that passes the typed address to
 * RouterService.startWebViewActivity.
 */
package com.ctrip.ct.ui.activity.debug;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.common.RouterService;

/** Hybrid test: opens the address typed in the app's web page screen. */
public class DebugHybridActivity extends BaseCorpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText urlInput = new EditText(this);
        urlInput.setHint("https://");
        root.addView(urlInput);
        Button open = new Button(this);
        open.setText("打开");
        open.setOnClickListener(v -> {
            // The text is trimmed, so spaces alone count as empty and the tap does nothing.
            String url = urlInput.getText().toString().trim();
            if (!TextUtils.isEmpty(url)) {
                RouterService.startWebViewActivity(url);
            }
        });
        root.addView(open);
        setContentView(root);
    }
}
