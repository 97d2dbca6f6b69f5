/*
 * Iterator with no rows: next always returns false, and getRow returns null if called anyway.
 */
package com.solberix.dashboard.impl.helper.result.iterator;

import com.solberix.dashboard.impl.helper.result.data.row.BIResultRow;

public class EmptyBIResultRowIterator implements BIResultRowIterator {
    @Override
    public boolean next() {
        return false;
    }

    @Override
    public BIResultRow getRow() {
        return null;
    }
}
