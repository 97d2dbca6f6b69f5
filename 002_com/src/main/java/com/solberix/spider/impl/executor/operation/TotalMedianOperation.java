/*
 * Collects accepted values and, on getSummary, sorts a copy and returns the middle one, or the
 * mean of the two middle ones for an even count.
 */
package com.solberix.spider.impl.executor.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class TotalMedianOperation extends AbstractTotalOperation {
    private List<Double> summarys;

    @Override
    public void init() {
        super.init();
        summarys = new ArrayList<>();
    }

    @Override
    protected void addNotNull(double d) {
        summarys.add(d);
    }

    @Override
    public double getSummary() {
        Double[] doubles = summarys.toArray(new Double[summarys.size()]);
        if (doubles.length == 0) {
            // No values gives -Double.MAX_VALUE rather than NaN.
            return -Double.MAX_VALUE;
        }
        int length = doubles.length;
        Arrays.sort(doubles);
        // E.g. 1, 3, 5, 7 gives (3 + 5) / 2 = 4, while 1, 3, 5 takes index 1, which is 3.
        if (length % 2 == 0) {
            return getMedian(doubles[length / 2 - 1], doubles[length / 2]);
        } else
            return doubles[(length - 1) / 2];
    }

    private double getMedian(Double aDouble, Double aDouble1) {
        return (aDouble + aDouble1) / 2;
    }
}
