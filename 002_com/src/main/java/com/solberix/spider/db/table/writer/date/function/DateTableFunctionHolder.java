/*
 * Resolves the functions of each field of one table in three tiers: the field's own holder first,
 * then the table map once any table-level change has been made, else the defaults given at
 * construction. The defaults are copied into a name-keyed map once, so later edits to the passed
 * set do not reach it. A field holder is created on that field's first register or clear and
 * removed only by cancelFieldSpecificFunctions.
 */
package com.solberix.spider.db.table.writer.date.function;

import com.solberix.spider.db.table.function.Function;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DateTableFunctionHolder implements TableFunctionHolder {
    private String tableName;
    private Map<String, Function> defaultFunctions;
    /**
     * Stays false until a table-level register, unregister or clear. While false, fields without their
     * own holder get defaultFunctions; after that they get tableFunctionMap.
     */
    private boolean changeTableDefaultFunctions;

    public DateTableFunctionHolder(String tableName, Set<Function> defaultFunctionSet) {
        this.changeTableDefaultFunctions = false;
        this.tableName = tableName;
        this.defaultFunctions = transformDefaultFunctionMap(defaultFunctionSet);
    }

    private Map<String, FunctionHolder> fieldFunctionMap = new HashMap<>();
    private Map<String, Function> tableFunctionMap = new HashMap<>();

    private Map<String, Function> transformDefaultFunctionMap(Set<Function> defaultFunctions) {
        Map<String, Function> map = new HashMap<>();
        for (Function defaultFunction : defaultFunctions) {
            map.put(defaultFunction.getName(), defaultFunction);
        }
        return map;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public void registerFunction(Function function) {
        changeTableDefaultFunctions = true;
        // On a fresh holder this leaves fields without their own holder with only the registered
        // function, not the defaults plus it.
        tableFunctionMap.put(function.getName(), function);
    }

    @Override
    public void registerFunction(String fieldName, Function function) {
        FunctionHolder fieldFunctionHolder = fieldFunctionMap.get(fieldName);
        // The first function for a field creates its holder, after which that field no longer sees
        // table or default functions.
        if (fieldFunctionHolder == null) {
            FunctionHolder newFieldFunctionHolder = new DateFieldFunctionHolder(fieldName);
            newFieldFunctionHolder.registerFunction(function);
            fieldFunctionMap.put(fieldName, newFieldFunctionHolder);
        } else {
            fieldFunctionHolder.registerFunction(function);
            fieldFunctionMap.put(fieldName, fieldFunctionHolder);
        }
    }

    @Override
    public void unregisterFunction(Function function) {
        // Sets the flag too, so on an untouched holder the fields switch from the defaults to the
        // still empty table map.
        changeTableDefaultFunctions = true;
        tableFunctionMap.remove(function.getName());
    }

    @Override
    public void unregisterFunction(String fieldName, Function function) {
        FunctionHolder fieldFunctionHolder = fieldFunctionMap.get(fieldName);
        // Unknown fields are ignored; a field whose last function is removed keeps an empty holder
        // and gets no functions.
        if (fieldFunctionHolder != null) {
            fieldFunctionHolder.unregisterFunction(function);
            fieldFunctionMap.put(fieldName, fieldFunctionHolder);
        }
    }

    @Override
    public Map<String, Function> getFunctions(String fieldName) {
        FunctionHolder fieldFunctionHolder = fieldFunctionMap.get(fieldName);
        if (fieldFunctionHolder != null) {
            // Returns the live maps held here, so a caller that changes the result changes this
            // holder.
            return fieldFunctionHolder.getFunctions();
        } else {
            if (changeTableDefaultFunctions) {
                return tableFunctionMap;
            } else {
                return defaultFunctions;
            }
        }

    }

    @Override
    public void clearTableFunctions() {
        // Also switches fields to tableFunctionMap, so fields without their own holder then get no
        // functions.
        changeTableDefaultFunctions = true;
        tableFunctionMap.clear();
    }

    @Override
    public void clearFieldFunctions(String fieldName) {
        FunctionHolder fieldFunctionHolder = fieldFunctionMap.get(fieldName);
        if (fieldFunctionHolder == null) {
            // An empty holder is installed for an unknown field, overriding the table functions
            // until it is cancelled.
            fieldFunctionMap.put(fieldName, new DateFieldFunctionHolder(fieldName));
        } else {
            fieldFunctionHolder.clearFunctions();
        }
    }

    @Override
    public void cancelFieldSpecificFunctions(String fieldName) {
        // Afterwards the field resolves through the table map or the defaults again.
        fieldFunctionMap.remove(fieldName);
    }
}
