/*
 * Builds Spark push-down filters backed by a SpiderFilter. One path converts the context's Spark
 * filters into conditions with a ConditionFactory for the context schema; the other takes
 * ready-made conditions with a column reader and a mark-delete wrapper. Both paths create a
 * ServiceResourceImpl, register it, and build the filter through
 * FilterFactory.sparkPushDownFilter, which applies the date rewrites first.
 */
package com.solberix.spider.filter;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.spider.algorithm.context.ServiceResourceImpl;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.filter.lazy.SpiderFilter;
import com.solberix.spider.sparksql.common.ConditionFactory;
import com.solberix.spider.sparksql.struct.internalRow.FilterContext;
import com.solberix.spider.sparksql.struct.internalRow.FilterCreator;
import com.solberix.spider.sparksql.struct.internalRow.SparkPushDownFilter;
import com.solberix.spider.sparksql.struct.internalRow.column.MarkDeleteWrapper;
import com.fr.stable.ArrayUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class SparkPushDownFilterCreator implements FilterCreator {
    @Override
    public List<SparkPushDownFilter> createFilter(FilterContext context) {
        ServiceResourceImpl resource = new ServiceResourceImpl(context.getReadableSection());
        // Registration happens before the empty check, so the resource is registered even when no
        // filter is returned.
        context.register(resource);
        ConditionFactory conditionFactory = new ConditionFactory(context.getSchema());
        if (ArrayUtils.isEmpty(context.getFilters())) {
            // With no Spark filters the result is an empty list, not a filter that accepts every
            // row.
            return Collections.emptyList();
        }
        List<Condition> conditions = Arrays
                .stream(context.getFilters())
                .map(conditionFactory::toCondition)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        SpiderFilter spiderFilter = FilterFactory.sparkPushDownFilter(conditions, resource);
        // All converted conditions go into one SpiderFilter, so a non-empty result always holds
        // exactly one filter.
        return Collections.singletonList(SparkPushDownFilterAdapter.adapt(spiderFilter));
    }

    @Override
    public SparkPushDownFilter createFilter(List<Condition> conditions, ColumnRandomReadable readable, MarkDeleteWrapper wrapper) {
        ServiceResourceImpl resource = new ServiceResourceImpl(readable);
        // The resource is registered with the wrapper before the filter is built from it.
        wrapper.register(resource);
        SpiderFilter spiderFilter = FilterFactory.sparkPushDownFilter(conditions, resource);
        return SparkPushDownFilterAdapter.adapt(spiderFilter);
    }
}
