package com.ctrip.ubt.mobile;

/**
 * The server environment the agent reports to. PRD uses port 80 for TCP, the others 8080.
 */
public enum Environment {
    DEV, FAT, UAT, PRD
}
