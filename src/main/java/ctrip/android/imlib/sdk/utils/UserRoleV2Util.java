package ctrip.android.imlib.sdk.utils;

import java.util.List;

/**
 * Reads a chat member's roles: bots carry the "robot" role (or a bot uid), supplier agents the
 * "supplier" role.
 */
public class UserRoleV2Util {
    private static final String BOT_UID_PREFIX = "_imbot";

    public static boolean isMaybeBot(String uid, List<String> roles) {
        return (uid != null && uid.toLowerCase().startsWith(BOT_UID_PREFIX)) || hasRole(roles, "robot");
    }

    public static boolean isSupplierAgent(List<String> roles) {
        return hasRole(roles, "supplier");
    }

    private static boolean hasRole(List<String> roles, String role) {
        if (roles == null) {
            return false;
        }
        for (String r : roles) {
            if (role.equalsIgnoreCase(r)) {
                return true;
            }
        }
        return false;
    }
}
