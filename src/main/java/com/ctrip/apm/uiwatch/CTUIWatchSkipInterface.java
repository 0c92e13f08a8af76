/*
 * A page implements this to ask the UI watch to skip it.
 */
package com.ctrip.apm.uiwatch;

public interface CTUIWatchSkipInterface {
    boolean needToSkipUIWatch();
}
