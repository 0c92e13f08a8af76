package ctrip.base.ui.videoeditor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The single-video editor screen opened by CTVideoEditStartManager.startVideoEdit. Its caller's
 * callback is kept under the request id until the screen goes away.
 */
public class CTVideoEditorActivity extends Activity {
    private String mRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestId = getIntent().getStringExtra(CTVideoEditStartManager.REQUEST_ID_KEY);
        if (getIntent().getSerializableExtra(CTVideoEditStartManager.VIDEO_EDIT_CONFIG_KEY) == null) {
            finish();
            return;
        }
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CTVideoEditStartManager.removeVideoEditCallBackById(mRequestId);
    }
}
