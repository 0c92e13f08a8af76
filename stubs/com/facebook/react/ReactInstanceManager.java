/* Stand-in for React Native (not served; no JS engine here): only the members the app calls. */
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;

import ctrip.crn.error.CRNErrorReportListener;
import ctrip.crn.instance.CRNInstanceInfo;

/**
 * One React Native instance. No JS runs: it holds the instance's info, its context and native
 * modules, the activity it serves and its error listeners.
 */
public class ReactInstanceManager {
    private final CRNInstanceInfo instanceInfo;
    private final ReactContext reactContext;
    private final CatalystInstance catalystInstance;
    private final NativeModuleCallExceptionHandler exceptionHandler;
    private final CRNErrorReportListener errorReportListener;
    private Activity currentActivity;
    private boolean destroyed;

    public ReactInstanceManager(ReactContext context, CRNInstanceInfo info,
                                NativeModuleCallExceptionHandler exceptionHandler,
                                CRNErrorReportListener errorReportListener) {
        this.reactContext = context;
        this.instanceInfo = info;
        this.exceptionHandler = exceptionHandler;
        this.errorReportListener = errorReportListener;
        // No JS bundle is loaded: the catalyst instance is made at once and always reports
        // non-combined mode, whereas React Native creates it while loading a bundle in the
        // background.
        this.catalystInstance = new CatalystInstance(false);
        context.addNativeModule(new UIManagerModule());
        if (exceptionHandler != null) {
            exceptionHandler.attachReactInstanceManager(this);
        }
    }

    public CRNInstanceInfo getCRNInstanceInfo() {
        return instanceInfo;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(Activity activity) {
        // Only stores the activity; React Native also moves the context's lifecycle to resumed
        // here.
        currentActivity = activity;
    }

    public void onHostDestroy(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public boolean isReactInstanceDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        currentActivity = null;
        if (exceptionHandler != null) {
            exceptionHandler.detachReactInstanceManager(this);
        }
    }

    public ReactContext getCurrentReactContext() {
        return destroyed ? null : reactContext;
    }

    public CatalystInstance getCatalystInstance() {
        return destroyed ? null : catalystInstance;
    }

    public NativeModuleCallExceptionHandler getNativeModuleCallExceptionHandler() {
        return exceptionHandler;
    }

    public CRNErrorReportListener getErrorReportListener() {
        return errorReportListener;
    }
}
