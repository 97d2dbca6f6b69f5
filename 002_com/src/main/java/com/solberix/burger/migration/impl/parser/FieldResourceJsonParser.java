/*
 * Converts field info to and from JSON through a field info serializer; parsing yields a wrapper,
 * and the field info is taken out of it before it is returned.
 */
package com.solberix.burger.migration.impl.parser;

import com.solberix.burger.migration.api.parser.ResourceJsonParser;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.conf.internalimp.config.store.serializer.FieldInfoJsonStringSerializer;
import com.fr.json.JSONObject;

public class FieldResourceJsonParser implements ResourceJsonParser<FieldInfo> {
    private FieldInfoJsonStringSerializer serializer = new FieldInfoJsonStringSerializer();

    @Override
    public JSONObject toJson(FieldInfo fieldInfo) {
        return serializer.getFieldInfoJson(fieldInfo);
    }

    @Override
    public FieldInfo parseJson(JSONObject jsonObject) {
        return serializer.getFieldInfo(jsonObject).getFieldInfo();
    }
}
