package com.ctrip.apm.uiwatch;

/**
 * A host that opts its fragments into watching, and says whether a fragment's watch replaces the
 * one running.
 */
public interface CTUIWatchFragmentConfig {
    boolean enableFragmentWatch();

    boolean coverWatchingFragment();
}
