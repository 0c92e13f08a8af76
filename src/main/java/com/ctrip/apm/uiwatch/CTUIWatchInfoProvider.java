package com.ctrip.apm.uiwatch;

import java.util.Map;

/**
 * A page that tells the watch which top and bottom share of the screen to ignore and what to add
 * to its report.
 */
public interface CTUIWatchInfoProvider {
    float getWatchEdgeTopIgnore();

    float getWatchEdgeBottomIgnore();

    Map<String, String> getWatchPageExtUserInfo();
}
