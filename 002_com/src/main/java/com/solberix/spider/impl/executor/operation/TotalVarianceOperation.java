/*
 * Population variance built from four nested totals fed each accepted value: average, sum, a count
 * of ones, and sum of squares. getSummary combines them as (Σx² + n·avg² − 2·avg·Σx) / n, which
 * equals Σ(x − avg)² / n.
 */
package com.solberix.spider.impl.executor.operation;

import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

class TotalVarianceOperation extends AbstractTotalOperation {
    private TotalOperation avgOperation = new TotalAvgOperation();
    private TotalOperation sumOperation = new TotalSumOperation();
    private TotalOperation countOperation = new TotalCountOperation();
    private TotalOperation squareOperation = new TotalSquaresOperation();
    /**
     * Stays true while each value equals the one before, letting getSummary return exactly 0.
     */
    private boolean allSame;
    private double previousValue;

    @Override
    public void init() {
        super.init();
        avgOperation.init();
        sumOperation.init();
        countOperation.init();
        squareOperation.init();
        allSame = true;
        previousValue = -Double.MAX_VALUE;
    }

    @Override
    protected void addNotNull(double d) {
        avgOperation.add(d);
        sumOperation.add(d);
        countOperation.add(1);
        squareOperation.add(d);
        if (allSame) {
            // The comparison is skipped while previousValue counts as null to NullUtils.
            if (!NullUtils.isNull(previousValue)) {
                allSame = CompareUtils.isEqual(previousValue, d);
            }
        }
        previousValue = d;
    }

    @Override
    public double getSummary() {
        double count = countOperation.getSummary();
        // No values gives NaN.
        if (count == 0 || NullUtils.isIllegal(count)) {
            return Double.NaN;
        }
        if (allSame) {
            return 0;
        }
        return getVariance(count);
    }

    private double getVariance(double count) {
        double sqrtSum = squareOperation.getSummary();
        double avg = avgOperation.getSummary();
        double sum = sumOperation.getSummary();
        // E.g. 1, 2, 3 give (14 + 3 × 4 − 2 × 2 × 6) / 3 = 2/3; a negative result from rounding is
        // clamped to 0.
        double v = (sqrtSum + getSqrtSumAvg(avg, count) - 2 * avg * sum) / count;
        return v < 0 ? 0 : v;
    }

    private double getSqrtSumAvg(double avg, double count) {
        return count * Math.pow(avg, 2);
    }
}
