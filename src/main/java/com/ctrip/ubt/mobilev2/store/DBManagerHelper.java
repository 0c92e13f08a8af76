package com.ctrip.ubt.mobilev2.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ctrip.ubt.mobile.common.DispatcherContext;

/**
 * The message store's database (ubt_messages.db): one row per message, with its upload queue.
 */
public class DBManagerHelper extends SQLiteOpenHelper {
    static final String TABLE = "ubt_message";
    private static DBManagerHelper instance;
    private volatile boolean dbIsFull = false;

    private DBManagerHelper(Context context) {
        super(context, "ubt_messages.db", null, 1);
    }

    public static synchronized DBManagerHelper getInstance() {
        if (instance == null) {
            instance = new DBManagerHelper(DispatcherContext.getInstance().getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, queue TEXT NOT NULL,"
                + " type TEXT, type_id INTEGER, version TEXT, priority INTEGER, ts INTEGER, expire INTEGER,"
                + " routing_key TEXT, retry INTEGER DEFAULT 0, ext INTEGER DEFAULT 0, payload BLOB)");
        db.execSQL("CREATE INDEX idx_" + TABLE + "_queue ON " + TABLE + " (queue, id)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * True once the store holds DB_MAX_MESSAGES rows; the save loop then stops taking messages
     * from the queue until uploads make room.
     */
    public boolean getDBIsFull() {
        return dbIsFull;
    }

    void setDBIsFull(boolean full) {
        dbIsFull = full;
    }
}
