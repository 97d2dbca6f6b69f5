/*
 * Keeps a running sum and a count of non-null values for one group, and divides them on request.
 * The fields are package-level so the slotted form can read a partial directly during reduce.
 * copyWith switches to a slotted NumberArrayAvgValue when the group count is small.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.spider.model.MultiColumnar;
import com.solberix.utils.AggUtils;
import com.solberix.utils.MathUtils;
import com.solberix.utils.data.NullUtils;

public class NumberAvgValue extends AbstractSummaryValue {

    double sum = -Double.MAX_VALUE;

    double count = 0;

    public NumberAvgValue() {
    }

    public NumberAvgValue(double sum, double count) {
        this.sum = sum;
        this.count = count;
    }

    @Override
    public void mapAccept(ColReadService service, int row) {
        double delta = service.getDoubleDetailValue(row);
        sum = AggUtils.sum(delta, sum);
        // A null detail value adds 0 to the count, so rows without a value don't lower the
        // average.
        count = AggUtils.sum(count, NullUtils.isNull(delta) ? 0 : 1);
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        // The service must also be a SummaryValueReadable whose row holds a NumberAvgValue, such
        // as the one NumberArrayAvgValue.get builds.
        NumberAvgValue value = ((SummaryValueReadable) service).getSummaryValue(row);
        sum = AggUtils.sum(sum, value.sum);
        count = AggUtils.sum(count, value.count);
    }

    @Override
    public double getDouble() {
        return MathUtils.divide(sum, count);
    }

    @Override
    public Columnar createEmptyColumnar(Type type) {
        return MultiColumnar.empty(type);
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        // Fewer groups get more slots: a group count of 5 gives 1024 slots, 100 gives 64, and 500
        // gives 8. A count of 1024 or more falls back to this unslotted class.
        if (groupCount < (1 << 3)) {
            return new NumberArrayAvgValue(1 << 10);
        } else if (groupCount < (1 << 7)) {
            return new NumberArrayAvgValue(1 << 6);
        } else if (groupCount < (1 << 10)) {
            return new NumberArrayAvgValue(1 << 3);
        } else {
            return new NumberAvgValue();
        }
    }

}
