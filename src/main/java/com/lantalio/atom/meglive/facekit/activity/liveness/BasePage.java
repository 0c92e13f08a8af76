/*
 * Base for one screen of a flow that lives inside a single host activity. The constructor inflates
 * the layout once, and the host forwards lifecycle, back-key, permission and activity-result
 * events to the hooks, which do nothing by default. A page reports back through an optional
 * PageCallback: setResult sends a result, and finishPage asks for the next page.
 */
package com.lantalio.atom.meglive.facekit.activity.liveness;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A screen of the liveness flow shown inside the host activity: it inflates its layout and gets
 * the activity's lifecycle, back key, permission and activity results forwarded.
 */
public abstract class BasePage {
    private final Activity activity;
    private final View view;
    private final PageCallback callback;

    public BasePage(Activity activity, int layout) {
        // The activity becomes the callback only when it implements PageCallback; otherwise the
        // callback is null and setResult and finishPage skip notification.
        this(activity, layout, activity instanceof PageCallback ? (PageCallback) activity : null);
    }

    public BasePage(Activity activity, int layout, PageCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Inflated with no parent, so the host can attach it with setContentView.
        this.view = LayoutInflater.from(activity).inflate(layout, null);
    }

    public View getView() {
        return view;
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public String getString(int id) {
        return activity.getString(id);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setResult(Intent data) {
        activity.setResult(Activity.RESULT_OK, data);
        if (callback != null) {
            callback.onPageResult(data);
        }
    }

    public void finish() {
        activity.finish();
    }

    public void finishPage(String nextPage) {
        if (callback != null) {
            callback.onFinishPage(this, nextPage);
        }
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, and the height is then 0.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * The default closes the whole host activity, not just this page.
     */
    public void onBackPressed() {
        activity.finish();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
