/*
 * Result of an asynchronous login step: onFailed on failure or onSuccess with the typed result.
 */
package com.ctrip.ct.simlogin;

public interface SimLoginResultCallback<T> {
    void onFailed();

    void onSuccess(T result);
}
