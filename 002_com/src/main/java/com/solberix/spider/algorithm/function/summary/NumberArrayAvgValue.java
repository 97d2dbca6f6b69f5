/*
 * Accumulates an average across an array of slots, sending row r to slot r & (size - 1), and
 * collapses the slots only when a result is asked for. getDouble divides the summed sums by the
 * summed counts, and get packs the same totals into one NumberAvgValue. reduceAccept expects
 * NumberAvgValue partials, the form that get produces.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.spider.model.MultiColumnar;
import com.solberix.utils.AggUtils;
import com.solberix.utils.MathUtils;
import com.solberix.utils.data.NullUtils;

import java.util.Arrays;

public class NumberArrayAvgValue extends AbstractSummaryValue {

    private double[] sum;

    private double[] count;

    private int mod;

    /**
     * size must be at least 1, and a power of two if every slot is to be reachable; with size 8,
     * mod is 7 and row 13 lands in slot 5.
     */
    public NumberArrayAvgValue(int size) {
        this.sum = new double[size];
        Arrays.fill(sum, -Double.MAX_VALUE);
        this.count = new double[size];
        Arrays.fill(count, 0);
        this.mod = size - 1;
    }

    @Override
    public void mapAccept(ColReadService service, int row) {
        double delta = service.getDoubleDetailValue(row);
        this.sum[row & mod] = AggUtils.sum(this.sum[row & mod], delta);
        // A null detail value adds 0, so only rows with a value raise the count.
        this.count[row & mod] = AggUtils.sum(this.count[row & mod], NullUtils.isNull(delta) ? 0 : 1);
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        // The partial is read from the service's SummaryValueReadable view and must be a
        // NumberAvgValue; its package-level fields are read directly.
        NumberAvgValue value = ((SummaryValueReadable) service).getSummaryValue(row);
        this.sum[row & mod] = AggUtils.sum(this.sum[row & mod], value.sum);
        this.count[row & mod] = AggUtils.sum(this.count[row & mod], value.count);
    }

    @Override
    public double getDouble() {
        return MathUtils.divide(sumStat(), countStat());
    }

    @Override
    public Columnar createEmptyColumnar(Type type) {
        return MultiColumnar.empty(type);
    }

    @Override
    public SummaryValue get() {
        return new NumberAvgValue(sumStat(), countStat());
    }

    private double sumStat() {
        double v = -Double.MAX_VALUE;
        for (double d : sum) {
            v = AggUtils.sum(v, d);
        }
        return v;
    }

    private double countStat() {
        double v = 0;
        for (double d : count) {
            v = AggUtils.sum(v, d);
        }
        return v;
    }
}
