/*
 * Filters rows by comparing each value with a cutoff found by sorting all non-null values of the
 * supplier once, then testing every row against that cutoff.
 */
package com.solberix.impl.procedure.filter;

import com.solberix.api.model.DataModel;
import com.solberix.impl.procedure.filter.supplier.DataSupplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the rows holding the n largest (top) or n smallest (bottom) values; rows equal to the n-th
 * value pass too, nulls never. The threshold is computed once, from the first data model tested.
 */
public class TopBottomQuickRandomFilter implements RandomFilter {

    private final long n;
    private final boolean top;
    private final DataSupplier dataSupplier;
    /**
     * Set after the first computeThreshold call and never cleared, so later data models passed to
     * match do not change the cutoff.
     */
    private boolean computed;
    /**
     * Stays null when n is zero or less, or when every value is null; match then rejects every
     * row.
     */
    private Object threshold;

    public TopBottomQuickRandomFilter(long n, boolean top, DataSupplier dataSupplier) {
        this.n = n;
        this.top = top;
        this.dataSupplier = dataSupplier;
    }

    private void computeThreshold(DataModel dataModel) {
        if (computed) {
            return;
        }
        List<Object> values = new ArrayList<Object>();
        int rowSize = dataSupplier.getRowSize(dataModel);
        for (int row = 0; row < rowSize; row++) {
            Object value = dataSupplier.getObject(dataModel, row);
            if (value != null) {
                values.add(value);
            }
        }
        // For top the comparator swaps its arguments, so the list is in descending order; either
        // way index n-1 holds the n-th best value.
        Collections.sort(values, (a, b) -> top ? FilterValues.compare(b, a) : FilterValues.compare(a, b));
        if (n > 0 && !values.isEmpty()) {
            // n is capped at the number of values. With values 9,7,7,3, top and n=2 pick 7, so 9
            // and both 7 rows pass; n=10 picks 3.
            threshold = values.get((int) Math.min(n, values.size()) - 1);
        }
        computed = true;
    }

    @Override
    public boolean match(DataModel dataModel, int row) {
        computeThreshold(dataModel);
        Object value = dataSupplier.getObject(dataModel, row);
        if (value == null || threshold == null) {
            return false;
        }
        int result = FilterValues.compare(value, threshold);
        // Ties with the cutoff pass, so more than n rows can match.
        return top ? result >= 0 : result <= 0;
    }
}
