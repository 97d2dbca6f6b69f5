/*
 * Rejects every row regardless of data model or index; FilterFactory uses it for a FalseCondition.
 */
package com.solberix.impl.procedure.filter;

import com.solberix.api.model.DataModel;

/**
 * Keeps no row.
 */
public class FalseRandomFilter implements RandomFilter {
    @Override
    public boolean match(DataModel dataModel, int row) {
        return false;
    }
}
