package com.ctrip.lib.speechrecognizer.utils;

/** How the recognizer authenticates: the user's ticket, or an app secret. */
public enum SDKAuthType {
    TICKET,
    TRIPPAL_SECRET
}
