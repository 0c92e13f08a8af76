/*
 * A callback that removes a web view's loading indicator.
 */
package com.ctrip.ct.corpfoundation.listener;

public interface HideWebViewLoadingListener {
    void hideWebViewLoading();
}
