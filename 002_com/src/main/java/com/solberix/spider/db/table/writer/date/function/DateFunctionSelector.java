/*
 * Decides which date functions apply to each table field, keeping one TableFunctionHolder per
 * table in a map that the register and clear calls fill lazily. A table with no holder gets the
 * default set, picked on each call by the simple-load-mode client setting: the eight listed
 * functions when it is on, every Function value when it is off. The first register or clear for a
 * table builds a holder seeded with the defaults of that moment, so later setting changes skip
 * that table until resetFunctions drops it.
 */
package com.solberix.spider.db.table.writer.date.function;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.spider.db.table.function.Function;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public enum DateFunctionSelector implements FunctionsSelector {
    INSTANCE();

    DateFunctionSelector() {
        reload();
    }

    Set<Function> defaultFunctionSet = Arrays.stream(Function.values()).collect(Collectors.toSet());
    Set<Type> dateTypes = Arrays.stream(new Type[]{Type.Date, Type.Time, Type.Timestamp}).collect(Collectors.toSet());
    Map<String, TableFunctionHolder> tableFunctionHolderMap = new HashMap<>();
    Set<Function> defaultFunctionSimpleModeSet = Arrays.stream(new Function[]{
            Function.YEAR,
            Function.MONTH,
            Function.DATE,
            Function.TIMESTAMP,
            Function.YEAR_SEASON,
            Function.YEAR_MONTH,
            Function.YEAR_WEEK_COUNT,
            Function.YEAR_DATE
    }).collect(Collectors.toSet());

    /**
     * Drops every table holder, so all tables fall back to the default set; the constructor calls
     * it on the still empty map.
     */
    public void reload() {
        tableFunctionHolderMap.clear();
    }

    @Override
    public String toString() {
        return this.getDeclaringClass().getCanonicalName() + "@" + this.hashCode();
    }

    @Override
    public Set<Function> getFunctions(String tableName, String fieldName) {
        // Looked up under the given name, which has to match the tableUuid used when registering.
        TableFunctionHolder tableFunctionHolder = tableFunctionHolderMap.get(tableName);
        if (tableFunctionHolder == null) {
            // Hands back the shared default set itself, not a copy.
            return getDefaultFunctionSet();
        }
        // Copies the holder's map values into a new set; a field with its own holder gets only
        // that holder's functions, even when that holder is empty.
        return new HashSet<>(tableFunctionHolder.getFunctions(fieldName).values());
    }

    @Override
    public void registerFunction(String tableUuid, Function function) {
        TableFunctionHolder tableFunctionHolder = tableFunctionHolderMap.get(tableUuid);
        if (tableFunctionHolder == null) {
            // A new table starts from the defaults, but the table-level register switches its
            // fields to the table map, so after registering YEAR alone a field without its own
            // functions gets just {YEAR}.
            TableFunctionHolder newTableFunctionHolder = new DateTableFunctionHolder(tableUuid, getDefaultFunctionSet());
            newTableFunctionHolder.registerFunction(function);
            tableFunctionHolderMap.put(tableUuid, newTableFunctionHolder);
        } else {
            tableFunctionHolder.registerFunction(function);
        }
    }

    @Override
    public void unregisterFunction(String tableUuid, Function function) {
        TableFunctionHolder tableFunctionHolder = tableFunctionHolderMap.get(tableUuid);
        if (tableFunctionHolder != null) {
            tableFunctionHolder.unregisterFunction(function);
        }
    }

    @Override
    public void registerFunction(String tableUuid, String fieldName, Function function) {
        TableFunctionHolder tableFunctionHolder = tableFunctionHolderMap.get(tableUuid);
        if (tableFunctionHolder == null) {
            // Only this field gains a holder; the other fields of the new table keep the defaults.
            TableFunctionHolder newTableFunctionHolder = new DateTableFunctionHolder(tableUuid, getDefaultFunctionSet());
            newTableFunctionHolder.registerFunction(fieldName, function);
            tableFunctionHolderMap.put(tableUuid, newTableFunctionHolder);
        } else {
            tableFunctionHolder.registerFunction(fieldName, function);
        }

    }

    @Override
    public void unregisterFunction(String tableUuid, String fieldName, Function function) {
        TableFunctionHolder tableFunctionHolder = tableFunctionHolderMap.get(tableUuid);
        if (tableFunctionHolder != null) {
            tableFunctionHolder.unregisterFunction(fieldName, function);
        }
    }

    @Override
    public void clearFunction(String tableUuid) {
        TableFunctionHolder tableFunctionHolder = tableFunctionHolderMap.get(tableUuid);
        if (tableFunctionHolder == null) {
            // For an unknown table a default holder is stored and its table functions are cleared.
            TableFunctionHolder newTableFunctionHolder = new DateTableFunctionHolder(tableUuid, getDefaultFunctionSet());
            newTableFunctionHolder.clearTableFunctions();
            tableFunctionHolderMap.put(tableUuid, newTableFunctionHolder);
        } else {
            tableFunctionHolder.clearTableFunctions();
        }
    }

    @Override
    public void clearFunction(String tableUuid, String fieldName) {
        TableFunctionHolder tableFunctionHolder = tableFunctionHolderMap.get(tableUuid);
        if (tableFunctionHolder == null) {
            // Installs an empty holder for the field, so it gets no functions while the other
            // fields keep the defaults.
            TableFunctionHolder newTableFunctionHolder = new DateTableFunctionHolder(tableUuid, getDefaultFunctionSet());
            newTableFunctionHolder.clearFieldFunctions(fieldName);
            tableFunctionHolderMap.put(tableUuid, newTableFunctionHolder);
        } else {
            tableFunctionHolder.clearFieldFunctions(fieldName);
        }
    }

    @Override
    public void resetFunctions(String tableUuid) {
        // Removing the holder returns every field of the table to the current default set.
        tableFunctionHolderMap.remove(tableUuid);
    }

    @Override
    public void resetFunctions(String tableUuid, String fieldName) {
        TableFunctionHolder tableFunctionHolder = tableFunctionHolderMap.get(tableUuid);
        if (tableFunctionHolder != null) {
            // Drops the field's own holder, so the field falls back to the table's functions or
            // its defaults.
            tableFunctionHolder.cancelFieldSpecificFunctions(fieldName);
        }
    }

    private Set<Function> getDefaultFunctionSet() {
        // Read on every call, so a change to the setting reaches only tables that have no holder
        // yet.
        boolean isSimpleMode = ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_DATE_COLUMN_SIMPLE_LOAD_MODE);
        if (isSimpleMode) {
            return defaultFunctionSimpleModeSet;
        } else {
            return defaultFunctionSet;
        }
    }

    public boolean isDateType(Type type) {
        return dateTypes.contains(type);
    }

}
