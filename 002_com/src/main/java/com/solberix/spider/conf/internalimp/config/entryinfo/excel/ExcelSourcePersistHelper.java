/*
 * Converts an ExcelSource to JSON text and back with the mapper from ObjectMappers.normal(), so
 * both directions share one mapper setup and toObject reads what toJson writes. Jackson failures
 * never escape either method: they are logged through FineLoggerFactory and the caller gets the
 * fallback value instead.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.excel;

import com.solberix.spider.conf.internalimp.config.entryinfo.analysis.ObjectMappers;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelSource;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class ExcelSourcePersistHelper {
    /**
     * If serialization fails, the error is logged and an empty string is returned, never null.
     */
    public static String toJson(ExcelSource excelSource) {
        ObjectMapper objectMapper = ObjectMappers.normal();
        String jsonString = "";
        try {
            // Only JsonProcessingException is caught, so unchecked exceptions from the mapper
            // still reach the caller.
            jsonString = objectMapper.writeValueAsString(excelSource);
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return jsonString;
    }

    /**
     * If reading or parsing fails, the error is logged and null is returned, so callers must check
     * the result.
     */
    public static ExcelSource toObject(String jsonstr) {
        ExcelSource excelSource = null;
        try {
            ObjectMapper objectMapper = ObjectMappers.normal();
            // Jackson's JsonProcessingException extends IOException, so malformed JSON and mapping
            // errors both land in this catch.
            excelSource = objectMapper.readValue(jsonstr, ExcelSource.class);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return excelSource;
    }
}
