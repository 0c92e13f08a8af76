/*
 * Loads the React Native page named by its url argument once its view exists: it checks the url,
 * takes an instance from CRNInstanceManager, resumes it with the host activity and tells the
 * display listener. Load failures reach the error listener with a negative code, -1 for a bad url
 * and -2 for other errors. A fatal error with Hermes in use instead drops the instance and loads
 * the page again. The instance is destroyed with the fragment, and a static lookup finds the
 * fragment shown by an activity.
 */
package ctrip.android.reactnative;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactInstanceManager;

import ctrip.android.reactnative.manager.CRNInstanceManager;
import ctrip.foundation.util.LogUtil;

/**
 * Shows the React Native page whose url is in the "CRNURLKey" argument. Its view is the root the
 * page would draw in; the instance comes from CRNInstanceManager.
 */
public class CRNBaseFragment extends Fragment {
    public static final String CRNURL_KEY = "CRNURLKey";

    public interface OnReactViewDisplayListener {
        void reactViewDisplayed();
    }

    public interface OnLoadRNErrorListener {
        void onErrorBrokeCallback(int errorCode, String message);
    }

    private ReactInstanceManager reactInstanceManager;
    private OnReactViewDisplayListener reactViewDisplayListener;
    private OnLoadRNErrorListener loadRNErrorListener;
    private FrameLayout rootView;
    private CRNURL crnURL;

    /**
     * Set it before the view is created, or the first load's display goes unheard.
     */
    public void setReactViewDisplayListener(OnReactViewDisplayListener listener) {
        this.reactViewDisplayListener = listener;
    }

    public void setLoadRNErrorListener(OnLoadRNErrorListener listener) {
        this.loadRNErrorListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = new FrameLayout(inflater.getContext());
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadReactInstance();
    }

    private void loadReactInstance() {
        // Missing arguments give a null url, which isCRNURL rejects.
        String url = getArguments() != null ? getArguments().getString(CRNURL_KEY) : null;
        if (!CRNURL.isCRNURL(url)) {
            invokeLoadError(-1, "invalid CRN url: " + url);
            return;
        }
        crnURL = new CRNURL(url);
        reactInstanceManager = CRNInstanceManager.getReactInstance(getActivity(), crnURL);
        reactInstanceManager.onHostResume(getActivity());
        // Called right after the instance is resumed, with no wait in between.
        if (reactViewDisplayListener != null) {
            reactViewDisplayListener.reactViewDisplayed();
        }
    }

    private void invokeLoadError(int code, String message) {
        LogUtil.e("CRNBaseFragment", message);
        if (loadRNErrorListener != null) {
            loadRNErrorListener.onErrorBrokeCallback(code, message);
        }
    }

    public CRNURL getCRNURL() {
        return crnURL;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public void retryLoadReactInstance() {
        // The current instance is destroyed and nulled first; if the reload then fails the url
        // check, getReactInstanceManager returns null.
        destroyInstance();
        loadReactInstance();
    }

    /** A fatal error: the instance is dropped and the page loaded again in a new one. */
    public void reloadReactInstanceWhenError(String message, String reason) {
        LogUtil.e("CRNBaseFragment", "reload after " + reason + ": " + message);
        retryLoadReactInstance();
    }

    /** An error the page can't go on after: the load-error listener hears of it. */
    public void invokeError(String message, String reason, boolean fatal, boolean useHermes) {
        // Only fatal errors with Hermes in use are reloaded; others go to the listener with code
        // -2, so reason "JS" and message "boom" become "JS: boom".
        if (fatal && useHermes) {
            reloadReactInstanceWhenError(message, reason);
            return;
        }
        invokeLoadError(-2, reason + ": " + message);
    }

    /** The hardware back key: no JS handles it here, so the host activity goes back. */
    public void goBack() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void destroyInstance() {
        if (reactInstanceManager != null) {
            // onHostDestroy runs before destroy, and the field is nulled so a second call does
            // nothing.
            reactInstanceManager.onHostDestroy(getActivity());
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
    }

    @Override
    public void onDestroy() {
        // The instance is released before the fragment's own teardown.
        destroyInstance();
        super.onDestroy();
    }

    /** The React Native fragment shown by the activity, if any. */
    public static CRNBaseFragment getCRNBaseFragment(Activity activity) {
        // A CRNBaseActivity answers directly, even when its fragment is hidden; any other
        // FragmentActivity is searched for the first visible CRNBaseFragment.
        if (activity instanceof CRNBaseActivity) {
            return ((CRNBaseActivity) activity).getCRNBaseFragment();
        }
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CRNBaseFragment && fragment.isVisible()) {
                    return (CRNBaseFragment) fragment;
                }
            }
        }
        // null for a null activity, a plain Activity, or no visible match.
        return null;
    }
}
