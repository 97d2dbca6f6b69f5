/*
 * Strategy for building row filters: one form derives them from a scan's FilterContext, the other
 * from engine conditions on a column source together with a delete-mark wrapper.
 */
package com.solberix.spider.sparksql.struct.internalRow;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.sparksql.struct.internalRow.column.MarkDeleteWrapper;

import java.util.List;

public interface FilterCreator {
    List<SparkPushDownFilter> createFilter(FilterContext context);

    SparkPushDownFilter createFilter(List<Condition> conditions, ColumnRandomReadable readableSection, MarkDeleteWrapper markDeleteWrapper);
}
