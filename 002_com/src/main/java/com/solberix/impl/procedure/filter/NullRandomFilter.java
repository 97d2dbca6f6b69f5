/*
 * Tests a row by whether its supplied value is null, with a flag that flips the outcome.
 */
package com.solberix.impl.procedure.filter;

import com.solberix.api.model.DataModel;
import com.solberix.impl.procedure.filter.supplier.DataSupplier;

/**
 * Keeps the rows whose value is null (or, negated, not null).
 */
public class NullRandomFilter implements RandomFilter {

    private final boolean not;
    private final DataSupplier dataSupplier;

    public NullRandomFilter(boolean not, DataSupplier dataSupplier) {
        this.not = not;
        this.dataSupplier = dataSupplier;
    }

    @Override
    public boolean match(DataModel dataModel, int row) {
        boolean isNull = dataSupplier.getObject(dataModel, row) == null;
        // XOR of the flag and the null test: with not false a null value gives true, and with not
        // true a non-null value gives true.
        return not != isNull;
    }
}
