/*
 * Builds the list of HyperOrders for a widget from the sort settings on its dimensions and its
 * targets. translate first collects orders from used dimensions, each resolved to its translated
 * group and passed through a DimensionSortToOrderVisitor. It then collects orders from targets,
 * each paired with its translated summary and passed through a TargetSortToOrderVisitor, so
 * dimension orders come before target orders in the result. Groups and summaries are only looked
 * up by id here, so both translators must already hold them when translate runs.
 */
package com.solberix.base.direct.translate.impl.order;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.sort.CustomSort;
import com.solberix.base.api.widget.sort.DimensionAndTargetSort;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.translate.Translator;
import com.solberix.base.direct.translate.impl.group.GroupDirectTranslator;
import com.solberix.base.direct.translate.impl.summay.HyperSummaryTranslator;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * 这里考虑的是字段排序以及指标排序
 */
public class OrderTranslator implements Translator {
    private List<Dimension> widgetDimensions;
    private List<Target> widgetTargets;
    /**
     * Filled only by translate, which appends on every call, so a second call would repeat every
     * order.
     */
    private List<HyperOrder> orders = new ArrayList<HyperOrder>();
    private GroupDirectTranslator groupDirectTranslator;
    private HyperSummaryTranslator summaryTranslator;

    public OrderTranslator(List<Dimension> widgetDimensions, List<Target> widgetTargets
            , GroupDirectTranslator groupDirectTranslator, HyperSummaryTranslator summaryTranslator) {
        this.widgetDimensions = widgetDimensions;
        this.widgetTargets = widgetTargets;
        this.groupDirectTranslator = groupDirectTranslator;
        this.summaryTranslator = summaryTranslator;
    }

    /**
     * Returns the field itself rather than a copy, so the list stays empty until translate has
     * run.
     */
    public List<HyperOrder> getOrders() {
        return orders;
    }

    @Override
    public void translate() {
        //维度的排序
        orders.addAll(getDimensionOrders());
        // Added after the dimension orders, so dimension orders always come first in the list.
        orders.addAll(getTargetBIOrders());
    }

    /**
     * 指标排序
     */
    private List<HyperOrder> getTargetBIOrders() {
        List<HyperOrder> orders = new ArrayList<HyperOrder>();
        for (Target target : widgetTargets) {
            // The summary is looked up for every target, even one without a sort; a null summary
            // fails the visitor's equality check, so that target yields no order.
            HyperSummary summary = summaryTranslator.getSummaryById(target.getId());
            DimensionAndTargetSort sort = target.getSort();
            if (sort != null) {
                HyperOrder biOrder = parseTargetBIOrder(sort, summary);
                if (biOrder != null) {
                    orders.add(biOrder);
                }
            }
        }
        return orders;

    }

    private HyperOrder parseTargetBIOrder(DimensionAndTargetSort sort, HyperSummary summary) {
        // A new visitor is made for each target because it carries that target's own summary; only
        // a common sort whose target id resolves to that same summary yields an order.
        TargetSortToOrderVisitor sortToOrderVisitor = new TargetSortToOrderVisitor(summary, summaryTranslator);
        return sort.accept(sortToOrderVisitor);
    }

    /**
     * 维度排序
     */
    private List<HyperOrder> getDimensionOrders() {
        List<HyperOrder> orders = new ArrayList<HyperOrder>();
        for (Dimension fineDimension : widgetDimensions) {
            // Unused dimensions are skipped entirely, and a used dimension with no sort of its own
            // contributes nothing, not even a custom order.
            if (fineDimension.isUsed()) {
                com.solberix.selector.api.projection.Dimension dimension = groupDirectTranslator.getGroupById(fineDimension.getId());
                DimensionAndTargetSort fineDimensionSort = fineDimension.getSort();
                if (fineDimensionSort != null) {
                    HyperOrder order = parseDimensionOrder(fineDimensionSort, dimension);
                    if (order != null) {
                        orders.add(order);
                    } else {
                        // When the dimension's own sort yields nothing, for example because its
                        // sort type is neither ASC nor DESC, the custom sort that the group
                        // translator keeps for this dimension id is tried instead.
                        order = parseCustomOrder(fineDimension.getId(), dimension);
                        if (order != null) {
                            orders.add(order);
                        }
                    }
                }
            }
        }
        return orders;
    }

    /**
     * Returns null when the group translator has no custom sort for the id; otherwise the custom
     * sort goes through the same dimension visitor, which also returns null for an empty value
     * list.
     */
    private HyperOrder parseCustomOrder(String dimensionId, com.solberix.selector.api.projection.Dimension dimension) {
        CustomSort customSort = groupDirectTranslator.getCustomSort(dimensionId);
        if (customSort != null) {
            return parseDimensionOrder(customSort, dimension);
        }
        return null;
    }

    private HyperOrder parseDimensionOrder(DimensionAndTargetSort fineDimensionSort, com.solberix.selector.api.projection.Dimension dimension) {
        // Each dimension gets its own visitor bound to its translated group, so every order it
        // builds is on that group.
        DimensionSortToOrderVisitor sortToOrderVisitor = new DimensionSortToOrderVisitor(dimension, groupDirectTranslator, summaryTranslator);
        return fineDimensionSort.accept(sortToOrderVisitor);
    }

}
