/*
 * Kinds of page; OTHER is the default in both page info classes.
 */
package com.ctrip.apm.lib.provider;

public enum PageType {
    NATIVE, CRN, OTHER
}
