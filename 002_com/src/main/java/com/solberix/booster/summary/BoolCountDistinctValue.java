/*
 * Counts distinct boolean values among a group's rows by marking true and false in a
 * BoolDistinctContainer and caching its count. traversalAccept builds a fresh container for a
 * non-empty index, and merge adds another instance's container into this one, creating its own
 * first if needed.
 */
package com.solberix.booster.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;

public class BoolCountDistinctValue implements SummaryValue {

    private double count = 0;

    private BoolDistinctContainer container;

    @Override
    public double getDouble() {
        return count;
    }

    @Override
    public void merge(SummaryValue summaryValue) {
        BoolCountDistinctValue value = (BoolCountDistinctValue) summaryValue;
        // A source that never traversed a non-empty index has no container and leaves this one
        // unchanged.
        if (value.container != null) {
            if (container == null) {
                container = new BoolDistinctContainer();
            }
            container.add(value.container);
            count = container.count();
        }
    }

    @Override
    public void traversalAccept(ColReadService service, GroupValueIndex gvi) {
        if (!gvi.isEmpty()) {
            container = new BoolDistinctContainer();
            gvi.traversal(row -> {
                // Once container.full() is true the remaining rows are skipped without being read.
                if (container.full()) {
                    return;
                }

                boolean value = service.getBoolDetailValue(row);
                if (true == value) {
                    container.putTrue();
                } else {
                    container.putFalse();
                }
            });
            count = container.count();
        }
    }
}
