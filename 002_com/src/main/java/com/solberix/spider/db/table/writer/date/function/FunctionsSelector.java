package com.solberix.spider.db.table.writer.date.function;

import com.solberix.spider.db.table.function.Function;

import java.util.Set;

/**
 * This interface is a holder for tables.
 * The business rules are config with functions.
 * All tables have init default functions which have been registered with specific function types.
 * However, there are two levels for specific functions.
 * first: the specific functions do not change system default business rules, which have some function in default functions.
 * second: the specific functions change system default business rules and these functions is all new, but do not change rules of all the function that have not filled in the function,
 *         which mean a special function.
 *         only this field has specific functions. the business rules do not changed at all, except this special function.
 */
public interface FunctionsSelector {

    /**
     * In DateFunctionSelector a table with no holder gets the default set.
     */
    Set<Function> getFunctions(String tableUuid, String fieldName);

    void registerFunction(String tableUuid, Function function);

    void unregisterFunction(String tableUuid, Function function);

    void registerFunction(String tableUuid, String fieldName, Function function);

    void unregisterFunction(String tableUuid, String fieldName, Function function);

    /**
     * Clearing keeps a holder that may be empty and still overrides the defaults. Resetting
     * removes the setting, so the defaults or the table-level set apply again.
     */
    void clearFunction(String tableUuid);

    void clearFunction(String tableUuid, String fieldName);

    void resetFunctions(String tableUuid);

    void resetFunctions(String tableUuid, String fieldName);

}
