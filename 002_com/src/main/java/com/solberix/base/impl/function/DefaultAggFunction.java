/*
 * Pairs each formula-level aggregate function object with the engine's BasicAggregateFunction of
 * the same kind, so that a name parsed from a formula can become an engine aggregate. accept tests
 * a candidate name against the wrapped function's name. getFunction returns the engine counterpart
 * and getExpression returns the formula object. Each constant builds its function object once,
 * when the enum is initialized, and every caller shares that one instance.
 */
package com.solberix.base.impl.function;

import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.utils.CompareUtils;
import com.fr.function.APPROX_COUNTD_AGG;
import com.fr.function.AVG_AGG;
import com.fr.function.COUNTD_AGG;
import com.fr.function.COUNT_AGG;
import com.fr.function.MAX_AGG;
import com.fr.function.MEDIAN_AGG;
import com.fr.function.MIN_AGG;
import com.fr.function.PERCENTILE_AGG;
import com.fr.function.STDEV_AGG;
import com.fr.function.SUM_AGG;
import com.fr.function.VAR_AGG;
import com.fr.script.AbstractFunction;

public enum DefaultAggFunction implements AggFunction {
    /**
     * 求和
     */
    SUM(new SUM_AGG(), BasicAggregateFunction.SUM),
    /**
     * 求平均
     */
    AVG(new AVG_AGG(), BasicAggregateFunction.AVG),
    /**
     * 统计
     */
    COUNT(new COUNT_AGG(), BasicAggregateFunction.COUNT),
    /**
     * 求最小值
     */
    MIN(new MIN_AGG(), BasicAggregateFunction.MIN),
    /**
     * 求最大值
     */
    MAX(new MAX_AGG(), BasicAggregateFunction.MAX),
    /**
     * 求中位数
     */
    MEDIAN(new MEDIAN_AGG(), BasicAggregateFunction.MEDIAN),
    /**
     * 去重计数
     */
    DISTINCT_COUNT(new COUNTD_AGG(), BasicAggregateFunction.DISTINCT_COUNT),
    /**
     * 求标准差
     */
    STANDARD_DEVIATION(new STDEV_AGG(), BasicAggregateFunction.STANDARD_DEVIATION),
    /**
     * 求方差
     */
    VARIANCE(new VAR_AGG(), BasicAggregateFunction.VARIANCE),
    /**
     * 求百分位数
     */
    PERCENTILE(new PERCENTILE_AGG(), BasicAggregateFunction.PERCENTILE),
    /**
     * 近似去重计数
     */
    APPROXIMATE_DISTINCT_COUNT(new APPROX_COUNTD_AGG(), BasicAggregateFunction.APPROXIMATE_DISTINCT_COUNT),
    ;

    /**
     * Formula function whose getName is the string that accept matches.
     */
    private final AbstractFunction aggFunction;
    /**
     * Engine aggregate returned through getFunction once this constant has accepted a name.
     */
    private final BasicAggregateFunction function;

    DefaultAggFunction(AbstractFunction aggFunction, BasicAggregateFunction function) {
        this.aggFunction = aggFunction;
        this.function = function;
    }

    /**
     * Upper-cases only the argument, not the stored name, and then requires an exact match. A null
     * argument throws NullPointerException.
     */
    public boolean accept(String function) {
        return CompareUtils.isEqual(function.toUpperCase(), aggFunction.getName());
    }

    public BasicAggregateFunction getFunction() {
        return function;
    }


    @Override
    public AbstractFunction getExpression() {
        return aggFunction;
    }
}
