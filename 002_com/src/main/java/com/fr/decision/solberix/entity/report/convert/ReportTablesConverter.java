/*
 * Stores a list of report table names as a JSON array string and reads it back, both directions
 * using Jackson. As in the other converters, a new ObjectMapper is made per call and failures are
 * only logged. A write error stores an empty string. A read error yields an empty list.
 */
package com.fr.decision.solberix.entity.report.convert;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.db.entity.converter.BaseConverter;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;

public class ReportTablesConverter extends BaseConverter<ArrayList<String>, String> {
    @Override
    public String convertToDatabaseColumn(ArrayList<String> report_tables) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            return mapper.writeValueAsString(report_tables);
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().error("ReportTables convert to string error!", e);
            return "";
        }
    }

    @Override
    public ArrayList<String> convertToEntityAttribute(String s) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Binding to the raw ArrayList class lets Jackson pick each element's type from its
            // JSON form. The cast does not check elements, so the list holds Strings only when the
            // stored array holds JSON strings.
            return (ArrayList<String>) mapper.readValue(s, ArrayList.class);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("string convert to ReportTables error!", e);
            return new ArrayList<>();
        }
    }
}
