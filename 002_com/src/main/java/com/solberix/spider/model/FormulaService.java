/*
 * Produces a column whose values come from evaluating a formula row by row. For each row, eval
 * binds every named source column's detail value for that row as a variable on the current
 * thread's calculator, then evaluates with the requested result type. All numeric getters evaluate
 * as Double and cast the result down. getDetailValue dispatches on the declared type, and null
 * checks also count illegal float and double results as null. close closes the source services and
 * drops the calling thread's calculator.
 */
package com.solberix.spider.model;

import com.solberix.api.model.AbstractColReadService;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.exception.DSIllegalTypeException;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultTypes;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CloseUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.io.IOException;
import java.util.Map;

public class FormulaService extends AbstractColReadService<Object> {
    private Map<String, ColReadService> map;
    /**
     * Each thread gets its own calculator, created lazily from the formula. eval rebinds the
     * variables on the calculator for every row, so one shared calculator would mix rows from
     * different threads.
     */
    private ThreadLocal<ExpressionCalculator> local;
    private Type type;
    private int rowCount;

    public FormulaService(Map<String, ColReadService> map, String formula, Type type, int rowCount) {
        this.map = map;
        this.local = ThreadLocal.withInitial(() -> Expressions.calculator(formula));
        this.type = type;
        this.rowCount = rowCount;
    }

    protected Object eval(int row, Type type) {
        ExpressionCalculator calculator = local.get();
        // Every source column is read and rebound for every row, whether or not the formula uses
        // it; values left from the previous row are overwritten.
        map.forEach((s, colReadService) -> calculator.addVariable(s, colReadService.getDetailValue(row)));
        return calculator.eval(ResultTypes.translator(type));
    }

    /**
     * The int, long and float getters all go through this double evaluation and then cast with
     * CastUtils, so integer results pass through a double first.
     */
    protected double evalD(int row) {
        return CastUtils.toDouble(eval(row, Type.Double));
    }


    @Override
    public Object getDetailValue(int row) {
        switch (type) {
            case Bool:
                return getBoolDetailValue(row);
            case Int:
                return CastUtils.toObject(getIntDetailValue(row));
            case Float:
                return CastUtils.toObject(getFloatDetailValue(row));
            case Long:
                return CastUtils.toObject(getLongDetailValue(row));
            case Double:
                return CastUtils.toObject(getDoubleDetailValue(row));
            case String:
                return eval(row, Type.String);
            case Date:
                return eval(row, Type.Date);
            case Time:
                return eval(row, Type.Time);
            case Timestamp:
                return eval(row, Type.Timestamp);
        }
        // Reached only by a type outside the nine handled cases, which raises
        // DSIllegalTypeException.
        throw new DSIllegalTypeException(type);
    }

    @Override
    public boolean getBoolDetailValue(int row) {
        return CastUtils.toBoolean(eval(row, Type.Bool));
    }

    @Override
    public int getIntDetailValue(int row) {
        return CastUtils.toInt(evalD(row));
    }

    @Override
    public float getFloatDetailValue(int row) {
        return CastUtils.toFloat(evalD(row));
    }

    @Override
    public long getLongDetailValue(int row) {
        return CastUtils.toLong(evalD(row));
    }

    @Override
    public double getDoubleDetailValue(int row) {
        return evalD(row);
    }

    @Override
    public boolean isDetailValueNull(int row) {
        Object value = getDetailValue(row);
        // Evaluates the formula in full. A Double or Float result that NullUtils.isIllegal
        // rejects, such as NaN, counts as null as well as a plain null value.
        return NullUtils.isValueNull(value) || isNaN(value);
    }

    private boolean isNaN(Object value) {
        if (value instanceof Double) {
            return NullUtils.isIllegal((double) value);
        }
        if (value instanceof Float) {
            return NullUtils.isIllegal((float) value);
        }
        return false;
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public boolean hasGroup() {
        return false;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public boolean hasGVI() {
        return false;
    }

    @Override
    public int compare(int row1, int row2) {
        // Evaluates the formula for both rows, so each comparison costs two evaluations, with the
        // boxed results compared by CompareUtils.
        return CompareUtils.compare(getDetailValue(row1), getDetailValue(row2));
    }

    @Override
    public void close() throws IOException {
        if(map!=null) {
            // Both fields are nulled after they are released, so a second call to close does
            // nothing.
            CloseUtils.closeSafety(map.values().toArray(new ColReadService[0]));
            map=null;
        }
        if(local!=null) {
            // ThreadLocal.remove clears only the calling thread's calculator.
            local.remove();
            local=null;
        }
    }
}
