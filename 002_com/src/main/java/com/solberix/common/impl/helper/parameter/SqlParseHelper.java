/*
 * Puts parameter values into SQL text in two steps. ParamParser first merges the context into the
 * defaults. The resulting params are then flattened to a map from name to text, which
 * KeywordParser substitutes into the SQL.
 */
package com.solberix.common.impl.helper.parameter;

import com.solberix.spider.common.api.structure.value.ParameterValue;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts parameter values into an SQL dataset's text: each ${name} is replaced by the string value
 * of the parameter of that name, after the context's values have been applied (see ParamParser).
 * Unknown names become empty text.
 */
public final class SqlParseHelper {

    private SqlParseHelper() {
    }

    public static String parseSqlParameter(String sql, Map<String, Param> defaultValueMap) {
        // Without a context, every parameter keeps its default value.
        return parseSqlParameter(sql, defaultValueMap, null);
    }

    public static String parseSqlParameter(String sql, Map<String, Param> defaultValueMap, ParameterContext context) {
        if (null == sql) {
            return null;
        }
        Map<String, Param> params = new ParamParser(defaultValueMap, context).getParameterMap();
        Map<String, Object> values = new HashMap<>();
        for (Map.Entry<String, Param> entry : params.entrySet()) {
            Param param = entry.getValue();
            // A null param adds nothing to the map, so its placeholder becomes empty text, the
            // same as an unknown name.
            if (null == param) {
                continue;
            }
            ParameterValue value = param.getParameterValue();
            String text = null == value || value.isEmpty() ? "" : value.getStringValue();
            // The param's own name is the placeholder key, with the map key as fallback. If two
            // entries share a name, the later one in the default map's order wins.
            values.put(null == param.getName() ? entry.getKey() : param.getName(), text);
        }
        return new KeywordParser().parseSqlWithParamMap(sql, values);
    }
}
