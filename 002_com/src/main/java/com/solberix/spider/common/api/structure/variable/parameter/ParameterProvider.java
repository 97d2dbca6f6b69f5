/*
 * Holds its own copy of a name-to-value map and answers lookups from it. A null map gives an empty
 * provider, and the map it hands out is a read-only view.
 */
package com.solberix.spider.common.api.structure.variable.parameter;

import com.solberix.spider.common.api.structure.value.ParamValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One source of parameter values (a widget, the current user...), by parameter name.
 */
public class ParameterProvider {
    private final Map<String, ParamValue> paramMap;

    public ParameterProvider(Map<String, ParamValue> paramMap) {
        this.paramMap = paramMap == null ? new HashMap<String, ParamValue>() : new HashMap<String, ParamValue>(paramMap);
    }

    public boolean containsParam(String name) {
        // True also for a name mapped to null, which getParam then returns as null.
        return paramMap.containsKey(name);
    }

    public ParamValue getParam(String name) {
        return paramMap.get(name);
    }

    public Map<String, ParamValue> getParamMap() {
        return Collections.unmodifiableMap(paramMap);
    }
}
