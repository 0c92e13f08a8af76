/*
 * A process-wide switch for server-side logging, off until code sets it.
 */
package ctrip.android.service;

public class ServiceLog {
    public static boolean serverLogOpen = false;
}
