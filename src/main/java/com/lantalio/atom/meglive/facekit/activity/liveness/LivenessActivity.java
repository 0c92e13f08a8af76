/*
 * Hosts a sequence of pages in one activity, keeping the current one in page and forwarding every
 * lifecycle, back, permission and activity-result event to it. It opens on TipsPage and swaps in
 * LivenessPage only when that page asks for "liveness_ui". The last result a page reports is held
 * until the activity finishes, and then it is delivered along with the request id from the
 * starting intent.
 */
package com.lantalio.atom.meglive.facekit.activity.liveness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Host of the liveness flow: shows TipsPage, swaps to LivenessPage when the countdown asks for
 * "liveness_ui", forwards the activity's events to the page on screen, and hands the "result"
 * extra to whoever started the flow through the bus.
 */
public class LivenessActivity extends Activity implements PageCallback {
    public static final String EXTRA_REQUEST_ID = "liveness_request_id";

    private BasePage page;
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(new TipsPage(this, this));
    }

    private void show(BasePage next) {
        page = next;
        setContentView(next.getView());
    }

    @Override
    public void onFinishPage(BasePage from, String nextPage) {
        // A request from a page that is no longer shown, or one naming any other next page, is
        // ignored.
        if (from != page || !"liveness_ui".equals(nextPage)) {
            return;
        }
        from.onPause();
        from.onDestroy();
        show(new LivenessPage(this));
        // The activity is already resumed, so without this call the new page would miss its
        // onResume.
        page.onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        page.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        page.onDestroy();
        // Skipped when the activity is destroyed without finishing; result stays null if no page
        // reported one.
        if (isFinishing()) {
            LivenessBusObject.deliver(getIntent().getStringExtra(EXTRA_REQUEST_ID), result);
        }
    }

    @Override
    public void onBackPressed() {
        page.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        page.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        page.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageResult(Intent data) {
        // The latest result replaces any earlier one, and a null intent clears it.
        result = data == null ? null : data.getStringExtra("result");
    }
}
