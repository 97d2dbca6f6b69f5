/*
 * Normalizes the given values to FilterValues keys once in the constructor, then tests each row's
 * key for membership in that set.
 */
package com.solberix.impl.procedure.filter;

import com.solberix.api.model.DataModel;
import com.solberix.impl.procedure.filter.supplier.DataSupplier;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the rows whose value is one of the values (or, negated, none of them). A null value is
 * in the set only when the values hold null.
 */
public class InRandomFilter implements RandomFilter {

    private final Set<Object> keys = new HashSet<Object>();
    private final boolean not;
    private final DataSupplier dataSupplier;

    public InRandomFilter(Object[] values, boolean not, DataSupplier dataSupplier) {
        if (values != null) {
            for (Object value : values) {
                keys.add(FilterValues.key(value));
            }
        }
        this.not = not;
        this.dataSupplier = dataSupplier;
    }

    @Override
    public boolean match(DataModel dataModel, int row) {
        boolean in = keys.contains(FilterValues.key(dataSupplier.getObject(dataModel, row)));
        // Exclusive or: with not false a member is kept, and with not true only a non-member is
        // kept.
        return not != in;
    }
}
