/*
 * Wraps one reflected field that ClassInfo maps to the column of the same name.
 */
package ctrip.business.orm;

import java.lang.reflect.Field;

public class FieldInfo {
    public Field field;

    public FieldInfo(Field field) {
        this.field = field;
    }
}
