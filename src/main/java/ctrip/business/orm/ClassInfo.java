package ctrip.business.orm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * How a bean class maps to its table: the table is named after the class, each instance field
 * is a column of the same name, and the field "id" is the row id.
 */
public class ClassInfo {
    public String mTableName;
    private final List<FieldInfo> fields = new ArrayList<>();
    private FieldInfo idField;

    public ClassInfo(Class<?> clazz) {
        mTableName = clazz.getSimpleName();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                FieldInfo info = new FieldInfo(field);
                fields.add(info);
                if (idField == null && "id".equals(field.getName())) {
                    idField = info;
                }
            }
        }
    }

    public FieldInfo getIdField() {
        return idField;
    }

    public List<FieldInfo> getFields() {
        return fields;
    }
}
