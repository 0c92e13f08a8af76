/*
 * Shows the tips screen with a countdown, then calls finishPage with "liveness_ui". The
 * constructor logs entry with the Intent's token and creates a main-looper Handler and one
 * CountdownRunnable. onResume posts the runnable after 500 ms, each run reposts it a second later,
 * and onPause removes it, so the count advances only while the page is resumed. The count lives in
 * this page, and the runnable reaches it through the static accessors.
 */
package com.lantalio.atom.meglive.facekit.activity.liveness;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.lantalio.atom.meglive.facekit.R;
import com.lantalio.atom.meglive.facelib.util.FaceLibLog;

public final class TipsPage extends BasePage {
    /**
     * Shows 3, 2, 1 and 0 at 500, 1500, 2500 and 3500 ms after resume; at 4500 ms the count is -1
     * and the page finishes. Pausing does not reset it, so a later resume continues from the
     * current value.
     */
    private int countdown = 3;
    private TextView countdownView;
    private Handler handler;
    private Runnable countdownRunnable;

    public TipsPage(final Activity activity, PageCallback callback) {
        super(activity, R.layout.facelib_tips_layout, callback);
        this.countdownView = (TextView) findViewById(R.id.facelib_tips_time);

        handler = new Handler(Looper.getMainLooper());
        countdownRunnable = new CountdownRunnable(this);
        Intent intent = activity.getIntent();
        // The token falls back to an empty string when the Intent has no extras, so the log call
        // still runs.
        String token = "";
        if(intent != null && intent.getExtras() != null){
            token = intent.getExtras().getString("token");
        }
        FaceLibLog.log(getActivity(), token,"FaceSDK_TipsAlert");
    }

    public static int getCountdown(TipsPage page) {
        return page.countdown;
    }

    public static TextView getCountdownView(TipsPage page) {
        return page.countdownView;
    }

    public static int decrementCountdown(TipsPage page) {
        // Post-decrement: returns the value before it drops by one; CountdownRunnable ignores the
        // return.
        return page.countdown--;
    }

    public static Runnable getCountdownRunnable(TipsPage page) {
        return page.countdownRunnable;
    }

    public static Handler getHandler(TipsPage page) {
        return page.handler;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first tick comes half a second after resume; removal in onPause stops further ticks.
        handler.postDelayed(countdownRunnable, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(countdownRunnable);
    }
}
