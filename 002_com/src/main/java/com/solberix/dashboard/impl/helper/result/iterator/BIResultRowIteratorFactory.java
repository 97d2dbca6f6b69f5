/*
 * Chooses a row iterator for a widget and its query result by the widget's numeric type.
 */
package com.solberix.dashboard.impl.helper.result.iterator;

import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.FineDetailWidget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.exception.EngineException;
import com.solberix.foundation.api.structure.result.BICrossTableResult;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.foundation.api.structure.result.BITableResult;

public class BIResultRowIteratorFactory {
    public static BIResultRowIterator create(FineWidget widget, BIResult biResult) {
        // A missing widget or result yields an iterator with no rows instead of an error.
        if (widget == null || biResult == null) {
            return empty();
        }
        // widget type: 1 group table, 2 cross table, 4 detail table
        switch (widget.getType()) {
            case 2:
                return new BICrossResultRowIterator((CrossTableWidget) widget, (BICrossTableResult) biResult);
            case 1:
                return new BIGroupResultRowIterator((TableWidget) widget, (BITableResult) biResult);
            case 4:
                return new BIDetailResultRowIterator((FineDetailWidget) widget, (BIDetailResult) biResult);
            default:
                throw new EngineException("unsupported bi result type for BIResultRowIteratorFactory");
        }

    }

    /**
     * Each call returns a new empty iterator.
     */
    private static BIResultRowIterator empty() {
        return new EmptyBIResultRowIterator();
    }
}
