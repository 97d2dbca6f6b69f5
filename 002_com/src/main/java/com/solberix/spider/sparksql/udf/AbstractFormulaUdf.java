/*
 * Evaluates a formula for each row in a Spark SQL function. It binds the row's named date, string
 * and number values as variables and lets a subclass convert the result. call first aligns the
 * first-day-of-week preference, then takes the parsed calculator for the formula from a
 * per-instance cache, adds the variables, evaluates, and passes any non-null result to
 * translateType.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultTypes;
import com.solberix.utils.data.NullUtils;

import java.util.Date;
import java.util.HashMap;

import org.apache.spark.sql.api.java.UDF5;

import scala.collection.Iterator;
import scala.collection.mutable.Seq;

public  abstract class AbstractFormulaUdf<E> extends AbstractServerPreferenceRelied implements UDF5<String, Seq<String>, Seq<Date>, Seq<String>, Seq<Number>, E> {

    // 按公式缓存的计算器
    protected transient HashMap<String, ExpressionCalculator> map;


    /**
     * Calculators are reused per formula string. The map is transient, so after the function is
     * deserialized it is null and gets rebuilt here on first use.
     */
    private ExpressionCalculator getCalculator(String formula) {
        if (map == null) {
            map = new HashMap<String, ExpressionCalculator>();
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

    @Override
    public E call(String formula, Seq<String> key, Seq<Date> dateSeq, Seq<String> strSeq, Seq<Number> numberSeq) throws Exception {
        initialServerPreferenceConfig();
        ExpressionCalculator calculator = getCalculator(formula);
        Iterator<String> keyIt = key.iterator();
        Iterator<Date> dateIt = dateSeq.iterator();
        Iterator<String> strIt = strSeq.iterator();
        Iterator<Number> numIt = numberSeq.iterator();
        // Keys pair with values by position, taking dates first, then strings, then numbers. So
        // key must list every date key first, then the string keys, then the number keys.
        while (keyIt.hasNext()) {
            if (dateIt.hasNext()) {
                calculator.addVariable(keyIt.next(), dateIt.next());
            } else if (strIt.hasNext()) {
                calculator.addVariable(keyIt.next(), strIt.next());
            } else if (numIt.hasNext()) {
                calculator.addVariable(keyIt.next(), numIt.next());
            }
        }
        Object eval = calculator.eval(ResultTypes.object());
        if (NullUtils.isValueNull(eval)) {
            return null;
        }
        return translateType(eval);
    }


    protected abstract E translateType(Object o);
}
