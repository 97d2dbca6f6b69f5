/*
 * Keeps two Jackson ObjectMappers, built once at class load by createMapper, that differ only in
 * whether null properties are written. The instances are shared by every caller, so changing the
 * configuration of a returned mapper changes it for all users.
 */
package com.solberix.foundation.api.bean;

import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.databind.DeserializationFeature;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

/**
 * The JSON mappers of the beans. Unknown properties are ignored when reading.
 */
public final class BeanHelper {

    private static final ObjectMapper NORMAL_MAPPER = createMapper(false);

    private static final ObjectMapper EXCLUDE_NULL_MAPPER = createMapper(true);

    private BeanHelper() {
    }

    private static ObjectMapper createMapper(boolean excludeNull) {
        ObjectMapper mapper = new ObjectMapper();
        // Lets bean JSON carry extra properties, such as type ids, without reading failing on
        // them.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        if (excludeNull) {
            // NON_NULL leaves null-valued properties out of the written JSON; reading is not
            // affected.
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        }
        return mapper;
    }

    /**
     * @return a mapper that writes null properties too
     */
    public static ObjectMapper normalMapper() {
        return NORMAL_MAPPER;
    }

    /**
     * @return a mapper that leaves null properties out
     */
    public static ObjectMapper excludeNullMapper() {
        return EXCLUDE_NULL_MAPPER;
    }
}
