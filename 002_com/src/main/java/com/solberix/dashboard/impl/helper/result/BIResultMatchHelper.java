/*
 * Checks whether any row of a widget's query result satisfies a matcher. The iterator factory
 * picks a row iterator for the widget and result. Rows are then read one by one until the matcher
 * accepts one.
 */
package com.solberix.dashboard.impl.helper.result;

import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.impl.helper.result.data.row.BIResultRow;
import com.solberix.dashboard.impl.helper.result.iterator.BIResultRowIterator;
import com.solberix.dashboard.impl.helper.result.iterator.BIResultRowIteratorFactory;
import com.solberix.dashboard.impl.helper.result.matcher.BIResultRowMatcher;
import com.solberix.foundation.api.structure.result.BIResult;

public class BIResultMatchHelper {
	private FineWidget fineWidget;
	private BIResult biResult;

	public BIResultMatchHelper(FineWidget fineWidget, BIResult biResult) {
		this.fineWidget = fineWidget;
		this.biResult = biResult;
	}

	public boolean match(BIResultRowMatcher matcher) {
		BIResultRowIterator iterator = BIResultRowIteratorFactory.create(fineWidget, biResult);
		boolean match = false;
		// Stops at the first accepted row. An empty result, or one where no row matches, gives
		// false.
		while (!match && iterator.next()) {
			BIResultRow row = iterator.getRow();
			match = matcher.match(row);
		}
		return match;
	}
}
