/*
 * A page implements this to say whether the automatic UI watch applies.
 */
package com.ctrip.apm.uiwatch;

public interface CTUIWatchCustomInterface {
    boolean enableAutoUIWatch();
}
