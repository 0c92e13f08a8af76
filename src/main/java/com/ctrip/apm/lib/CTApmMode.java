/*
 * The monitor's run mode; RELEASE, the only value, is CTApmConfig's default.
 */
package com.ctrip.apm.lib;

public enum CTApmMode {
    RELEASE
}
