/*
 * Callbacks for a web page load's success, its failure details, and going back.
 */
package com.ctrip.ct.corpfoundation.listener;

import com.ctrip.ct.corpfoundation.base.LoadErrorInfo;

public interface WVLoadResultListener {
    void loadSuccess(String url);

    void loadFailed(String url, LoadErrorInfo loadErrorInfo);

    void goBack(String url, boolean b);
}
