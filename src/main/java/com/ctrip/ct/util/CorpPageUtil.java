/*
 * Takes the top activity from CorpActivityNavigator and sorts it: CRN when any class in its
 * hierarchy is in the ctrip.android.reactnative. package, otherwise NATIVE. getCurrentPageInfo
 * returns only those two types. CRN pages use the activity's hashCode as their id, native pages
 * their PageCode or else their simple class name.
 */
package com.ctrip.ct.util;

import android.app.Activity;

import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;

/** What kind of page is in front (native screen, React Native, web) and its page id. */
public class CorpPageUtil {

    public enum PageType {
        NATIVE, CRN, H5, OTHER
    }

    /**
     * An immutable result; page holds the activity itself.
     */
    public static class PageInfo {
        private final PageType pageType;
        private final String pageId;
        private final Object page;

        public PageInfo(PageType pageType, String pageId, Object page) {
            this.pageType = pageType;
            this.pageId = pageId;
            this.page = page;
        }

        public PageType getPageType() {
            return pageType;
        }

        public String getPageId() {
            return pageId;
        }

        public Object getPage() {
            return page;
        }
    }

    public static PageInfo getCurrentPageInfo() {
        Activity activity = CorpActivityNavigator.getInstance().currentActivity();
        if (activity == null) {
            // Null when the navigator has no activity, so callers must check.
            return null;
        }
        if (isCRN(activity)) {
            // The hashCode id belongs to this screen instance, not to the kind of page.
            return new PageInfo(PageType.CRN, String.valueOf(activity.hashCode()), activity);
        }
        return new PageInfo(PageType.NATIVE, getPageIdOfNativePage(activity), activity);
    }

    public static boolean isCRN(Object page) {
        // Superclasses are walked too, so a subclass of a React Native activity outside that
        // package still counts; null gives false.
        for (Class<?> c = page == null ? null : page.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().startsWith("ctrip.android.reactnative.")) {
                return true;
            }
        }
        return false;
    }

    public static String getPageIdOfNativePage(Object page) {
        if (page instanceof BaseCorpActivity && ((BaseCorpActivity) page).PageCode != null) {
            return ((BaseCorpActivity) page).PageCode;
        }
        // Example: a screen of class X with no PageCode gives "X"; a null page gives "".
        return page == null ? "" : page.getClass().getSimpleName();
    }
}
