/*
 * Turns a query cursor into a result of type T, given the row class and its field mapping.
 */
package ctrip.business.orm;

import android.database.Cursor;

public interface ResultSetHandler<T> {
    T handleFromCursor(Cursor cursor, Class<?> clazz, ClassInfo classInfo) throws SqliteException;
}
