/*
 * Converts a report migration bean to and from JSON with the mapper from
 * BeanHelper.excludeNullMapper, going through a JSON string in each direction. Serialization
 * failures of either kind are logged and an empty object is returned. Parse failures are logged
 * and give null.
 */
package com.solberix.burger.migration.impl.parser;

import com.solberix.burger.api.bean.configuration.migration.ReportMigrationBean;
import com.solberix.burger.migration.api.parser.ResourceJsonParser;
import com.solberix.foundation.api.bean.BeanHelper;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;

public class ReportMigrationJsonParser implements ResourceJsonParser<ReportMigrationBean> {
    /**
     * Jackson write errors and JSONObject parse errors are logged separately, and either one
     * yields an empty object.
     */
    @Override
    public JSONObject toJson(ReportMigrationBean reportIndex) {
        try {
            String customStr = BeanHelper.excludeNullMapper().writeValueAsString(reportIndex);
            return new JSONObject(customStr);
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().error("ReportIndex to json error:" + e.getMessage(), e);
        }
        return JSONObject.create();
    }

    /**
     * Reads the object's text straight into the bean class; an IOException is logged and null is
     * returned.
     */
    @Override
    public ReportMigrationBean parseJson(JSONObject jsonObject) {
        try {
            return BeanHelper.excludeNullMapper().readValue(jsonObject.toString(), ReportMigrationBean.class);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }
}
