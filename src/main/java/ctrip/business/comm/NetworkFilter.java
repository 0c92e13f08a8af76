package ctrip.business.comm;

/**
 * Whether sockets are bound to the cellular network; this app never binds them.
 */
public class NetworkFilter {
    public static boolean networkFilterIsOpen() {
        return false;
    }
}
