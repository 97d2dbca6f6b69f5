/*
 * Pairs a FunctionCast with the index of the real column it applies to; both are fixed at
 * construction and only read through getters.
 */
package com.solberix.spider.impl.fast.info.group;

import com.solberix.spider.db.table.function.FunctionCast;

public class ColumnFunction {
    private FunctionCast functionCast;
    /**
     * Column index that the function cast is tied to.
     */
    private int realColumn;

    public ColumnFunction(FunctionCast functionCast, int realColumn) {
        this.functionCast = functionCast;
        this.realColumn = realColumn;
    }

    public FunctionCast getFunctionCast() {
        return functionCast;
    }

    public int getRealColumn() {
        return realColumn;
    }
}
