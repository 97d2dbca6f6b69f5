/*
 * Builds the top selector node of a query from its groups and its fixed-dimension summaries. Each
 * summary is unwrapped to its aggregate, rewritten as a formula aggregate in one case, and given
 * the summary's alias. The node is then made by SelectorNodeCreator.createNode and receives the
 * limit, the ordering and the table name. After that, caller-supplied aliases replace the
 * generated ones for any groups and summaries that have them.
 */
package com.solberix.selector.translator.helper;

import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.FixedAggregateFunction;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.translator.SelectorNode;
import com.solberix.selector.translator.SelectorNodeImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectorTreeNodeCreator {
    private List<Dimension> groups;
    private List<Dimension> summaries;
    private Limit limit;
    private List<Order> orderBy;
    private DirectCounter directCounter;
    private String tableName;

    public SelectorTreeNodeCreator(List<Dimension> groups, List<Dimension> summaries, DirectCounter directCounter, Limit limit, List<Order> orderBy, String tableName) {
        this.groups = groups;
        this.summaries = summaries;
        this.directCounter = directCounter;
        this.limit = limit;
        this.orderBy = orderBy;
        this.tableName = tableName;
    }

    public SelectorNode createMultiNode(Map<List<Dimension>, Condition> dimensionFilters, List<Condition> measureFilters) {
        List<AggDimension> aggSummaries = new ArrayList<>();
        for (Dimension summary : summaries) {
            // Every summary must be a FixedDimension; any other type fails with
            // ClassCastException.
            FixedDimension fixed = (FixedDimension) summary;
            AggDimension agg = fixed.getAgg();
            Dimension dimension = agg.getDimension();
            // Applies only when the inner dimension is a formula and the function name is not an
            // operator. An aggregate formula is then wrapped in a new AggDimension with
            // FORMULA_AGG and the original function is dropped; otherwise the existing aggregate
            // object is reused and its alias is changed in place.
            if (dimension instanceof FormulaDimension &&
                    !FixedAggregateFunction.isOperator(agg.getFunction().getName())) {
                FormulaDimension formulaDimension = (FormulaDimension) dimension;
                if (formulaDimension.isAggregate()) {
                    agg = new AggDimension(formulaDimension, FixedAggregateFunction.FORMULA_AGG);
                }
            }
            agg.setAlias(summary.getAlias());
            aggSummaries.add(agg);
        }
        SelectorNodeImpl node = new SelectorNodeCreator(directCounter).createNode(groups, aggSummaries, dimensionFilters, measureFilters);
        node.setLimit(limit);
        node.setOrderBy(orderBy);
        node.setNodeName(tableName);
        // Runs after createNode, so a group's own alias replaces the __measure__ name generated
        // there, and a group without an alias keeps the generated one.
        for (Dimension group : groups) {
            if (group.getAlias() != null) {
                node.setGroupColumnAlias(group, group.getAlias());
            }
        }
        // aggSummaries and summaries match by index, one entry for each summary.
        for (int i = 0; i < summaries.size(); i++) {
            AggDimension aggDimension = aggSummaries.get(i);
            Dimension dimension = summaries.get(i);
            if (dimension.getAlias() != null) {
                node.setSummaryColumnAlias(aggDimension, dimension.getAlias());
            }
        }
        return node;
    }
}
