/*
 * Starts a record from hybrid data or from a native view with its xpath.
 */
package com.ctrip.ubt.mobile.common;

import android.view.View;

import java.util.Map;

public interface IRecordCaseListener {
    void startHybridRecord(Map data);

    void startNativeRecord(View view, String xpath);
}
