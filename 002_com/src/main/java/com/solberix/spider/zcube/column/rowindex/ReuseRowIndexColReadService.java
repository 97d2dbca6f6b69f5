/*
 * Joins a column read service with the reference counting of ReusableColumn.
 */
package com.solberix.spider.zcube.column.rowindex;

import com.solberix.api.model.ColReadService;

public interface ReuseRowIndexColReadService<T> extends ReusableColumn, ColReadService<T> {
}
