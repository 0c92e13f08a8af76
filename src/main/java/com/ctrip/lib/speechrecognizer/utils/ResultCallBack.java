/*
 * Generic callback giving an error code, a typed result and an extra message.
 */
package com.ctrip.lib.speechrecognizer.utils;

public interface ResultCallBack<T> {
    void onResult(ErrorCode errorCode, T result, String extMsg);
}
