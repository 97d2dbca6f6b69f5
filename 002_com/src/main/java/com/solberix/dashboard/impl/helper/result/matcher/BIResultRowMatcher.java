/*
 * Predicate that decides whether a single result row meets a condition.
 */
package com.solberix.dashboard.impl.helper.result.matcher;

import com.solberix.dashboard.impl.helper.result.data.row.BIResultRow;

public interface BIResultRowMatcher {
    boolean match(BIResultRow row);

}
