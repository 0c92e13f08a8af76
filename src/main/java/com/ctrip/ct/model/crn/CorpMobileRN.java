package com.ctrip.ct.model.crn;

import android.app.Activity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.json.JSONObject;

import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.reactnative.CRNConfig;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.crn.utils.ReactNativeJson;

/** The app's React Native set-up, and events from native code to the shown page. */
public class CorpMobileRN {
    private static boolean initialized;

    /** Registers the app's CRN plugins; runs once. */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        CRNPluginManager.get().registerPlugin(new CRNBusinessPlugin());
    }

    /** Sends the event to the React Native page on screen, if there is one. */
    public static void sendEventToCRN(String eventName, JSONObject data) {
        Activity activity = CRNConfig.getContextConfig().getCurrentActivity();
        CRNBaseFragment fragment = CRNBaseFragment.getCRNBaseFragment(activity);
        ReactInstanceManager manager = fragment != null ? fragment.getReactInstanceManager() : null;
        ReactContext context = manager != null ? manager.getCurrentReactContext() : null;
        if (context == null) {
            return;
        }
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        if (emitter != null) {
            emitter.emit(eventName, ReactNativeJson.convertJsonToMap(data));
        }
    }
}
