/*
 * Reflection helpers that turn a bean into rows and conditions through ClassInfo, with each column
 * read from the field of the same name by Field.get. deleteById and saveOrUpdate need an id field
 * and throw SqliteException without one. Reflective access failures are also rethrown as
 * SqliteException.
 */
package ctrip.business.orm;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedHashMap;
import java.util.Map;

public class DbModelUtil {

    public static int deleteById(SQLiteDatabase db, ClassInfo classInfo, Object bean) throws SqliteException {
        FieldInfo id = requireId(classInfo);
        // The id goes in as a bound "?" argument, so SQLite handles its quoting. The result is the
        // number of rows deleted, 0 when none matched.
        return db.delete(classInfo.mTableName, id.field.getName() + "=?", new String[]{String.valueOf(read(id, bean))});
    }

    /**
     * Every column of the bean with its value.
     */
    public static Map<String, Object> getPropMap(ClassInfo classInfo, Object bean) throws SqliteException {
        // A LinkedHashMap keeps the fields' order, so where clauses built from this map come out
        // in the same order each time.
        Map<String, Object> map = new LinkedHashMap<>();
        for (FieldInfo info : classInfo.getFields()) {
            map.put(info.field.getName(), read(info, bean));
        }
        return map;
    }

    /**
     * Only the columns whose value differs from a new field's default (null, 0, false).
     */
    public static Map<String, Object> getPropMapFilterDefalut(ClassInfo classInfo, Object bean) throws SqliteException {
        Map<String, Object> map = new LinkedHashMap<>();
        for (FieldInfo info : classInfo.getFields()) {
            Object value = read(info, bean);
            // Skipped examples are null, false, 0 and 0.0. An empty string and a nonzero number
            // are kept.
            if (value == null || Boolean.FALSE.equals(value)
                    || (value instanceof Number && ((Number) value).doubleValue() == 0)) {
                continue;
            }
            map.put(info.field.getName(), value);
        }
        return map;
    }

    /**
     * A bean whose id is 0 is inserted and gets the new row id; any other bean replaces its row
     * (or is inserted under its id when there is none).
     */
    public static void saveOrUpdate(SQLiteDatabase db, ClassInfo classInfo, Object bean) throws SqliteException {
        FieldInfo id = requireId(classInfo);
        ContentValues values = new ContentValues();
        for (FieldInfo info : classInfo.getFields()) {
            put(values, info.field.getName(), read(info, bean));
        }
        // The id field must hold a Number; a null id throws NullPointerException.
        long idValue = ((Number) read(id, bean)).longValue();
        if (idValue == 0) {
            // The id column is dropped so that the table assigns the id on insert.
            values.remove(id.field.getName());
        }
        // CONFLICT_REPLACE deletes any row that clashes on a key before inserting, which turns a
        // save with an existing id into a replace. It returns -1 on error.
        long rowId = db.insertWithOnConflict(classInfo.mTableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId == -1) {
            throw new SqliteException("save into " + classInfo.mTableName + " failed");
        }
        if (idValue == 0) {
            try {
                // An int id gets the row id cast to int.
                if (id.field.getType() == int.class || id.field.getType() == Integer.class) {
                    id.field.set(bean, (int) rowId);
                } else {
                    id.field.set(bean, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new SqliteException(e);
            }
        }
    }

    private static FieldInfo requireId(ClassInfo classInfo) throws SqliteException {
        if (classInfo.getIdField() == null) {
            throw new SqliteException("table " + classInfo.mTableName + " has no id field");
        }
        return classInfo.getIdField();
    }

    private static Object read(FieldInfo info, Object bean) throws SqliteException {
        try {
            return info.field.get(bean);
        } catch (IllegalAccessException e) {
            throw new SqliteException(e);
        }
    }

    /**
     * true becomes 1, an Integer, Short or Byte becomes an int, and a Long stays long. Any other
     * Number, such as 2.5f, becomes a double. A byte[] is stored as a blob, and anything else as
     * its toString().
     */
    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, value.toString());
        }
    }
}
