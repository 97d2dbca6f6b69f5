/*
 * Supplies Jackson mappers in two settings: default, and one that drops null properties. The
 * persist helper writes with the second and reads with the first.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.analysis;

import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

/**
 * Each call returns a new mapper, so configuring one never affects another.
 */
public class ObjectMappers {

    /**
     * Default settings, so null properties are written out as explicit nulls.
     */
    public static ObjectMapper normal() {
        return new ObjectMapper();
    }

    public static ObjectMapper excludeNull() {
        ObjectMapper objectMapper = new ObjectMapper();
        // Properties whose value is null are left out of the output.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return objectMapper;
    }
}
