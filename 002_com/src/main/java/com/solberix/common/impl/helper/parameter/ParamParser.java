/*
 * Builds the parameter set a table runs with by laying context values over its default parameters.
 * getParameterMap walks the default map in order. For each name the context answers, it calls
 * translate, which flattens the context value to a list with a visitor and passes that list to
 * toParameterValue to build a typed value. All other entries pass through unchanged, and the
 * default map is only read.
 */
package com.solberix.common.impl.helper.parameter;

import com.solberix.spider.common.api.structure.value.NumberParameterValue;
import com.solberix.spider.common.api.structure.value.ParamMultiValue;
import com.solberix.spider.common.api.structure.value.ParamSingleValue;
import com.solberix.spider.common.api.structure.value.ParamValue;
import com.solberix.spider.common.api.structure.value.ParamValueVisitor;
import com.solberix.spider.common.api.structure.value.ParameterValue;
import com.solberix.spider.common.api.structure.value.StaticDateParameterValue;
import com.solberix.spider.common.api.structure.value.StringParameterValue;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.solberix.spider.common.api.structure.variable.parameter.ParamImpl;
import com.solberix.spider.common.api.structure.variable.parameter.ParamParseType;
import com.solberix.spider.common.api.structure.variable.parameter.ParamType;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Resolves a table's parameters: each default parameter takes the value the context holds under
 * its name, otherwise it keeps its default. A context value keeps the default's type (text,
 * number or date) and parse type. Several values are joined with commas; with a parse type other
 * than the default each value is also put in single quotes, e.g. 'a','b'.
 */
public class ParamParser {
    private final Map<String, Param> defaultValueMap;
    private final ParameterContext context;

    public ParamParser(Map<String, Param> defaultValueMap, ParameterContext context) {
        // A null map is treated as empty, so getParameterMap then returns an empty map.
        this.defaultValueMap = null == defaultValueMap ? new LinkedHashMap<>() : defaultValueMap;
        this.context = context;
    }

    /**
     * A new map, keyed like the default map.
     */
    public Map<String, Param> getParameterMap() {
        Map<String, Param> result = new LinkedHashMap<>();
        for (Map.Entry<String, Param> entry : defaultValueMap.entrySet()) {
            Param defaultParam = entry.getValue();
            // A null default param is looked up by its map key instead. With no context, every
            // entry keeps its default.
            String name = null == defaultParam ? entry.getKey() : defaultParam.getName();
            Optional<ParamValue> contextValue = null == context ? Optional.<ParamValue>empty() : context.getParam(name);
            if (contextValue.isPresent() && null != contextValue.get()) {
                result.put(entry.getKey(), translate(name, defaultParam, contextValue.get()));
            } else {
                result.put(entry.getKey(), defaultParam);
            }
        }
        return result;
    }

    private static Param translate(String name, Param defaultParam, ParamValue value) {
        // Without a default, the parse type is the default one and the type is STRING, so the
        // values are joined as unquoted text.
        ParamParseType parseType = null == defaultParam ? ParamParseType.defaultType() : defaultParam.getParseType();
        ParamType type = null == defaultParam || null == defaultParam.getParameterValue()
                ? ParamType.STRING : defaultParam.getParameterValue().getParamType();
        List<Object> values = value.accept(new ParamValueVisitor<List<Object>>() {
            @Override
            public List<Object> visit(ParamSingleValue single) {
                // A single value becomes a one-element list, which may hold null; toParameterValue
                // skips nulls later.
                List<Object> list = new ArrayList<>();
                list.add(single.getValue());
                return list;
            }

            @Override
            public List<Object> visit(ParamMultiValue multi) {
                Object raw = multi.getValue();
                // A multi value that is not a Collection gives an empty list, so the parameter
                // ends up with empty text.
                return raw instanceof Collection ? new ArrayList<Object>((Collection<?>) raw) : new ArrayList<>();
            }
        });
        return ParamImpl.create(name, parseType, toParameterValue(type, parseType, values));
    }

    private static ParameterValue toParameterValue(ParamType type, ParamParseType parseType, List<Object> values) {
        // Only a date with exactly one non-null value becomes a date value. A date with several
        // values, or none, falls through and is joined as text.
        if (type == ParamType.DATE && values.size() == 1 && null != values.get(0)) {
            return StaticDateParameterValue.create(values.get(0));
        }
        boolean quote = !ParamParseType.defaultType().equals(parseType);
        StringBuilder text = new StringBuilder();
        for (Object v : values) {
            if (null == v) {
                continue;
            }
            if (text.length() > 0) {
                text.append(',');
            }
            // Single quotes inside a value are doubled before quoting, so it's becomes 'it''s'.
            // Null values are skipped and leave no empty slot between commas.
            text.append(quote ? "'" + String.valueOf(v).replace("'", "''") + "'" : String.valueOf(v));
        }
        // A number keeps its type only with at most one value; [1, 2] gives the text 1,2 as a
        // string value.
        if (type == ParamType.NUMBER && values.size() <= 1) {
            return NumberParameterValue.create(text.toString());
        }
        return StringParameterValue.create(text.toString());
    }
}
