/*
 * Deep-copies an object into a given class by writing it to JSON with Jackson and reading that
 * text back. A null object, a null class or an IOException from Jackson gives null, and the
 * failure is logged with the class name.
 */
package com.solberix.dashboard.impl.widget.utils;

import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class BeanCloneUtils {
    public static <T> T clone(Object obj, Class<T> clazz) {
        if (null == obj || null == clazz) {
            return null;
        }
        ObjectMapper mapper = new ObjectMapper();
        // Null properties are omitted from the JSON, so on reading the new instance keeps its own
        // defaults for them instead of receiving explicit nulls.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        try {
            return mapper.readValue(mapper.writeValueAsString(obj), clazz);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("clone to class " + clazz.getCanonicalName() + " instance failed!", e);
        }
        return null;
    }
}
