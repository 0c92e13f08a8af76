/*
 * getInstant keeps one helper per file name in a static map, so every caller shares one
 * SQLiteOpenHelper per file. The version is fixed at 1 and the create and upgrade hooks are empty,
 * so tables exist only once SQL run on the database creates them.
 */
package ctrip.business.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * One open helper per database file; the tables are made by the SQL the app runs on it.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final Map<String, DBHelper> helpers = new HashMap<>();

    private DBHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    /**
     * The cache is keyed by name only, so the context of later calls for the same name is ignored.
     * The application context is preferred so that the cached helper does not hold an Activity.
     */
    public static synchronized DBHelper getInstant(Context context, String name) {
        DBHelper helper = helpers.get(name);
        if (helper == null) {
            helper = new DBHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context, name);
            helpers.put(name, helper);
        }
        return helper;
    }

    public SQLiteDatabase getSQLiteDatabase() {
        // The file is opened, or created, on first use; this can throw if the database cannot be
        // opened for writing.
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
