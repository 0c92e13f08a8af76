/*
 * Looks up the current page, or the page that belongs to a given object.
 */
package com.ctrip.apm.lib.provider;

public interface OnGetPageIdCallback {
    ApmCurrentPageInfo getCurrentPageInfo();

    ApmPageInfo getPageInfoBy(Object obj);
}
