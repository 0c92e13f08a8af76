/*
 * Checks that the cache, once full, drops the earliest-inserted key even when that key was just
 * read, and that the test build resolves the app's package name and string resources.
 */
package com.ctrip.ubt.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UBTCacheLRUTest {

    @Test
    public void capDropsTheEarliestInsertAndResourcesAreLinked() {
        UBTCacheLRU<String, Integer> cache = new UBTCacheLRU<>(4, 3);
        cache.put("a", 1);
        cache.put("b", 2);
        cache.put("c", 3);
        // Reading "a" does not protect it: after the fourth put the size stays 3 and "a" is gone,
        // so eviction here follows insertion order, not access.
        cache.get("a");
        cache.put("d", 4);

        assertEquals(3, cache.size());
        assertFalse(cache.containsKey("a"));
        assertTrue(cache.containsKey("d"));

        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.ctrip.ct.erdos", context.getPackageName());
        assertFalse(context.getString(com.ctrip.ct.R.string.app_name).isEmpty());
    }
}
