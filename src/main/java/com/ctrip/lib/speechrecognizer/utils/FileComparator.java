/*
 * Comparator ordering files by File.lastModified.
 */
package com.ctrip.lib.speechrecognizer.utils;

import java.io.File;
import java.util.Comparator;

/** Newest file first. */
public class FileComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        // Comparing b before a gives descending order: with a at 100 and b at 200 the result is
        // positive, so b comes first.
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
