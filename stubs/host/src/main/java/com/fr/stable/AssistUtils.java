// Stand-in for the host platform: null-safe equals, hashCode and reflective toString helpers.
package com.fr.stable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Objects;

public class AssistUtils {

    /**
     * Null-safe equality; arrays are compared element by element.
     */
    public static boolean equals(Object a, Object b) {
        return Objects.deepEquals(a, b);
    }

    public static int hashCode(Object... values) {
        return Arrays.deepHashCode(values);
    }

    /**
     * "SimpleName{field=value, ...}" over the non-static fields of the class and its superclasses.
     */
    public static String toString(Object o) {
        if (o == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(o.getClass().getSimpleName()).append('{');
        boolean first = true;
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(o);
                } catch (Exception e) {
                    value = "?";
                }
                if (!first) {
                    sb.append(", ");
                }
                first = false;
                sb.append(field.getName()).append('=').append(value == o ? "(this)" : valueString(value));
            }
        }
        return sb.append('}').toString();
    }

    /**
     * The given values in order, as "[v1, v2, ...]".
     */
    public static String toString(Object first, Object... others) {
        StringBuilder sb = new StringBuilder("[").append(valueString(first));
        for (Object other : others) {
            sb.append(", ").append(valueString(other));
        }
        return sb.append(']').toString();
    }

    private static String valueString(Object value) {
        if (value != null && value.getClass().isArray()) {
            String s = Arrays.deepToString(new Object[]{value});
            return s.substring(1, s.length() - 1);
        }
        return String.valueOf(value);
    }
}
