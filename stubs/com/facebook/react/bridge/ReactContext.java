/* Stand-in for React Native (not served; no JS engine here): only the members the app calls. */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

/** The context of a running instance: its native modules by class. */
public class ReactContext extends ContextWrapper {
    private final Map<Class<?>, NativeModule> modules = new HashMap<>();

    public ReactContext(Context base) {
        super(base);
    }

    public void addNativeModule(NativeModule module) {
        modules.put(module.getClass(), module);
    }

    /** Events sent to JS, in order; with no JS engine they wait here. */
    private final java.util.List<Object[]> emittedEvents = new java.util.ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return (T) (com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter)
                    (name, data) -> emittedEvents.add(new Object[]{name, data});
        }
        return null;
    }

    public java.util.List<Object[]> getEmittedEvents() {
        return emittedEvents;
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        return (T) modules.get(moduleInterface);
    }
}
