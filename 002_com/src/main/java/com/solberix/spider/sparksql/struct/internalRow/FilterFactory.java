/*
 * Static holder for a single FilterCreator; both getFilter calls forward to whichever creator was
 * registered last.
 */
package com.solberix.spider.sparksql.struct.internalRow;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.sparksql.struct.internalRow.column.MarkDeleteWrapper;

import java.util.List;

public class FilterFactory {
    /**
     * Shared across the JVM. register must run before any getFilter call, otherwise creator is
     * null and getFilter throws NullPointerException.
     */
    private static FilterCreator creator;

    public static void register(FilterCreator creator) {
        FilterFactory.creator = creator;
    }

    public static List<SparkPushDownFilter> getFilter(FilterContext context) {
        return creator.createFilter(context);
    }

    public static SparkPushDownFilter getFilter(List<Condition> conditions, ColumnRandomReadable readableSection, MarkDeleteWrapper markDeleteWrapper) {
        return creator.createFilter(conditions, readableSection, markDeleteWrapper);
    }
}
