/*
 * True when clazz is superClass itself or extends or implements it; a null clazz gives false.
 */
package ctrip.business.orm;

public class ReflectionUtils {
    public static boolean isSubclassOf(Class<?> clazz, Class<?> superClass) {
        return clazz != null && superClass.isAssignableFrom(clazz);
    }
}
