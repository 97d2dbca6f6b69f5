/*
 * Builds the grouped query table for a selector node. create sets up the inherited state from the
 * base table and asks the inherited getGroupTable for the result. createBasicGroupTable is the
 * overridden hook that assembles the criteria. It projects and groups by each supplied group
 * column, then adds the node's summaries as ungrouped projections, along with the table name,
 * conditions, limit and ordering. Finally it routes the measure filters either to a
 * window-function processor or into HAVING conditions.
 */
package com.solberix.selector.translator.node.group;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.translator.SelectorNode;
import com.solberix.selector.translator.helper.TableMergeHelper;
import com.solberix.selector.translator.node.NodeTableCreator;
import com.solberix.selector.translator.node.NodeWrapper;
import com.solberix.selector.translator.utils.AliasUtils;
import com.solberix.selector.translator.utils.OrderUtils;
import com.solberix.selector.translator.utils.ProjectionConvertUtils;
import com.solberix.selector.translator.window.WindowFunctionConditionProcessor;
import com.solberix.selector.translator.window.WindowFunctionHepler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public class OnlyHasGroupTableCreator extends NodeTableCreator {
    @Override
    public Table create(SelectorNode selectorNode, Table baseTable) {
        // init runs first so that the inherited state comes from baseTable before the group table
        // is requested.
        init(baseTable);
        // No extra entries are passed as the second argument, and only the wrapped Table is
        // returned; anything else the wrapper holds is dropped.
        TableMergeHelper.TableWrapper groupTable = getGroupTable(selectorNode, Collections.emptyList());
        return groupTable.getTable();
    }


    @Override
    protected BaseCriteria createBasicGroupTable(List<NodeWrapper> allGroup, SelectorNode selectorNode,
                                                 Table from, List<Projection> functionProjections, List<Condition> conditions,
                                                 Function<Dimension, String> findAlias) {
        List<Projection> projections = new ArrayList<Projection>();
        List<Group> groupBys = new ArrayList<Group>();

        // Each group column goes into both the projection list and GROUP BY, so the two stay
        // aligned one to one. The column alias comes from the node that owns the group, not from
        // selectorNode.
        for (NodeWrapper otherGroup : allGroup) {
            Dimension dimension = otherGroup.getDimension();
            SelectorNode node = otherGroup.getSelectorNode();
            DisaggregateProjection disaggregateProjection = ProjectionConvertUtils.parseDisProjection(dimension,
                    findAlias, node.getGroupColumnAlias(dimension));
            // When a supplied function projection already matches this column, the group column
            // becomes a plain field reference with that projection's name and type, keeping the
            // original alias.
            Projection functionProjection = getProjectionAliasFromSelect(functionProjections, disaggregateProjection);
            if (functionProjection != null) {
                disaggregateProjection = BaseProjections.field(functionProjection.getName(),
                        functionProjection.getType(), disaggregateProjection.getAlias());
            }
            projections.add(disaggregateProjection);
            groupBys.add(BaseRestrictions.groupBy(disaggregateProjection));
        }
        // Summaries are appended after the group columns and go only into the projection list,
        // never into GROUP BY.
        for (AggDimension summary : selectorNode.getSummaries()) {
            Projection summaryProjection = ProjectionConvertUtils.parseSummary(summary,
                    selectorNode.getSummaryColumnAlias(summary), findAlias);
            projections.add(summaryProjection);
        }


        // The node's own name is used when present; otherwise a counter-based name is generated,
        // such as "t" followed by the count.
        String tableName = AliasUtils.createTableName(selectorNode.getCounter().getTableNameCounter(), selectorNode.getNodeName());
        List<Order> orders = OrderUtils.toOrder(selectorNode.getOrderBy(), findAlias);
        BaseCriteriaBuilder builder = new BaseCriteriaBuilder().setProjections(projections).setGroups(groupBys).setEntity((Entity) from).setTableName(tableName).setConditions(conditions)
                .setLimit(selectorNode.getLimit())
                .setOrders(orders);
        // The builder is finished in one of two ways. If the helper reports that the measure
        // filters on this source need a window function, the processor takes over the builder and
        // produces the criteria. Otherwise the filters become HAVING conditions.
        if (WindowFunctionHepler.topNConditionByWindowFunction(from, selectorNode.getMeasureFilters())) {
            return new WindowFunctionConditionProcessor(selectorNode.getMeasureFilters(), builder, dimension -> getProjectionByDimension(dimension, selectorNode, findAlias)).process();
        } else {
            // The having path resolves dimensions against selectorNode's own groups, not the
            // allGroup list used for the projections.
            List<Condition> havingConditions = buildHavingConditions(selectorNode.getGroups(),
                    selectorNode.getMeasureFilters(), dimension -> getProjectionByDimension(dimension, selectorNode, findAlias));
            builder.setHavingConditions(havingConditions);
            return builder.build();
        }
    }
}
