/*
 * Lists the aggregate functions and arithmetic operators that a fixed aggregation may use, each
 * tied to a code string. nameOf resolves such a string back to a constant, and isOperator uses it
 * to split operators from aggregations.
 */
package com.solberix.selector.api.projection;

import com.solberix.utils.CompareUtils;

public enum FixedAggregateFunction {
    /**
     * 求和
     */
    SUM("SUM_AGG"),
    /**
     * 最大值
     */
    MAX("MAX_AGG"),
    /**
     * 最小值
     */
    MIN("MIN_AGG"),
    /**
     * 平均
     */
    AVG("AVG_AGG"),
    /**
     * 计数
     */
    COUNT("COUNT_AGG"),
    /**
     * 去重计数
     */
    DISTINCT_COUNT("COUNTD_AGG"),
    /**
     * 平方和
     */
    SUM_SQUARE("SUM_SQUARE"),
    /**
     * 方差
     */
    VARIANCE("VAR_AGG"),
    /**
     * 中位数
     */
    MEDIAN("MEDIAN_AGG"),
    /**
     * 标准差
     */
    STANDARD_DEVIATION("STDEV_AGG"),

    /**
     * 累加器
     */

    APPEND("APPEND"),

    /**
     * 百分位
     */
    PERCENTILE("PERCENTILE_AGG"),

    /**
     * 近似去重计数
     */

    APPROXIMATE_DISTINCT_COUNT("APPROX_COUNTD_AGG"),

    /**
     * 加
     */
    PLUS("+"),
    /**
     * 减
     */
    MINUS("-"),
    /**
     * 乘
     */
    MULTIPLY("*"),
    /**
     * 除
     */
    DIVIDE("/"),

    /**
     * 公式
     */
    FORMULA_AGG("FORMULA_AGG"),

    ;
    /**
     * Code string used for lookup and output, not the constant's own name; e.g. DISTINCT_COUNT
     * carries "COUNTD_AGG".
     */
    private final String name;

    FixedAggregateFunction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Compares upper-cased code strings, so nameOf("countd_agg") returns DISTINCT_COUNT, while
     * nameOf("DISTINCT_COUNT") finds no match and throws IllegalArgumentException. A null name
     * throws NullPointerException from toUpperCase.
     */
    public static FixedAggregateFunction nameOf(String name) {
        FixedAggregateFunction[] functions = FixedAggregateFunction.values();
        for (FixedAggregateFunction func : functions) {
            if (CompareUtils.isEqual(func.getName().toUpperCase(), name.toUpperCase())) {
                return func;
            }
        }
        throw new IllegalArgumentException("wrong function name:" + name);
    }

    /**
     * Resolves the string through nameOf first, so an unknown name fails there before the switch
     * runs. For example, isOperator("/") and isOperator("FORMULA_AGG") are true, while
     * isOperator("SUM_AGG") is false.
     */
    public static boolean isOperator(String name) {
        switch (nameOf(name)) {
            case SUM:
            case MAX:
            case MIN:
            case AVG:
            case COUNT:
            case DISTINCT_COUNT:
            case VARIANCE:
            case MEDIAN:
            case STANDARD_DEVIATION:
            case APPEND:
            case SUM_SQUARE:
            case PERCENTILE:
            case APPROXIMATE_DISTINCT_COUNT:
                return false;
            case PLUS:
            case MINUS:
            case MULTIPLY:
            case DIVIDE:
            case FORMULA_AGG:
                return true;
            default:
                throw new IllegalArgumentException("wrong function name:" + name);
        }
    }

    @Override
    public String toString() {
        // Produces a one-field JSON-like text such as {"name":"SUM_AGG"}, built from the code
        // string.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"name\":\"")
          .append(name).append('"');
        sb.append('}');
        return sb.toString();
    }
}
