/*
 * A static registry maps each DBType to a fixed file name and to one DB created lazily. setContext
 * must run before the first getInstance of a type, because that DB is built with whatever context
 * is stored then and is cached for good.
 */
package ctrip.business.orm;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

import ctrip.foundation.util.LogUtil;

/**
 * The app's databases: one file per type, one DB per type once a context is set.
 */
public class DbManage {
    private static Context context;
    /**
     * An EnumMap keyed by DBType.
     */
    private static final Map<DBType, String> dbFileNameMap = new EnumMap<>(DBType.class);
    private static final Map<DBType, DB> dbs = new EnumMap<>(DBType.class);

    static {
        dbFileNameMap.put(DBType.DB_Common, "ctrip_common.db");
        dbFileNameMap.put(DBType.DB_User, "ctrip_user_db.db");
    }

    public enum DBType {
        DB_Common, DB_User
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Map<DBType, String> getDBFileNameMap() {
        return dbFileNameMap;
    }

    /**
     * Synchronized so that concurrent first calls for a type create only one DB.
     */
    public static synchronized DB getInstance(DBType type) {
        DB db = dbs.get(type);
        if (db == null) {
            db = new DB(context, type);
            dbs.put(type, db);
        }
        return db;
    }

    /**
     * Only logs the error with the file name.
     */
    public static void actionWhenDBException(Exception e, String dbFileName) {
        LogUtil.e("DbManage", "db exception in " + dbFileName, e);
    }
}
