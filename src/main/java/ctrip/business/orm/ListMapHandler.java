/*
 * Reads every column of every row into a HashMap keyed by column name, with the value taken from
 * the cell's SQLite storage type; the cursor is closed even on failure.
 */
package ctrip.business.orm;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each row as a map of column name to value; the cursor is closed afterwards.
 */
@SuppressWarnings("rawtypes")
public class ListMapHandler implements ResultSetHandler {
    @Override
    public ArrayList<HashMap<String, Object>> handleFromCursor(Cursor cursor, Class clazz, ClassInfo classInfo) {
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                HashMap<String, Object> row = new HashMap<>();
                // When two columns share a name, as in a join that selects two id columns, the
                // later one overwrites the earlier in the map.
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), value(cursor, i));
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * INTEGER cells come back as Long even when small, so callers must cast to Long, not Integer.
     * FLOAT cells come back as Double, NULL as null, and anything else as a String.
     */
    static Object value(Cursor cursor, int i) {
        switch (cursor.getType(i)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(i);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(i);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(i);
            case Cursor.FIELD_TYPE_NULL:
                return null;
            default:
                return cursor.getString(i);
        }
    }
}
