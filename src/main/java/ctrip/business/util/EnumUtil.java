/*
 * Finds an enum constant by the int that its public no-argument getValue() method returns, using
 * reflection.
 */
package ctrip.business.util;

import java.lang.reflect.Method;

public class EnumUtil {
    /** The constant of [enumClass] whose getValue() is [value]; null when none has it. */
    public static Object getEnumByValue(int value, Class<?> enumClass) {
        if (enumClass == null || !enumClass.isEnum()) {
            return null;
        }
        try {
            Method getValue = enumClass.getMethod("getValue");
            for (Object constant : enumClass.getEnumConstants()) {
                Object v = getValue.invoke(constant);
                // Only Integer results can match, and the first matching constant in declaration
                // order wins.
                if (v instanceof Integer && (Integer) v == value) {
                    return constant;
                }
            }
        } catch (ReflectiveOperationException e) {
            return null;
        }
        return null;
    }
}
