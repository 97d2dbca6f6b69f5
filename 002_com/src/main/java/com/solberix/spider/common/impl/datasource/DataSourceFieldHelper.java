/*
 * Validates a list of field names and throws SqlEngineException at the first null,
 * blank-after-trim or duplicate-after-trim name. An empty list passes.
 */
package com.solberix.spider.common.impl.datasource;

import com.solberix.exception.SqlEngineException;
import com.solberix.utils.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSourceFieldHelper {

    /**
     * 检测有无重复或为空的字段名（去除首尾空格后比较）
     */
    public static void checkDuplicateFieldNames(List<String> fieldNames) {
        Set<String> fieldSet = new HashSet<>();

        // Null is rejected before mapping, since trimming a null element would fail with a
        // NullPointerException instead.
        if (fieldNames.contains(null)) {
            throw new SqlEngineException("empty field names found");
        }

        // Names are compared after trimming. Example: ["id", " id "] fails on the second entry as
        // a duplicate of "id".
        fieldNames.stream().map(String::trim).forEach(fieldName -> {
            if (fieldSet.contains(fieldName)) {
                throw new SqlEngineException("duplicate field names found:" + fieldName);
            }
            if (StringUtils.isEmpty(fieldName)) {
                throw new SqlEngineException("empty field names found");
            }
            fieldSet.add(fieldName);
        });
    }

}
