package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the MSA OAID SDK (device advertising ids from the phone maker's service, which this
 * host has none of): the device is reported as not supported, through the listener and the code.
 */
public class MdidSdkHelper {
    /** The SDK's code for a device maker it does not support. */
    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_MANUFACTURER_NOSUPPORT;
    }
}
