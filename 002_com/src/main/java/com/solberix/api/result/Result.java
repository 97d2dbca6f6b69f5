/*
 * Read-only access to rows already fetched, one columnar per value type, plus whether a row cap
 * cut the read short.
 */
package com.solberix.api.result;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.constant.Type;

/**
 * Rows read from a result set, held by column.
 */
public interface Result {

    int getRowCount();

    Type[] getValueTypes();

    BaseColumnar[] getColumnarData();

    /**
     * Whether reading stopped at the row limit (more rows may follow).
     */
    boolean isLimitedByMaxRow();

    void releaseMem();
}
