/*
 * Serializes each kind of ParameterValue to a fresh JSONObject, with one visit method per concrete
 * kind, reached through the ParameterValueVisitor interface. Every object carries the "valueType"
 * tag from ParameterTypeKey plus that kind's own fields. This lets
 * DirectParameterValueJsonParser.parse choose the matching builder from the tag alone.
 */
package com.solberix.spider.conf.internalimp.config.parameter;

import com.solberix.spider.common.api.structure.value.DynamicDateParameterValue;
import com.solberix.spider.common.api.structure.value.EmptyDateParameterValue;
import com.solberix.spider.common.api.structure.value.NumberParameterValue;
import com.solberix.spider.common.api.structure.value.ParameterValueVisitor;
import com.solberix.spider.common.api.structure.value.StaticDateParameterValue;
import com.solberix.spider.common.api.structure.value.StringParameterValue;
import com.fr.json.JSON;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;

/**
 * Writes each parameter value as a JSONObject tagged with "valueType"; the keys must stay in step
 * with DirectParameterValueJsonParser, which reads them back.
 */
public enum ParameterValueJsonVisitor implements ParameterValueVisitor<JSONObject> {
    /**
     * The enum holds no state, so the one constant serves every value.
     */
    INSTANCE;

    @Override
    public JSONObject visit(DynamicDateParameterValue value) {
        // createJSON is declared to return a general JSON type, so the cast is needed to use put.
        JSONObject jo = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        jo.put("valueType", ParameterTypeKey.DYNAMIC_DATE);
        jo.put("year", value.getYear());
        jo.put("month", value.getMonth());
        jo.put("quarter", value.getQuarter());
        jo.put("week", value.getWeek());
        jo.put("day", value.getDay());
        jo.put("workDay", value.getWorkDay());
        // The parser reads position with optInt, while it reads every other dynamic-date key back
        // as a string.
        jo.put("position", value.getPosition());
        return jo;
    }

    @Override
    public JSONObject visit(StaticDateParameterValue value) {
        JSONObject jo = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        jo.put("valueType", ParameterTypeKey.STATIC_DATE);
        // These are exactly the three keys the parser's static-date branch reads; nothing else is
        // stored for a static date.
        jo.put("year", value.getYear());
        jo.put("month", value.getMonth());
        jo.put("day", value.getDay());
        return jo;
    }

    @Override
    public JSONObject visit(EmptyDateParameterValue value) {
        // An empty date carries only its type tag; the parser needs nothing else to rebuild it.
        JSONObject jo = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        jo.put("valueType", ParameterTypeKey.EMPTY_DATE);
        return jo;
    }

    @Override
    public JSONObject visit(StringParameterValue value) {
        JSONObject jo = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        jo.put("valueType", ParameterTypeKey.STRING);
        // When the parser reads this key back as null, it builds an empty string value instead of
        // calling create.
        jo.put("value", value.getValue());
        return jo;
    }

    @Override
    public JSONObject visit(NumberParameterValue value) {
        JSONObject jo = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        jo.put("valueType", ParameterTypeKey.NUMBER);
        // The parser reads this back with optString, so the value must come back as its string
        // form.
        jo.put("value", value.getValue());
        return jo;
    }

}
