/*
 * The chosen environment is cached in a static field and stored in SharedPreferences under its
 * enum constant name. The getter loads it lazily on first use, and every is-check goes through
 * that getter. A stored name that is missing or unknown, or the absence of a context, yields PRD.
 */
package ctrip.android.basebusiness.env;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.foundation.FoundationContextHolder;

/**
 * The server environment the app talks to (production, FAT/UAT test, bastion), kept in memory
 * and in SharedPreferences so a choice made in a debug build survives a restart.
 */
public class Env {

    private static final String SP_NAME = "ctrip_network_env";
    private static final String SP_KEY = "network_env";

    public enum eNetworkEnvType {
        FAT(1, "FAT"),
        UAT(2, "UAT"),
        PRD(0, "PRD"),
        BAOLEI(3, "BAOLEI");

        /**
         * The code is separate from the ordinal: PRD has code 0 although it is declared third.
         */
        private final int code;
        /**
         * saveNetworkEnv stores name(), the enum's own constant name, not this field.
         */
        private final String name;

        eNetworkEnvType(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Null until first saved or read; after that, reads come from memory only.
     */
    private static eNetworkEnvType networkEnvType;

    public static void saveNetworkEnv(eNetworkEnvType type) {
        if (type == null) {
            return;
        }
        networkEnvType = type;
        SharedPreferences sp = prefs();
        // With no context yet, the choice still applies in memory but is not persisted.
        if (sp != null) {
            sp.edit().putString(SP_KEY, type.name()).apply();
        }
    }

    /** The saved environment; production when none was saved. */
    public static eNetworkEnvType getNetworkEnvType() {
        if (networkEnvType == null) {
            eNetworkEnvType type = eNetworkEnvType.PRD;
            SharedPreferences sp = prefs();
            if (sp != null) {
                try {
                    // A stored name that matches no constant throws IllegalArgumentException,
                    // which is ignored, keeping PRD.
                    type = eNetworkEnvType.valueOf(sp.getString(SP_KEY, eNetworkEnvType.PRD.name()));
                } catch (IllegalArgumentException ignored) {
                }
            }
            // The default is cached too, so a read made before a context exists keeps returning
            // PRD until saveNetworkEnv is called.
            networkEnvType = type;
        }
        return networkEnvType;
    }

    public static boolean isProductEnv() {
        return getNetworkEnvType() == eNetworkEnvType.PRD;
    }

    /** FAT and UAT are the test environments. */
    public static boolean isTestEnv() {
        eNetworkEnvType type = getNetworkEnvType();
        return type == eNetworkEnvType.FAT || type == eNetworkEnvType.UAT;
    }

    public static boolean isFAT() {
        return getNetworkEnvType() == eNetworkEnvType.FAT;
    }

    public static boolean isUAT() {
        return getNetworkEnvType() == eNetworkEnvType.UAT;
    }

    /**
     * BAOLEI counts as neither production nor test in these checks.
     */
    public static boolean isBaolei() {
        return getNetworkEnvType() == eNetworkEnvType.BAOLEI;
    }

    private static SharedPreferences prefs() {
        Context context = FoundationContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
