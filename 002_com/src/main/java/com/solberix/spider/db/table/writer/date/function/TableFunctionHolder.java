package com.solberix.spider.db.table.writer.date.function;

import com.solberix.spider.db.table.function.Function;

import java.util.Map;

/**
 * A table functions Holder.
 * The holder give a function selector.
 * There are two way to select function, by table or by field.
 * Every function belong to a table. in some case, field may have specific function which is not for his table.
 * We can set all the functions need load for table, or we need only a function for a field.
 * No matter what we do for table functions, the field can has specific functions.
 */
public interface TableFunctionHolder {

    String getTableName();

    void registerFunction(Function function);

    void registerFunction(String fieldName, Function function);

    void unregisterFunction(Function function);

    void unregisterFunction(String fieldName, Function function);

    Map<String, Function> getFunctions(String fieldName);

    void clearTableFunctions();

    /**
     * In DateTableFunctionHolder this leaves an empty field-level set that still overrides the
     * table.
     */
    void clearFieldFunctions(String fieldName);

    /**
     * This removes the field-level set, so the field gets the table-level or default functions
     * again.
     */
    void cancelFieldSpecificFunctions(String fieldName);
}
