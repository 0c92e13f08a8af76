/* Stand-in for React Native (not served; no JS engine here): only the members the app calls. */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    /** The JS side's event emitter. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
