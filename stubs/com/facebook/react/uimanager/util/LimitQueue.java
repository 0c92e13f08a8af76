/* Stand-in for React Native (not served; no JS engine here): only the members the app calls. */
package com.facebook.react.uimanager.util;

import java.util.LinkedList;

/** A queue that keeps only its newest entries. */
public class LimitQueue<T> {
    private final int limit;
    private final LinkedList<T> queue = new LinkedList<>();

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    public synchronized void offer(T item) {
        if (queue.size() >= limit) {
            queue.poll();
        }
        queue.offer(item);
    }

    public synchronized T poll() {
        return queue.poll();
    }
}
