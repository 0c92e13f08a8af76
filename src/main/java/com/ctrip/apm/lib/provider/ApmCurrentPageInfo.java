/*
 * The page now showing: its type (OTHER by default), its id and the page object.
 */
package com.ctrip.apm.lib.provider;

public class ApmCurrentPageInfo {
    public PageType pageType = PageType.OTHER;
    public String pageId;
    public Object pageObject;
}
