/*
 * Keeps one field's own functions in a map keyed by function name, which the table holder checks
 * before any table-level or default functions.
 */
package com.solberix.spider.db.table.writer.date.function;

import com.solberix.spider.db.table.function.Function;

import java.util.HashMap;
import java.util.Map;

public class DateFieldFunctionHolder implements FunctionHolder {
    private String fieldName;
    private Map<String, Function> functionMap = new HashMap<>();

    public DateFieldFunctionHolder(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    @Override
    public void registerFunction(Function function) {
        // Keyed by getName(), so registering a second function with the same name replaces the
        // first, and unregister removes by name alone.
        functionMap.put(function.getName(), function);
    }

    @Override
    public void unregisterFunction(Function function) {
        functionMap.remove(function.getName());
    }

    @Override
    public void clearFunctions() {
        functionMap.clear();
    }

    @Override
    public Map<String, Function> getFunctions() {
        return functionMap;
    }
}
