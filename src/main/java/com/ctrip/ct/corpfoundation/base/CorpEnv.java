/*
 * Holds one process-wide debug flag, false until some code sets it.
 */
package com.ctrip.ct.corpfoundation.base;

public class CorpEnv {
    public static boolean isDebug = false;
}
