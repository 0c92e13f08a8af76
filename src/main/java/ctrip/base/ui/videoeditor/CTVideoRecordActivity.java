package ctrip.base.ui.videoeditor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The video recorder screen opened by CTVideoEditStartManager.startVideoRecord. Its caller's
 * callback is kept under the request id until the screen goes away.
 */
public class CTVideoRecordActivity extends Activity {
    private String mRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestId = getIntent().getStringExtra(CTVideoEditStartManager.REQUEST_ID_KEY);
        if (getIntent().getSerializableExtra(CTVideoEditStartManager.VIDEO_RECORD_CONFIG_KEY) == null) {
            finish();
            return;
        }
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CTVideoEditStartManager.removeVideoRecordCallBackById(mRequestId);
    }
}
