/*
 * Turns a stored JSONObject back into a ParameterValue by switching on its "valueType" tag and
 * passing the object to one builder per value kind. Each builder reads the keys
 * ParameterValueJsonVisitor writes for that kind and passes them, mostly as strings, to the value
 * class's factory. Only the empty date needs no keys, and dynamic dates also read an integer
 * position.
 */
package com.solberix.spider.conf.internalimp.config.parameter;

import com.solberix.exception.UnsupportedEngineException;
import com.solberix.spider.common.api.structure.value.DynamicDateParameterValue;
import com.solberix.spider.common.api.structure.value.EmptyDateParameterValue;
import com.solberix.spider.common.api.structure.value.NumberParameterValue;
import com.solberix.spider.common.api.structure.value.ParameterValue;
import com.solberix.spider.common.api.structure.value.StaticDateParameterValue;
import com.solberix.spider.common.api.structure.value.StringParameterValue;
import com.solberix.utils.StringUtils;
import com.fr.json.JSONObject;

/**
 * Rebuilds parameter values from JSON written by ParameterValueJsonVisitor; both sides must use
 * the same ParameterTypeKey tags and field keys.
 */
public enum DirectParameterValueJsonParser {

    /**
     * The enum holds no fields, so every caller can share the one constant.
     */
    INSTANCE;

    public ParameterValue parse(JSONObject jo) {
        // Null or empty JSON yields null rather than an error.
        if (jo == null || jo.isEmpty()) {
            return null;
        }
        String type = jo.optString("valueType");
        // A valueType that matches no ParameterTypeKey tag throws instead of returning null.
        switch (type) {
            case ParameterTypeKey.DYNAMIC_DATE:
                return parseDynamicDate(jo);
            case ParameterTypeKey.STATIC_DATE:
                return parseStaticDate(jo);
            case ParameterTypeKey.STRING:
                return parseStringValue(jo);
            case ParameterTypeKey.NUMBER:
                return parseNumberValue(jo);
            case ParameterTypeKey.EMPTY_DATE:
                return parseEmptyDateValue();
            default:
                throw new UnsupportedEngineException("unsupported parameter type found:" + type);
        }
    }

    private ParameterValue parseEmptyDateValue() {
        return new EmptyDateParameterValue();
    }


    private ParameterValue parseNumberValue(JSONObject jo) {
        String value = jo.optString("value");
        // An empty value becomes an empty number value instead of being passed to create.
        if (StringUtils.isEmpty(value)) {
            return NumberParameterValue.createEmpty();
        }
        // Example: {"valueType":"number","value":"12.5"} reaches this line and passes "12.5" to
        // create unchanged.
        return NumberParameterValue.create(value);
    }

    private ParameterValue parseStringValue(JSONObject jo) {
        String value = jo.optString("value");
        if (value == null) {
            return StringParameterValue.createEmpty();
        }
        return StringParameterValue.create(value);
    }

    private ParameterValue parseStaticDate(JSONObject jo) {
        String year = jo.optString("year");
        String month = jo.optString("month");
        String day = jo.optString("day");
        // The three parts go to create in year, month, day order, with no check that any of them
        // is present.
        return StaticDateParameterValue.create(year, month, day);
    }

    /**
     * Reads the keys the visitor writes for dynamic dates; create takes day before quarter and
     * week, unlike the key order here.
     */
    private ParameterValue parseDynamicDate(JSONObject jo) {
        String year = jo.optString("year");
        String month = jo.optString("month");
        String quarter = jo.optString("quarter");
        String week = jo.optString("week");
        String day = jo.optString("day");
        String workDay = jo.optString("workDay");
        // A missing position falls back to the optInt default.
        int position = jo.optInt("position");
        // Example: year "1", month "2", quarter "3", week "4", day "5", workDay "6" and position 7
        // give create("1", "2", "5", "3", "4", "6", 7).
        return DynamicDateParameterValue.create(year, month, day, quarter, week, workDay, position);
    }
}
