// Stand-in for the host platform: writes the public static constants of classes as one JavaScript object
// (nested classes as nested objects).
package com.fr.decision.web.util;

import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaScriptWriter {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * "var name = {...};" (or "prefix.name = {...};" with a prefix) holding the constants of all the classes.
     */
    public static StringBuilder write(Class[] classes, String name, String prefix) throws Exception {
        Map<String, Object> all = new LinkedHashMap<String, Object>();
        for (Class<?> cls : classes) {
            all.putAll(constants(cls));
        }
        StringBuilder sb = new StringBuilder();
        if (prefix == null || prefix.isEmpty()) {
            sb.append("var ").append(name);
        } else {
            sb.append(prefix).append('.').append(name);
        }
        sb.append(" = ").append(MAPPER.writeValueAsString(all)).append(";\n");
        return sb;
    }

    private static Map<String, Object> constants(Class<?> cls) throws IllegalAccessException {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (Field field : cls.getFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) && field.getDeclaringClass() == cls) {
                values.put(field.getName(), field.get(null));
            }
        }
        for (Class<?> inner : cls.getClasses()) {
            if (Modifier.isStatic(inner.getModifiers())) {
                values.put(inner.getSimpleName(), constants(inner));
            }
        }
        return values;
    }
}
