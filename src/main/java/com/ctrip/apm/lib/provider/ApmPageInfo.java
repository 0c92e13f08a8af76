/*
 * The type (OTHER by default) and id of a page, without the page object.
 */
package com.ctrip.apm.lib.provider;

public class ApmPageInfo {
    public PageType pageType = PageType.OTHER;
    public String pageId;
}
