/*
 * Converts lists of scheduler job entities to and from a JSON object that holds them under
 * "updateInfoArray". Each entity goes through the bean helper's mapper as a string and then into a
 * JSONObject, and comes back the same way. Entities that fail in either direction are logged and
 * dropped, so the output list can be shorter than the input.
 */
package com.solberix.burger.migration.impl.parser;

import com.solberix.burger.migration.api.parser.ResourceJsonParser;
import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DataUpdateResourceJsonParser implements ResourceJsonParser<List<CustomSchedulerJobEntity>> {

    /**
     * Failed entity conversions come back as null and are filtered out before the array is built.
     * If putting the array fails, the logged error leaves the result as an empty object.
     */
    @Override
    public JSONObject toJson(List<CustomSchedulerJobEntity> customSchedulerJobEntities) {
        JSONObject result = JSONObject.create();
        try {
            List<JSONObject> list = new ArrayList<>();
            customSchedulerJobEntities.stream().map(this::toJson).filter(Objects::nonNull).forEach(list::add);
            JSONArray jsonArray = new JSONArray(list);
            result.put("updateInfoArray", jsonArray);
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Keeps only the entries that parse; for example, three entries with one malformed entry give
     * a two-element list.
     */
    @Override
    public List<CustomSchedulerJobEntity> parseJson(JSONObject jsonObject) {
        JSONArray ja = jsonObject.optJSONArray("updateInfoArray");
        List<CustomSchedulerJobEntity> results = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            CustomSchedulerJobEntity customSchedulerJobEntity = parserSingleJson(ja.optJSONObject(i));
            if (customSchedulerJobEntity != null) {
                results.add(customSchedulerJobEntity);
            }
        }
        return results;
    }

    /**
     * Writes the entity with the mapper from BeanHelper.excludeNullMapper into a string, then
     * parses that string into a JSONObject. Either failure is logged and null is returned, which
     * the list method filters out.
     */
    private JSONObject toJson(CustomSchedulerJobEntity customSchedulerJobEntity) {
        try {
            String customStr = BeanHelper.excludeNullMapper().writeValueAsString(customSchedulerJobEntity);
            return new JSONObject(customStr);
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().error("CustomSchedulerJobEntity to json error:" + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Round-trips the element through its JSON text into the entity class; on an IOException it
     * logs and returns null, which parseJson skips.
     */
    private CustomSchedulerJobEntity parserSingleJson(JSONObject jsonObject) {
        try {
            return BeanHelper.excludeNullMapper().readValue(jsonObject.toString(), CustomSchedulerJobEntity.class);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return null;
    }

}
