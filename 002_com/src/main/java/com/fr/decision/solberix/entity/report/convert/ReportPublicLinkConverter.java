/*
 * Stores a ReportPublicLink as a JSON string using Jackson and rebuilds it with Jackson when read.
 * Each call builds its own ObjectMapper, so the two methods share no state. Errors are logged
 * rather than thrown. A failed write stores an empty string, and a failed read returns a freshly
 * constructed ReportPublicLink instead of null.
 */
package com.fr.decision.solberix.entity.report.convert;

import com.fr.decision.solberix.data.report.ReportPublicLink;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.db.entity.converter.BaseConverter;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class ReportPublicLinkConverter extends BaseConverter<ReportPublicLink, String> {
    @Override
    public String convertToDatabaseColumn(ReportPublicLink reportPublicLink) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            return mapper.writeValueAsString(reportPublicLink);
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().error("ReportPublicLink convert to string error!", e);
            return "";
        }
    }

    @Override
    public ReportPublicLink convertToEntityAttribute(String s) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Binding needs ReportPublicLink to have a no-argument constructor, which the fallback
            // below also uses.
            return mapper.readValue(s, ReportPublicLink.class);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("string convert to ReportPublicLink error!\n" + e.getMessage(), e);
            return new ReportPublicLink();
        }
    }
}
