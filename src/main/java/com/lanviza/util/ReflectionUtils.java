/*
 * Finds a method declared directly on a class by name alone, ignoring parameter types and
 * inherited methods, and makes it accessible.
 */
package com.lanviza.util;

import java.lang.reflect.Method;

public class ReflectionUtils {

    public static Method findMethodByName(Class<?> clazz, String methodName) {

        if (methodName == null || clazz == null) {
            return null;
        }

        // With overloads, which one is returned depends on getDeclaredMethods order, which Java
        // does not specify.
        for (Method m : clazz.getDeclaredMethods()) {
            if (m.getName().equals(methodName)) {
                m.setAccessible(true);
                return m;
            }
        }

        return null;
    }
}
