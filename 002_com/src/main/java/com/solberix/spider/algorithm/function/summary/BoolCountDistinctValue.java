/*
 * Counts how many distinct booleans appear, which can only be 0, 1 or 2, by keeping two flags
 * instead of a set. Rows feed mapAccept, and reduceAccept merges another partial of this class by
 * OR-ing its flags.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.spider.model.MultiColumnar;

public class BoolCountDistinctValue extends AbstractSummaryValue {

    private boolean hasTrue = false;

    private boolean hasFalse = false;

    @Override
    public void mapAccept(ColReadService service, int row) {
        // Once both flags are set the answer is fixed at 2, so the row is not even read.
        if (hasTrue && hasFalse) {
            return;
        }
        boolean value = service.getBoolDetailValue(row);
        if (value) {
            hasTrue = true;
        } else {
            hasFalse = true;
        }
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        // The service must also be a SummaryValueReadable whose row holds a
        // BoolCountDistinctValue, or the casts throw ClassCastException.
        BoolCountDistinctValue value = ((SummaryValueReadable) service).getSummaryValue(row);
        hasTrue = hasTrue || value.hasTrue;
        hasFalse = hasFalse || value.hasFalse;
    }

    @Override
    public double getDouble() {
        if (hasTrue && hasFalse) {
            return 2;
        } else if (!hasTrue && !hasFalse) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public Columnar createEmptyColumnar(Type type) {
        return MultiColumnar.empty(type);
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        return new BoolCountDistinctValue();
    }
}
