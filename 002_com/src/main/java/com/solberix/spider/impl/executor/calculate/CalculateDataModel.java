/*
 * Presents a delegate data model plus extra calculated columns as one table, evaluating each
 * calculated cell from its formula on first read and caching the result. For each logical column,
 * calculateFlag says whether it is calculated, and columnIndex maps it either to a delegate column
 * or to a slot in calculateInfos and values. A formula's variables are read back through
 * getObject, so they can themselves be calculated columns. Instances are built with create, which
 * sets all fields before sizing the cache.
 */
package com.solberix.spider.impl.executor.calculate;

import com.solberix.api.model.DataModel;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.exception.IncorrectTypeException;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultType;
import com.solberix.expression.api.calculate.result.ResultTypes;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Map;

class CalculateDataModel implements DataModel {
    private DataModel delegate;
    /**
     * Cache of calculated results, with one row per delegate row and one column per CalculateInfo.
     * Slots start as Constants.Null.OBJECT and are filled on first read.
     */
    private Object[][] values;
    private CalculateInfo[] calculateInfos;
    /**
     * Maps each logical column to its index among the delegate columns or among the calculated
     * columns, depending on calculateFlag. For projections [field, formula, field, formula],
     * create receives flags [0,1,0,1] and indices [0,0,1,1], so logical column 3 reads
     * values[row][1] and uses calculateInfos[1].
     */
    private int[] columnIndex;
    /**
     * A nonzero entry marks a calculated logical column; the array has one entry per logical
     * column.
     */
    private int[] calculateFlag;

    @Override
    public int getColumnSize() {
        if (calculateInfos == null) {
            return delegate.getColumnSize();
        } else {
            // The width comes from calculateInfos, so the calculated columns are counted even
            // with zero rows.
            return delegate.getColumnSize() + calculateInfos.length;
        }
    }

    @Override
    public int getRowSize() {
        return delegate.getRowSize();
    }

    @Override
    public Object getObject(int row, int column) {
        if (!isCalculate(column)) {
            int realColumn = getColumnIndex(column);
            return delegate.getObject(row, realColumn);
        } else {
            // When getObject is the first read of a cell, the cell is evaluated with the declared
            // type of its CalculateInfo.
            return getCalculateValue(row, column, ResultTypes.translator(calculateInfos[getColumnIndex(column)].getType()));
        }
    }


    @Override
    public boolean getBoolean(int row, int column) {
        if (!isCalculate(column)) {
            int realColumn = getColumnIndex(column);
            return delegate.getBoolean(row, realColumn);
        } else {
            // Calculated columns cannot be read as boolean; only non-calculated columns reach the
            // delegate.
            throw new IncorrectTypeException("incorrect calculate type");
        }
    }

    @Override
    public int getInt(int row, int column) {
        if (!isCalculate(column)) {
            int realColumn = getColumnIndex(column);
            return delegate.getInt(row, realColumn);
        }
        // The requested type matters only on the first read of a cell. Later reads return the
        // cached value and CastUtils converts it, so a cell first read through getString is later
        // cast from whatever that first evaluation returned.
        return CastUtils.toInt(getCalculateValue(row, column, ResultTypes.translator(Type.Int)));
    }

    @Override
    public long getLong(int row, int column) {
        if (!isCalculate(column)) {
            int realColumn = getColumnIndex(column);
            return delegate.getLong(row, realColumn);
        }
        return CastUtils.toLong(getCalculateValue(row, column, ResultTypes.translator(Type.Long)));
    }

    @Override
    public float getFloat(int row, int column) {
        if (!isCalculate(column)) {
            int realColumn = getColumnIndex(column);
            return delegate.getFloat(row, realColumn);
        }
        return CastUtils.toFloat(getCalculateValue(row, column, ResultTypes.translator(Type.Float)));
    }

    @Override
    public double getDouble(int row, int column) {
        if (!isCalculate(column)) {
            int realColumn = getColumnIndex(column);
            return delegate.getDouble(row, realColumn);
        }
        return CastUtils.toDouble(getCalculateValue(row, column, ResultTypes.translator(Type.Double)));
    }

    @Override
    public String getString(int row, int column) {
        if (!isCalculate(column)) {
            int realColumn = getColumnIndex(column);
            return delegate.getString(row, realColumn);
        }
        return CastUtils.toString(getCalculateValue(row, column, ResultTypes.translator(Type.String)));
    }

    @Override
    public Date getDate(int row, int column) {
        if (!isCalculate(column)) {
            int realColumn = getColumnIndex(column);
            return delegate.getDate(row, realColumn);
        }
        return CastUtils.toDate(getCalculateValue(row, column, ResultTypes.translator(Type.Date)));
    }

