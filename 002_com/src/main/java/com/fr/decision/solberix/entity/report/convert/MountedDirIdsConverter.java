/*
 * Stores a list of mounted directory ids as one JSON array string and rebuilds the list when read.
 * Neither direction throws. A write failure is logged and yields an empty string. A read failure
 * is logged and yields an empty list.
 */
package com.fr.decision.solberix.entity.report.convert;

import com.fr.json.JSONArray;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.db.entity.converter.BaseConverter;

import java.util.ArrayList;

/**
 * 将Mounted Dir Id列表以JSON字符串形式存储。
 */
public class MountedDirIdsConverter extends BaseConverter<ArrayList<String>, String> {
    @Override
    public String convertToDatabaseColumn(ArrayList<String> strings) {
        try {
            JSONArray jsonArray = new JSONArray(strings);
            return jsonArray.toString();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("MountedDirIds convert to string error!", e);
            return "";
        }
    }

    @Override
    public ArrayList<String> convertToEntityAttribute(String s) {
        try {
            JSONArray jsonArray = new JSONArray(s);
            // The parsed array's elements are copied into a new ArrayList, so callers get a list
            // they can modify even though the source list is unmodifiable.
            return new ArrayList<>(jsonArray.toUnmodifiableList());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("string convert to MountedDirIds error!\n" + e.getMessage(), e);
            return new ArrayList<>();
        }
    }
}
