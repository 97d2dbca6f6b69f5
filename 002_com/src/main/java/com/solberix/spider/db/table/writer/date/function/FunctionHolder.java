package com.solberix.spider.db.table.writer.date.function;

import com.solberix.spider.db.table.function.Function;

import java.util.Map;

/**
 * This interface is a holder for field's functions which have specific functions.
 * there are two levels for specific functions.
 * first: the specific functions do not change system default business rules, which have some function in default functions.
 * second: the specific functions change system default business rules and these functions is all new,
 *         but do not change rules of all the function that have not filled in the function, which mean a special function.
 *         only this field has specific functions. the business rules do not changed at all, except this special function.
 */
public interface FunctionHolder {

    void registerFunction(Function function);

    void unregisterFunction(Function function);

    /**
     * In DateTableFunctionHolder a cleared holder stays in place, so the field gets no functions
     * instead of the table's.
     */
    void clearFunctions();

    /**
     * DateTableFunctionHolder hands this map back unchanged for the field, and
     * DateFunctionSelector uses its values as the field's function set.
     */
    Map<String, Function> getFunctions();
}
