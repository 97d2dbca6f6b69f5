/*
 * Contract for an added column: getColumn builds its data, and the other two methods describe it.
 */
package com.solberix.spider.impl.fast.addcolumn.columnar;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.constant.Type;

public interface ColumnSupplier {
    BaseColumnar getColumn();

    Type getColumnType();

    String getColumnName();
}
