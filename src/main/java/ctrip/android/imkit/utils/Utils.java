/*
 * Treats a null list and an empty list alike as empty.
 */
package ctrip.android.imkit.utils;

import java.util.List;

public class Utils {

    public static boolean emptyList(List<?> list) {
        return list == null || list.isEmpty();
    }
}
