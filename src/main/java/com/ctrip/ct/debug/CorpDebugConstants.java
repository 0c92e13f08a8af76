package com.ctrip.ct.debug;

public class CorpDebugConstants {
    /** Whether the home URL chosen in the debug menu is kept across starts. */
    public static boolean LockURL = false;
}
