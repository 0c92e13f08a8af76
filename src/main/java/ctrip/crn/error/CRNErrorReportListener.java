/*
 * Callback for a React instance's JS errors. Fatal and soft reports carry an error cookie, and
 * updateExceptionMessage revises an earlier report by its exception id with a new message and
 * stack.
 */
package ctrip.crn.error;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReadableArray;

/** Receives the JS errors an instance reports. */
public interface CRNErrorReportListener {
    void reportFatalException(ReactInstanceManager instance, String message, ReadableArray stack, int errorCookie);

    void reportSoftException(ReactInstanceManager instance, String message, ReadableArray stack, int errorCookie);

    void updateExceptionMessage(ReactInstanceManager instance, String message, ReadableArray stack, int exceptionId);
}
