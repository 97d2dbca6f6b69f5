/*
 * Evaluates a formula per row for an added column. Each named input is bound by its declared type,
 * and the result is cast to the requested column type. call aligns the first-day-of-week
 * preference and gets a cached calculator. It then walks the keys with their type tags, drawing
 * each value from the sequence of that type, and evaluates. A plain java.util.Date result becomes
 * java.sql.Date before parseDataType casts it for aCol.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.constant.Type;
import com.solberix.exception.DSExecutionException;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultTypes;
import com.solberix.utils.CastUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;

import org.apache.spark.sql.api.java.UDF8;

import scala.collection.Iterator;
import scala.collection.Seq;

public class FormulaUdfETL extends AbstractServerPreferenceRelied implements UDF8<String, String, Seq<String>,
        Seq<String>, Seq<Date>, Seq<String>, Seq<Number>, Seq<Boolean>, Object>{

    /**
     * Tags expected in hssCol, one per key, each naming the value sequence that supplies that key.
     * Any other tag makes call throw.
     */
    public static final String STRING_TYPE = "string_type";
    public static final String NUMBER_TYPE = "number_type";
    public static final String DATE_TYPE = "date_type";
    public static final String BOOL_TYPE = "bool_type";

    /**
     * Target tags compared against aCol. parseDataType converts only the date, string, double and
     * timestamp tags and returns the value unchanged for every other tag.
     */
    public static final String ADD_COL_TYPE_STRING = "add_col_type_string";


    public static final String ADD_COL_TYPE_BOOL = "add_col_type_bool";
    public static final String ADD_COL_TYPE_INT = "add_col_type_int";
    public static final String ADD_COL_TYPE_FLOAT = "add_col_type_float";
    public static final String ADD_COL_TYPE_LONG = "add_col_type_long";

    public static final String ADD_COL_TYPE_DOUBLE = "add_col_type_double";
    public static final String ADD_COL_TYPE_DATE = "add_col_type_date";
    public static final String ADD_COL_TYPE_TIME = "add_col_type_time";
    public static final String ADD_COL_TYPE_TIMESTAMP = "add_col_type_timestamp";

    public static final String ADD_COL_TYPE_DECIMAL = "add_col_type_decimal";

    /**
     * Calculators cached by formula text. The field is transient, so it is null after
     * deserialization and getCalculator rebuilds it.
     */
    protected transient HashMap<String, ExpressionCalculator> map;
    @Override
    public Object call(String formula, String aCol, Seq<String> key,
                       Seq<String> hssCol,  Seq<Date> dateSeq,
                       Seq<String> strSeq, Seq<Number> numberSeq,
                       Seq<Boolean> booleanSeq) throws Exception {
        initialServerPreferenceConfig();
        ExpressionCalculator calculator = getCalculator(formula);
        Iterator<String> keyIt = key.iterator();
        Iterator<String> type = hssCol.iterator();
        Iterator<Date> dateIt = dateSeq.iterator();
        Iterator<String> strIt = strSeq.iterator();
        Iterator<Number> numIt = numberSeq.iterator();
        Iterator<Boolean> booleanIt = booleanSeq.iterator();

        // Each typed sequence is consumed in key order, so its values must appear in the order
        // their keys do. For example, keys [a, b, c] with types [number_type, string_type,
        // number_type], numbers [1, 2] and strings ["x"] bind a=1, b="x", c=2.
        while (keyIt.hasNext()) {
            // Fewer type tags than keys throws with both sizes in the message; extra tags are
            // ignored.
            if(!type.hasNext()){
                throw new DSExecutionException("The type size is not equal to key size. " +
                        "The formula key size is:" + key.size() + " The type size is: " + hssCol.size());
            }
            String keyword = keyIt.next();
            String columnType = type.next();
            switch (columnType){
                case STRING_TYPE : calculator.addVariable(keyword, strIt.next());break;
                case NUMBER_TYPE : calculator.addVariable(keyword, numIt.next());break;
                case DATE_TYPE : calculator.addVariable(keyword, dateIt.next());break;
                case BOOL_TYPE : calculator.addVariable(keyword, booleanIt.next());break;
                default : throw new DSUnsupportedException("the column type is not support in formula." +
                        "Column type: " + columnType + " formula key is: "+ keyword);
            }
        }
        Object eval = calculator.eval(ResultTypes.object());
        if (NullUtils.isNull(eval)) {
            return null;
        }
        // The date conversion runs first, so the cast step receives java.sql.Date rather than
        // java.util.Date.
        return parseDataType(convertType(eval), aCol);
    }

    private Object convertType(Object eval) {
        // java.util.Date 转为 java.sql.Date
        if (eval != null && eval.getClass() == Date.class) {
            long time = ((Date) eval).getTime();
            return new java.sql.Date(time);
        }
        return eval;
    }

    private Object parseDataType(Object value, String aCol) {
        try {
            // The runtime class of the value picks the source type used by the CastUtils
            // conversions.
            Type valueType = Type.fromClass(value.getClass());
            switch (aCol) {
                case ADD_COL_TYPE_DATE: {
                    return CastUtils.toDate(value, valueType);
                }
                case ADD_COL_TYPE_STRING: {
                    return CastUtils.toString(value, valueType);
                }
                case ADD_COL_TYPE_DOUBLE: {
                    return CastUtils.toDoubleObject(value, valueType);
                }
                case ADD_COL_TYPE_TIMESTAMP: {
                    return CastUtils.toTimestamp(value, valueType);
                }
            }
            return value;
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().debug("data parse error, return null", t);
            return null;
        }
    }

    private ExpressionCalculator getCalculator(String formula) {
        // First use creates the map and stores a newly parsed calculator. Later calls reuse the
        // entry stored for the same formula text.
        if (map == null) {
            map = new HashMap<String, ExpressionCalculator>();
            ExpressionCalculator calculator = Expressions.calculator(formula);
                map.put(formula, calculator);
                return calculator;
        }
        ExpressionCalculator calculator = map.get(formula);
        if (calculator == null) {
            calculator = Expressions.calculator(formula);
                map.put(formula, calculator);
                return calculator;
        } else {
            return calculator;
        }
    }
}