    @Override
    public Time getTime(int row, int column) {
        if (!isCalculate(column)) {
            int realColumn = getColumnIndex(column);
            return delegate.getTime(row, realColumn);
        }
        return CastUtils.toTime(getCalculateValue(row, column, ResultTypes.translator(Type.Time)));
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        if (!isCalculate(column)) {
            int realColumn = getColumnIndex(column);
            return delegate.getTimestamp(row, realColumn);
        }
        return CastUtils.toTimestamp(getCalculateValue(row, column, ResultTypes.translator(Type.Timestamp)));
    }

    private <R> Object getCalculateValue(int row, int column, ResultType<R> type) {
        int realColumn = getColumnIndex(column);
        // A slot that still holds the null marker is evaluated and stored. The slot is addressed
        // by the calculated-column index, not by the logical column.
        if (NullUtils.isNull(values[row][realColumn])) {
            CalculateInfo calInfo = calculateInfos[realColumn];
            values[row][realColumn] = calculate(row, calInfo, type);
        }
        return values[row][realColumn];
    }

    protected <R> R calculate(int row, CalculateInfo calInfo, ResultType<R> type) {
        ExpressionCalculator calculator = calInfo.getCalculator();
        // One calculator serves every row of this CalculateInfo, and variables are set on it
        // before eval. The lock keeps one row's variables from mixing into another row's
        // evaluation.
        synchronized (calculator) {
            addVariable(row, calInfo, calculator);
            return calculator.eval(type);
        }
    }

    private void addVariable(int row, CalculateInfo calInfo, ExpressionCalculator jepAdapter) {
        // Variables are set again for each row because the same calculator is reused for every
        // row.
        addProjectionValue(row, calInfo, jepAdapter);
        addConstant(calInfo, jepAdapter);
    }

    private void addConstant(CalculateInfo calInfo, ExpressionCalculator jepAdapter) {
        Map<String, Object> constantParams = calInfo.getConstantParams();
        for (String key : constantParams.keySet()) {
            Object object = constantParams.get(key);
            jepAdapter.addVariable(key, object);
        }
    }


    private void addProjectionValue(int row, CalculateInfo calInfo, ExpressionCalculator jepAdapter) {
        Map<String, Integer> params = calInfo.getFieldParams();
        for (String key : params.keySet()) {
            // The index is a logical column of this model, so getObject may read the delegate or
            // another cached calculated column.
            int index = params.get(key);
            jepAdapter.addVariable(key, getObject(row, index));
        }

        Map<String, CalculateInfo> calculateInfoMap = calInfo.getCalculateInfoMap();
        for (String key : calculateInfoMap.keySet()) {
            CalculateInfo calculateInfo = calculateInfoMap.get(key);
            // Nested formulas are evaluated recursively as plain objects and are not cached in
            // values, so they are recomputed for each row that needs them.
            jepAdapter.addVariable(key, calculate(row, calculateInfo, ResultTypes.object()));
        }
    }


    private boolean isCalculate(int column) {
        return calculateFlag[column] != 0;
    }

    private int getColumnIndex(int column) {
        return columnIndex[column];
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        if (isCalculate(column)) {
            // Calculated columns are compared by their values, which forces both cells to be
            // evaluated.
            return CompareUtils.compare(getObject(row1, column), getObject(row2, column));
        } else {
            return delegate.compareValue(getColumnIndex(column), row1, row2);
        }
    }

    public static CalculateDataModel create(DataModel delegate, CalculateInfo[] calculateInfos,
                                            int[] calculateFlag, int[] columnIndex) {
        CalculateDataModel calculateDataModel = new CalculateDataModel();
        calculateDataModel.setDataModel(delegate);
        calculateDataModel.setCalculateFlag(calculateFlag);
        calculateDataModel.setColumnIndex(columnIndex);
        // The delegate and calculateInfos must be set before initValues, which sizes the cache
        // from the delegate's row count and calculateInfos.length. With zero rows the cache is
        // empty, but getColumnSize still counts the calculated columns.
        calculateDataModel.setCalculateInfos(calculateInfos);
        calculateDataModel.initValues();
        return calculateDataModel;

    }

    private void initValues() {
        int row = delegate.getRowSize();
        int column = calculateInfos.length;
        values = new Object[row][column];
        fillNull(values);
    }

    private void fillNull(Object[][] values) {
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < values[i].length; j++) {
                values[i][j] = Constants.Null.OBJECT;
            }
        }
    }

    public void setDataModel(DataModel dataModel) {
        this.delegate = dataModel;
    }

    public void setValues(Object[][] values) {
        this.values = values;
    }

    private void setCalculateFlag(int[] calculateFlag) {
        this.calculateFlag = calculateFlag;
    }

    private void setColumnIndex(int[] columnIndex) {
        this.columnIndex = columnIndex;
    }

    private void setCalculateInfos(CalculateInfo[] calculateInfos) {
        this.calculateInfos = calculateInfos;
    }

}
