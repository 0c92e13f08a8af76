/* Stand-in for React Native (not served; no JS engine here): only the members the app calls. */
package com.facebook.react.uimanager;

import com.facebook.react.bridge.NativeModule;

public class UIManagerModule implements NativeModule {
    private final UIViewOperationQueue operationQueue = new UIViewOperationQueue();

    public String getName() {
        return "UIManager";
    }

    public UIViewOperationQueue getUIViewOperationQueue() {
        return operationQueue;
    }
}
