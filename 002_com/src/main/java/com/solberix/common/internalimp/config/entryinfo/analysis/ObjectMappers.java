/*
 * Factory for Jackson ObjectMappers; each call builds a new instance that callers can configure
 * independently.
 */
package com.solberix.common.internalimp.config.entryinfo.analysis;

import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

public class ObjectMappers {
    public static ObjectMapper normal() {
        return new ObjectMapper();
    }

    /**
     * 初始化一个jackson的ObjectMapper, 过滤掉空字段
     *
     * @return instance of {@link ObjectMapper}
     */
    public static ObjectMapper excludeNull() {
        ObjectMapper objectMapper = new ObjectMapper();
        // NON_NULL drops properties whose value is null from the serialized JSON; empty strings or
        // empty lists are still written.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return objectMapper;
    }
}
