/*
 * Keeps the names of open React Native pages in a list guarded by the class lock; pages() gives
 * callers a copy.
 */
package com.ctrip.ct.util;

import java.util.ArrayList;
import java.util.List;

/** The React Native pages open, in order (product names). */
public class CRNPageStack {
    private static final List<String> pages = new ArrayList<>();

    public static synchronized void init() {
        pages.clear();
    }

    public static synchronized void push(String page) {
        pages.add(page);
    }

    public static synchronized void pop(String page) {
        // Only the first equal entry is removed, so a name pushed twice needs two pops; unknown
        // names are ignored.
        pages.remove(page);
    }

    public static synchronized List<String> pages() {
        return new ArrayList<>(pages);
    }
}
