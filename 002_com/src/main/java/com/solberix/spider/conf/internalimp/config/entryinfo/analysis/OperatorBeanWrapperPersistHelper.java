/*
 * Converts an OperatorBeanWrapper to and from a com.fr.json JSONObject. toJson serializes the bean
 * with Jackson, re-parses that text into a JSONObject and appends the extra fields as an array of
 * JSON strings. parse reverses these steps: it reads the bean from the whole object and each extra
 * field from its own string. Both methods are static and build a fresh mapper per call, so they
 * share no state.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.analysis;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraField;
import com.solberix.utils.CollectionUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OperatorBeanWrapperPersistHelper {

    /**
     * Written and read at the top level, beside the bean's own properties. A bean property with
     * this name would be replaced by toJson's put.
     */
    private static final String EXTRA_FIELDS_KEY = "extraFields";

    /**
     * Writes the bean's non-null properties at the top level. If there are extra fields, they go
     * under "extraFields". On a serialization error this logs and returns an empty object instead
     * of throwing.
     */
    public static JSONObject toJson(OperatorBeanWrapper operatorBeanWrapper) {
        ObjectMapper objectMapper = ObjectMappers.excludeNull();
        try {
            // Writing to a string and parsing it again turns Jackson output into the JSONObject
            // type that this helper returns.
            String beanStr = objectMapper.writeValueAsString(operatorBeanWrapper.getBean());
            JSONObject jsonObject = new JSONObject(beanStr);
            List<OperatorExtraField> extraFields = operatorBeanWrapper.getExtraFields();
            // With no extra fields the key is left out entirely, and parse then yields an empty
            // list.
            if (CollectionUtils.isNotEmpty(extraFields)) {
                JSONArray jsonArray = new JSONArray();
                for (OperatorExtraField extraField : extraFields) {
                    // Each extra field is stored as a JSON string holding its serialized form, not
                    // as a nested object. parse reads it back with optString to match.
                    jsonArray.put(objectMapper.writeValueAsString(extraField));
                }
                jsonObject.put(EXTRA_FIELDS_KEY, jsonArray);
            }
            return jsonObject;
        } catch (JsonProcessingException | JSONException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        // Reached only on failure; any partly built object from the try block is discarded.
        return JSONObject.create();
    }

    /**
     * Bean and extra fields are set only after every read succeeds. On an IOException the result
     * is an empty wrapper with neither of them set.
     */
    public static OperatorBeanWrapper parse(JSONObject jsonObject) {
        OperatorBeanWrapper operatorBeanWrapper = new OperatorBeanWrapper();
        try {
            // Inclusion settings affect only writing, so the default mapper reads what excludeNull
            // wrote.
            ObjectMapper objectMapper = ObjectMappers.normal();
            // Passes the whole object, extraFields key included, to the bean reader.
            OperatorBean operatorBean = objectMapper.readValue(jsonObject.toString(), OperatorBean.class);
            JSONArray jsonArray = jsonObject.optJSONArray(EXTRA_FIELDS_KEY);
            List<OperatorExtraField> extraFields = new ArrayList<>();
            // A missing or non-array "extraFields" gives an empty list, never null.
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element is read as text and handed to Jackson a second time, matching
                    // the string form that toJson put into the array.
                    extraFields.add(objectMapper.readValue(jsonArray.optString(i), OperatorExtraField.class));
                }
            }
            operatorBeanWrapper.setBean(operatorBean);
            operatorBeanWrapper.setExtraFields(extraFields);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return operatorBeanWrapper;
    }
}
