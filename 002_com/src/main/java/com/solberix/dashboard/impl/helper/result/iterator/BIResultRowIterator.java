/*
 * Cursor over result rows: call next, then read getRow.
 */
package com.solberix.dashboard.impl.helper.result.iterator;

import com.solberix.dashboard.impl.helper.result.data.row.BIResultRow;

public interface BIResultRowIterator {
    boolean next();

    BIResultRow getRow();
}
