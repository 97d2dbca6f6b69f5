/*
 * Evaluates a compiled expression for each row to produce an added column, binding each formula
 * variable to that row's value from a mapped source column. keyMap links variable names to column
 * names. calculateColumnIndex turns keyMap into keyIndex, a map of column positions that every
 * evaluation relies on, so it must run first. Each typed read evaluates with a matching result
 * type and then casts. calculateObject picks the read from the configured added-column type.
 */
package com.solberix.spider.impl.fast.addcolumn.function;

import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultTypes;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.info.AddColumnInfo;
import com.solberix.utils.CastUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 *         公式计算
 *
 */
public class AddFormulaColumnFunction implements AddColFunction {
    /**
     * Formula variable name to source column name, as supplied by the caller.
     */
    private Map<String, String> keyMap;
    /**
     * Variable name to column position, filled only by calculateColumnIndex; it is empty until
     * then, so a formula evaluated earlier gets no variables bound.
     */
    private Map<String, Integer> keyIndex;
    /**
     * One calculator is reused for every row; its variables are overwritten row by row rather than
     * recreated.
     */
    private ExpressionCalculator calculator;
    private AddColumnInfo addColumnInfo;

    public AddFormulaColumnFunction(ExpressionCalculator calculator, Map<String, String> keyMap, AddColumnInfo addColumnInfo) {
        this.calculator = calculator;
        this.keyMap = keyMap;
        this.keyIndex = new HashMap<String, Integer>(keyMap.size());
        this.addColumnInfo = addColumnInfo;
    }

    public Map<String, Integer> getKeyIndex() {
        return keyIndex;
    }

    public ExpressionCalculator getCalculator() {
        return calculator;
    }

    private Object calculate(int row, DataFrame dataFrame, Type type) {
        // Binds every mapped variable before evaluating. For example, keyIndex {a=3} and row 5
        // bind a to the value at row 5, column 3.
        keyIndex.forEach((key, index) -> calculator.addVariable(key, dataFrame.getObject(row, index)));
        // The requested Type is translated to the calculator's result type, so the expression is
        // evaluated for that target.
        return calculator.eval(ResultTypes.translator(type));
    }

    @Override
    public boolean calculateBool(int row, DataFrame dataFrame) {
        return CastUtils.toBoolean(calculate(row, dataFrame, Type.Bool));
    }

    @Override
    public int calculateInt(int row, DataFrame dataFrame) {
        // Int, float and long reads all evaluate as Double and then narrow through CastUtils, so
        // integer results pass through a double first.
        return CastUtils.toInt(evalDouble(row, dataFrame));
    }

    @Override
    public float calculateFloat(int row, DataFrame dataFrame) {
        return CastUtils.toFloat(evalDouble(row, dataFrame));
    }

    @Override
    public long calculateLong(int row, DataFrame dataFrame) {
        return CastUtils.toLong(evalDouble(row, dataFrame));
    }

    @Override
    public double calculateDouble(int row, DataFrame dataFrame) {
        return evalDouble(row, dataFrame);
    }

    @Override
    public String calculateString(int row, DataFrame dataFrame) {
        return evalString(row, dataFrame);
    }

    @Override
    public Date calculateDate(int row, DataFrame dataFrame) {
        return evalDate(row, dataFrame);
    }

    @Override
    public Time calculateTime(int row, DataFrame dataFrame) {
        return evalTime(row, dataFrame);
    }

    @Override
    public Timestamp calculateTimestamp(int row, DataFrame dataFrame) {
        return evalTimestamp(row, dataFrame);
    }

    @Override
    public Object calculateObject(int row, DataFrame dataFrame) {
        // Dispatches on the added column's declared type, so the returned object matches that
        // type. For example, a Long column yields a boxed value from calculateLong.
        return convert2RealDataType(addColumnInfo.getAddColType(), row, dataFrame);
    }

    @Override
    public void calculateColumnIndex(Schema schema) {
        // Looks up each variable's column by name; the positions are cached in keyIndex, so this
        // must run again if the schema changes.
        keyMap.forEach((key, colName) -> keyIndex.put(key, schema.index(colName)));
    }

    private double evalDouble(int row, DataFrame dataFrame) {
        return CastUtils.toDouble(calculate(row, dataFrame, Type.Double));
    }

    private String evalString(int row, DataFrame dataFrame) {
        return CastUtils.toString(calculate(row, dataFrame, Type.String));
    }

    private java.sql.Date evalDate(int row, DataFrame dataFrame) {
        return CastUtils.toDate(calculate(row, dataFrame, Type.Date));
    }

    private Timestamp evalTimestamp(int row, DataFrame dataFrame) {
        return CastUtils.toTimestamp(calculate(row, dataFrame, Type.Timestamp));
    }

    private Time evalTime(int row, DataFrame dataFrame) {
        return CastUtils.toTime(calculate(row, dataFrame, Type.Time));
    }

    private Object convert2RealDataType(Type type, int row, DataFrame dataFrame) {
        return type.accept(new TypeVisitor<Object>() {
            @Override
            public Object visitBool() {
                return calculateBool(row, dataFrame);
            }

            @Override
            public Object visitInt() {
                // Numeric primitives are boxed through CastUtils; the bool result is autoboxed,
                // and the String and date-typed results are already objects.
                return CastUtils.toObject(calculateInt(row, dataFrame));
            }

            @Override
            public Object visitFloat() {
                return CastUtils.toObject(calculateFloat(row, dataFrame));
            }

            @Override
            public Object visitLong() {
                return CastUtils.toObject(calculateLong(row, dataFrame));
            }

            @Override
            public Object visitDouble() {
                return CastUtils.toObject(calculateDouble(row, dataFrame));
            }

            @Override
            public Object visitString() {
                return calculateString(row, dataFrame);
            }

            @Override
            public Object visitDate() {
                return calculateDate(row, dataFrame);
            }

            @Override
            public Object visitTime() {
                return calculateTime(row, dataFrame);
            }

            @Override
            public Object visitTimestamp() {
                return calculateTimestamp(row, dataFrame);
            }
        });
    }
}
