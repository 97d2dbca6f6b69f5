/*
 * Period-over-period comparisons of two summaries, either as a plain difference or as a rate
 * relative to the absolute previous value. If NullUtils treats either input as null or illegal,
 * the result is -Double.MAX_VALUE, which serves as the null marker.
 */
package com.solberix.spider.impl.tree.utils;

import com.solberix.utils.MathUtils;
import com.solberix.utils.data.NullUtils;

/**
 * 同比环比：当前值或上期值为空值或非法值时，不计算，返回空值
 */
public class BIPeriodLogic {
    public static double getPeriodRate(double currentSummary, double lastSummary) {
        if (isNullOrIllegal(lastSummary) || isNullOrIllegal(currentSummary)) {
            return getNullSummary();
        }
        return calRate(currentSummary, lastSummary);
    }

    public static double getPeriodValue(double currentSummary, double lastSummary) {
        if (isNullOrIllegal(lastSummary) || isNullOrIllegal(currentSummary)) {
            return getNullSummary();
        }
        return calValue(currentSummary, lastSummary);
    }

    private static double calRate(double currentSummary, double lastSummary) {
        // Dividing by |last| keeps the sign of the change: current 50 and last -100 give (50 -
        // -100) / 100 = 1.5, a rise.
        return MathUtils.divide(MathUtils.minus(currentSummary, lastSummary), Math.abs(lastSummary));
    }

    private static double calValue(double currentSummary, double lastSummary) {
        return MathUtils.minus(currentSummary, lastSummary);
    }

    private static boolean isNullOrIllegal(double d) {
        return NullUtils.isNull(d) || NullUtils.isIllegal(d);
    }

    //空值标记
    private static double getNullSummary() {
        // Returned instead of NaN so that callers can recognise an uncomputed result.
        return -Double.MAX_VALUE;
    }

    private static double getMinusOneHundredPercent() {
        return -1D;
    }
}
