package com.ctrip.ubt.mobile.common;

/**
 * State of an upload package: OK to send, FAIL when it is over the size limit.
 */
public enum Flag {
    OK, FAIL, Delete
}
