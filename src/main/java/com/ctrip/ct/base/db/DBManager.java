package com.ctrip.ct.base.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * The app's own databases: on a new app version the databases of an older schema are dropped, so the
 * code that owns each recreates it.
 */
public class DBManager {
    public static final int DB_VERSION = 920000;
    private static final String PREF = "corp_db";
    private static final String KEY_VERSION = "db_version";

    /** Returns whether an upgrade ran (the stored version was older). */
    public static boolean doDatabaseUpgrade(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        int stored = sp.getInt(KEY_VERSION, -1);
        if (stored >= DB_VERSION) {
            return false;
        }
        if (stored >= 0) {
            for (String name : context.databaseList()) {
                if (!new File(name).getName().endsWith("-journal")) {
                    context.deleteDatabase(name);
                }
            }
        }
        sp.edit().putInt(KEY_VERSION, DB_VERSION).apply();
        return stored >= 0;
    }
}
