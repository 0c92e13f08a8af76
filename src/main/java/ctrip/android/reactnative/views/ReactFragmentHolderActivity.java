/*
 * start keeps the caller's listener in a static field and opens this activity on the region
 * chooser URL. finishWithResult passes the result to that listener under the name "chooseRegion"
 * and closes the page.
 */
package ctrip.android.reactnative.views;

import android.app.Activity;
import android.content.Intent;

import ctrip.android.bus.BusObject;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNBaseFragment;

/**
 * A React Native page opened for an answer (the region chooser): the caller's listener gets what
 * the page returns through finishWithResult.
 */
public class ReactFragmentHolderActivity extends CRNBaseActivity {
    public static final String REGION_URL = "/rn_region/_crn_config?CRNModuleName=RegionSelect&CRNType=1";
    private static BusObject.AsyncCallResultListener resultListener;

    public static void start(Activity activity, BusObject.AsyncCallResultListener listener) {
        // There is one listener for the whole process, so a second start before the first page
        // answers replaces the first caller's listener.
        resultListener = listener;
        Intent intent = new Intent(activity, ReactFragmentHolderActivity.class);
        intent.putExtra(CRNBaseFragment.CRNURL_KEY, REGION_URL);
        activity.startActivity(intent);
    }

    public void finishWithResult(Object... result) {
        BusObject.AsyncCallResultListener listener = resultListener;
        // The field is cleared before the call, so a repeated finishWithResult never answers the
        // same caller twice.
        resultListener = null;
        if (listener != null) {
            listener.asyncCallResult("chooseRegion", result);
        }
        finish();
    }
}
