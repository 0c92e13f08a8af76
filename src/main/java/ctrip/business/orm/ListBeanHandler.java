/*
 * Builds one bean per row with the no-arg constructor. For each field ClassInfo lists, the column
 * of the same name, when present and not NULL, is converted by the field's declared type. Missing
 * or NULL columns keep the value the constructor gave.
 */
package ctrip.business.orm;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Each row as a new bean: the columns fill the fields of the same name; the cursor is closed
 * afterwards.
 */
public class ListBeanHandler<T> implements ResultSetHandler<ArrayList<T>> {
    @Override
    public ArrayList<T> handleFromCursor(Cursor cursor, Class<?> clazz, ClassInfo classInfo) throws SqliteException {
        ArrayList<T> beans = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // The cast is unchecked, so clazz must really be T. A class without an accessible
                // no-arg constructor ends in SqliteException.
                @SuppressWarnings("unchecked")
                T bean = (T) clazz.newInstance();
                for (FieldInfo info : classInfo.getFields()) {
                    // getColumnIndex gives -1 for a column the query did not select, and that
                    // field is skipped.
                    int index = cursor.getColumnIndex(info.field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        setField(info.field, bean, cursor, index);
                    }
                }
                beans.add(bean);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new SqliteException(e);
        } finally {
            // The cursor is closed even when building a bean fails, so callers must not use it
            // afterwards.
            cursor.close();
        }
        return beans;
    }

    /**
     * Field types not listed here, such as char or enums, stay unset. Field.set unboxes for
     * primitive fields.
     */
    private static void setField(Field field, Object bean, Cursor cursor, int index) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(bean, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(bean, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(bean, cursor.getShort(index));
        } else if (type == double.class || type == Double.class) {
            field.set(bean, cursor.getDouble(index));
        } else if (type == float.class || type == Float.class) {
            field.set(bean, cursor.getFloat(index));
        } else if (type == boolean.class || type == Boolean.class) {
            // Booleans are stored as integers, so any nonzero value reads as true.
            field.set(bean, cursor.getInt(index) != 0);
        } else if (type == byte[].class) {
            field.set(bean, cursor.getBlob(index));
        } else if (type == String.class) {
            field.set(bean, cursor.getString(index));
        }
    }
}
