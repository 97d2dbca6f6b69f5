/*
 * Describes rows read into columnar form: how many there are, whether a row limit cut them off,
 * and each column's type and values, matched by index.
 */
package com.solberix.direct.impl.model.merge;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.constant.Type;

/**
 * Rows read into columns: one columnar per column, in the order of the value types.
 */
public interface DataModelResult {

    int getRowCount();

    /**
     * @return true when reading stopped at the row limit, so more rows may follow
     */
    boolean isLimitedByMaxRow();

    Type[] getValueTypes();

    BaseColumnar[] getColumnarData();
}
