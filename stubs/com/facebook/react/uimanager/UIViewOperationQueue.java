/* Stand-in for React Native (not served; no JS engine here): only the members the app calls. */
package com.facebook.react.uimanager;

import com.facebook.react.uimanager.util.LimitQueue;

/** Records the recent view operations of an instance. */
public class UIViewOperationQueue {
    private final LimitQueue<String> limitQueue = new LimitQueue<>(20);

    public LimitQueue<String> getLimitQueue() {
        return limitQueue;
    }
}
