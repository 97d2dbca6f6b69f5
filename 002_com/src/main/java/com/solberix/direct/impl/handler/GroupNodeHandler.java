/*
 * Groups the frame by the operator's group projections and adds its summary aggregates, both
 * resolved through groupBy against a schema supplied later. Each group projection is matched to
 * its group bean by alias and wrapped in a case-when when that bean asks for custom grouping. The
 * summaries function also receives the group dimensions already built, so aggregates are resolved
 * alongside them.
 */
package com.solberix.direct.impl.handler;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.direct.helper.ColumnHelper;
import com.solberix.direct.impl.flow.QueryFrame;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.impl.operator.ETLGroupOperator;
import com.solberix.impl.operator.group.GroupColumnBean;
import com.solberix.impl.operator.group.SummaryBean;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

public class GroupNodeHandler implements NodeHandler<ETLGroupOperator> {
    @Override
    public QueryFrame handle(QueryFrame queryFrame, ETLGroupOperator operator) {
        List<GroupColumnBean> groupBeans = operator.getGroupBeans();
        Function<Schema, List<Dimension>> howToGetGroups = schema -> operator.getGroups()
                .stream()
                .map(group -> {
                    // The cast assumes every group projection is a DisaggregateProjection.
                    Projection groupField = buildGroupProjection((DisaggregateProjection) group.getProjection(), getGroupBean(group.getProjection(), groupBeans));
                    return ColumnHelper.fromProjectionWithSchema(groupField, schema);
                })
                .collect(Collectors.toList());
        BiFunction<Schema, List<Dimension>, List<Dimension>> howToGetSummaries =
                (schema, groupDimensions) -> operator.getSummaryBeans()
                        .stream()
                        .map(SummaryBean::getAggregateFunctionProjection)
                        .map(aggProjection -> ColumnHelper.fromProjectionWithSchema(aggProjection, schema, groupDimensions))
                        .collect(Collectors.toList());
        return queryFrame.groupBy(howToGetGroups, howToGetSummaries);
    }

    private GroupColumnBean getGroupBean(Projection projection, List<GroupColumnBean> groupBeans) {
        // Matches the projection alias to the bean's field show name; the first match wins, and no
        // match throws IllegalArgumentException.
        Optional<GroupColumnBean> beanOptional = groupBeans.stream().filter(bean -> CompareUtils.isEqual(projection.getAlias(), bean.getCustomGroupColumnInfo().getFieldShowName())).findFirst();
        return beanOptional.orElseThrow(() -> new IllegalArgumentException("[DIRECT-ETL] illegal group argument"));
    }

    private Projection buildGroupProjection(DisaggregateProjection groupField, GroupColumnBean groupBean) {
        // With custom grouping the case-when keeps the original alias, so the name of the group
        // column does not change.
        if (groupBean.isNeedCustomGroup()) {
            return BaseProjections.caseWhen(groupField, groupBean.getCustomGroupColumnInfo().getCustomGroupColumn(), groupField.getAlias());
        }
        return groupField;
    }
}
