/* Stand-in for React Native (not served; no JS engine here): only the members the app calls. */
package com.facebook.react.bridge;

import com.facebook.react.ReactInstanceManager;

public interface NativeModuleCallExceptionHandler {
    void handleException(Exception e);

    void attachReactInstanceManager(ReactInstanceManager manager);

    void detachReactInstanceManager(ReactInstanceManager manager);
}
