/*
 * Called when the user asks to retry after losing the network.
 */
package com.ctrip.ct.model.protocol;

public interface NoNetRetryListener {
    void onRetry();
}
