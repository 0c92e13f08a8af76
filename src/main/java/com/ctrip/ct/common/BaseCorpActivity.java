/*
 * The activity lifecycle drives this base. onCreate fixes the page code and registers the
 * settings-result launcher, onResume marks the page as in the foreground and traces a page view,
 * and onDestroy unregisters the event bus and drops pending delayed hides. The loading and
 * bad-network overlays are built once, lazily, into the content FrameLayout; after that they are
 * only shown, hidden and brought to front, and their timed hides go through one main-looper
 * Handler. currentView and currentWV find the fragment in front, which onActivityResult uses to
 * pass file chooser results to the web page.
 */
package com.ctrip.ct.common;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ctrip.ct.R;
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.ctrip.ct.model.event.PermissionSettingEvent;
import com.ctrip.ct.model.protocol.IWebFragmentListener;
import com.ctrip.ct.model.protocol.NoNetRetryListener;
import com.ctrip.ubt.mobile.UBTUserActionTracker;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's activities: page code tracing, the loading and bad-network overlays, the event bus,
 * the status bar theme, the settings-result launcher, and activity results handed to the page in front
 * (the web view's file chooser uses request code 1024).
 */
public abstract class BaseCorpActivity extends AppCompatActivity {
    public static final int FILE_CHOOSER_REQUEST_CODE = 1024;

    /**
     * Set once in onCreate from generatePageCode. The default empty code turns the page view trace
     * off.
     */
    public String PageCode;
    public boolean isActivityForeground;
    public ActivityResultLauncher<Intent> permissionSettingResultLauncher;

    private View gifLoadingView;
    private View badNetworkView;
    private boolean eventBusRegistered;
    /**
     * All delayed hides go through this one handler, so onDestroy can cancel every one of them
     * with removeCallbacksAndMessages(null).
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as fields so removeCallbacks can cancel exactly the runnable that was posted; a new
     * lambda on each call would not match it.
     */
    private final Runnable hideGifLoadingRunnable = this::hideGifLoadingView;
    private final Runnable hideBadNetworkRunnable = this::hideBadNetworkView;
    /**
     * Static, so one tracker is shared by every instance of this class and its subclasses.
     */
    private static final UBTUserActionTracker userActionTracker = new UBTUserActionTracker();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageCode = generatePageCode();
        // Registered in onCreate because AndroidX allows registering only before the activity is
        // started. Any result, whether OK or canceled, just posts a PermissionSettingEvent without
        // the result data.
        permissionSettingResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> EventBus.getDefault().post(new PermissionSettingEvent()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityForeground = true;
        // Both a subclass opt-out and an empty page code skip the trace; each resume traces again.
        if (getAllowSendPageCode() && PageCode != null && !PageCode.isEmpty()) {
            Map<String, Object> data = new HashMap<>();
            data.put("pageId", PageCode);
            CtripActionLogUtil.logTrace("o_corp_page_view", data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityForeground = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The tracker runs after dispatch and the handled flag is returned unchanged, so tracking
        // never changes whether a touch is consumed.
        userActionTracker.after(null, this, this, ev);
        return handled;
    }

    @Override
    protected void onDestroy() {
        // The flag covers only registrations made through registerEventBus; a subclass that
        // registers on the bus directly is not unregistered here.
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        // Drops any pending hide runnables so none of them runs against a destroyed activity's
        // views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public boolean isSupportImmersive() {
        return false;
    }

    public String generatePageCode() {
        return "";
    }

    public boolean getAllowSendPageCode() {
        return true;
    }

    public void registerEventBus() {
        // Checks both its own flag and the bus, so a second call, or an earlier direct
        // registration, does not register again (EventBus throws on a duplicate register).
        if (!eventBusRegistered && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
    }

    public void clearNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Cancels every notification this app has posted, not only those of this page.
            manager.cancelAll();
        }
    }

    /** Light (dark text) or dark status bar, shown or hidden. */
    public void setStatusBarTheme(boolean light, boolean hidden) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Each flag is set or cleared on its own. For example, light=true and hidden=false adds
        // LIGHT_STATUS_BAR and removes FULLSCREEN, and leaves the other flags as they were.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        flags = hidden ? flags | View.SYSTEM_UI_FLAG_FULLSCREEN : flags & ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        decor.setSystemUiVisibility(flags);
    }

    public void updateStatusBarUI() {
        // Only immersive pages draw under a transparent status bar; other pages keep the window
        // untouched.
        if (isSupportImmersive()) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public void showGifLoadingView() {
        // Not cancelable: the clickable overlay swallows taps and has no listener to run.
        showGifLoadingView(false, (View.OnClickListener) null);
    }

    /** A loading overlay; cancelable lets a tap on it run the listener. */
    public void showGifLoadingView(boolean cancelable, View.OnClickListener listener) {
        // Built once per activity and reused. Later calls only update the listener and the
        // visibility.
        if (gifLoadingView == null) {
            FrameLayout overlay = new FrameLayout(this);
            overlay.setId(R.id.corp_loading_view);
            // Clickable, so taps never reach the page beneath, even when there is no listener.
            overlay.setClickable(true);
            ProgressBar progressBar = new ProgressBar(this);
            overlay.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            gifLoadingView = overlay;
            contentRoot().addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The listener is reset on every call, so a non-cancelable show removes a listener left by
        // an earlier cancelable one.
        gifLoadingView.setOnClickListener(cancelable ? listener : null);
        gifLoadingView.setVisibility(View.VISIBLE);
        // Keeps the overlay above views added after it, such as the bad-network page.
        gifLoadingView.bringToFront();
    }

    /** A loading overlay that hides itself after timeout seconds (no timeout when <= 0); pages call it from the bridge thread, so it runs on the UI thread. */
    public void showGifLoadingView(boolean cancelable, int timeout) {
        runOnUiThread(() -> {
            showGifLoadingView(cancelable, cancelable ? (View.OnClickListener) v -> hideGifLoadingView() : null);
            // Cancels an earlier timer so an old timeout cannot hide this new show early. For
            // example, timeout 3 posts a hide 3000 ms later, and timeout 0 leaves the overlay up
            // until it is hidden.
            handler.removeCallbacks(hideGifLoadingRunnable);
            if (timeout > 0) {
                handler.postDelayed(hideGifLoadingRunnable, timeout * 1000L);
            }
        });
    }

    public void hideGifLoadingView() {
        // Goes through runOnUiThread, so callers on any thread may use it; on the UI thread it
        // runs at once.
        runOnUiThread(() -> {
            if (gifLoadingView != null) {
                gifLoadingView.setVisibility(View.GONE);
            }
        });
    }

    public boolean isGifLoadingShown() {
        // False before the first show, because the view does not exist yet.
        return gifLoadingView != null && gifLoadingView.getVisibility() == View.VISIBLE;
    }

    /** The no-network page with a retry button that hides it and runs the listener. */
    public void showBadNetworkView(NoNetRetryListener retryListener) {
        if (badNetworkView == null) {
            LinearLayout view = new LinearLayout(this);
            view.setId(R.id.corp_bad_network_view);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.WHITE);
            view.setClickable(true);
            TextView text = new TextView(this);
            text.setText(R.string.corp_bad_network);
            view.addView(text);
            Button retry = new Button(this);
            retry.setId(R.id.corp_bad_network_retry);
            retry.setText(R.string.corp_retry);
            view.addView(retry);
            badNetworkView = view;
            contentRoot().addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The click listener is replaced on each call, so the latest retryListener runs. A tap
        // hides the page first and then calls the listener.
        badNetworkView.findViewById(R.id.corp_bad_network_retry).setOnClickListener(v -> {
            hideBadNetworkView();
            if (retryListener != null) {
                retryListener.onRetry();
            }
        });
        // Cancels a pending hideBadNetworkView(delay), so a page shown again is not hidden by an
        // older call.
        handler.removeCallbacks(hideBadNetworkRunnable);
        badNetworkView.setVisibility(View.VISIBLE);
        badNetworkView.bringToFront();
    }

    /**
     * Unlike hideGifLoadingView, this does not switch threads, so it must be called on the UI
     * thread.
     */
    public void hideBadNetworkView() {
        if (badNetworkView != null) {
            badNetworkView.setVisibility(View.GONE);
        }
    }

    public void hideBadNetworkView(int delayMillis) {
        // The hide is posted on the main looper; a showBadNetworkView call in between cancels it.
        handler.postDelayed(hideBadNetworkRunnable, delayMillis);
    }

    public boolean isBadNetworkShown() {
        return badNetworkView != null && badNetworkView.getVisibility() == View.VISIBLE;
    }

    private FrameLayout contentRoot() {
        // In a standard window, android.R.id.content is a FrameLayout, so overlays added to it
        // cover the whole content area.
        return (FrameLayout) findViewById(android.R.id.content);
    }

    /** The fragment in front: the last added, visible one. */
    public Fragment currentView() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Walks from the end, so the most recently added visible fragment wins; null entries are
        // skipped.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** The web page in front, when the fragment in front is one. */
    public IWebFragmentListener currentWV() {
        Fragment fragment = currentView();
        return fragment instanceof IWebFragmentListener ? (IWebFragmentListener) fragment : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only file chooser results are forwarded to the web page; any other result goes to super
        // alone.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            IWebFragmentListener wv = currentWV();
            if (wv != null && wv.getWebViewListener() != null) {
                wv.getWebViewListener().onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
