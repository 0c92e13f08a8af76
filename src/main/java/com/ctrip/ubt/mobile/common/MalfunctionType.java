package com.ctrip.ubt.mobile.common;

/**
 * Malfunction kinds; the ordinal is the type sent. Type 0 is refused as invalid, so Crash is not
 * first.
 */
public enum MalfunctionType {
    Unknown, Crash, Exception, NetworkError, Anr
}
