/*
 * Matches every row and never reads the data model or the row index.
 */
package com.solberix.impl.procedure.filter;

import com.solberix.api.model.DataModel;

/**
 * Keeps every row.
 */
public class TrueRandomFilter implements RandomFilter {
    @Override
    public boolean match(DataModel dataModel, int row) {
        return true;
    }
}
