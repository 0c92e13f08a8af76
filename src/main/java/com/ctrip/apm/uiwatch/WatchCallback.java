/*
 * Receives a finished WatchEntry, and a signal when checking starts.
 */
package com.ctrip.apm.uiwatch;

public interface WatchCallback {
    void callback(WatchEntry entry);

    void startCheck();
}
