/*
 * Converts relation beans to and from a JSON object whose "relations" array holds, for each
 * relation, the primary and attached table names, their field name lists and a one-to-one flag, as
 * in the class comment. Serialization leaves out any null name or list but always writes oneToOne.
 * Parsing reads every key through opt accessors and builds one bean per array element, in order.
 */
package com.solberix.burger.migration.impl.parser;

import com.solberix.burger.api.bean.configuration.migration.RelationMigrationBean;
import com.solberix.burger.migration.api.parser.ResourceJsonParser;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 序列化成json的格式如下：
 * {
 * "relations": [
 * {
 * "primaryTableName": "DEMO/DEMO_进货表",
 * "attachedTableName": "DEMO/DEMO_外网客户表",
 * "primaryFieldNames": [
 * "客户ID"
 * ],
 * "attachedFieldNames": [
 * "客户ID"
 * ],
 * "oneToOne": true
 * }
 * ]
 * }
 */
public class RelationResourceJsonParser implements ResourceJsonParser<List<RelationMigrationBean>> {
    /**
     * Any JSONException yields an empty object, never a partially filled array.
     */
    @Override
    public JSONObject toJson(List<RelationMigrationBean> relations) {
        try {
            JSONArray jsonArray = relationBeansToJson(relations);
            return JSONObject.create().put("relations", jsonArray);
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return JSONObject.create();
    }

    private JSONArray relationBeansToJson(List<RelationMigrationBean> relations) throws JSONException {
        JSONArray jsonArray = JSONArray.create();
        for (RelationMigrationBean relation : relations) {
            jsonArray.put(relationBeanToJson(relation));
        }
        return jsonArray;
    }

    @Override
    public List<RelationMigrationBean> parseJson(JSONObject jsonObject) {
        JSONArray relationJa = jsonObject.optJSONArray("relations");
        return parseRelationBeans(relationJa);
    }

    /**
     * One bean per element, in array order, with no filtering.
     */
    private List<RelationMigrationBean> parseRelationBeans(JSONArray relationJa) {
        List<RelationMigrationBean> results = new ArrayList<>();
        for (int i = 0; i < relationJa.length(); i++) {
            results.add(parseSingleRelationBean(relationJa.optJSONObject(i)));
        }
        return results;
    }

    private RelationMigrationBean parseSingleRelationBean(JSONObject relationBeanJo) {
        String primaryTableName = relationBeanJo.optString("primaryTableName");
        String attachTableName = relationBeanJo.optString("attachedTableName");
        // Both sides' field name lists are read by the same helper with different keys.
        List<String> primaryFieldNames = parseFieldNames(relationBeanJo, "primaryFieldNames");
        List<String> attachedFieldNames = parseFieldNames(relationBeanJo, "attachedFieldNames");
        boolean oneToOne = relationBeanJo.optBoolean("oneToOne");
        return new RelationMigrationBean(primaryTableName, attachTableName, primaryFieldNames, attachedFieldNames, oneToOne);
    }

    /**
     * Copies each element as a string in array order; for example, a two-name array gives a
     * two-element list in the same order.
     */
    private List<String> parseFieldNames(JSONObject relationBeanJo, String fieldNamesKey) {
        JSONArray primaryFieldJa = relationBeanJo.optJSONArray(fieldNamesKey);
        List<String> primaryFieldNames = new ArrayList<>();
        for (int j = 0; j < primaryFieldJa.length(); j++) {
            primaryFieldNames.add(primaryFieldJa.optString(j));
        }
        return primaryFieldNames;
    }

    /**
     * Each null getter leaves its key out entirely rather than writing a JSON null, while oneToOne
     * is a primitive and always present.
     */
    private JSONObject relationBeanToJson(RelationMigrationBean relation) throws JSONException {
        JSONObject jsonObject = JSONObject.create();
        if (relation.getPrimaryTableName() != null) {
            jsonObject.put("primaryTableName", relation.getPrimaryTableName());
        }
        if (relation.getPrimaryFieldNames() != null) {
            jsonObject.put("primaryFieldNames", relation.getPrimaryFieldNames());
        }
        if (relation.getAttachedTableName() != null) {
            jsonObject.put("attachedTableName", relation.getAttachedTableName());
        }
        if (relation.getAttachedFieldNames() != null) {
            jsonObject.put("attachedFieldNames", relation.getAttachedFieldNames());
        }
        jsonObject.put("oneToOne", relation.isOneToOne());
        return jsonObject;
    }
}
