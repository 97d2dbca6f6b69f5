/*
 * Rewrites a query so each summary is computed from simpler aggregate parts plus a formula over
 * them, and records where each formula lands so subclasses can adapt the result. expand records
 * the dimension count, expands the summaries while filling offset, remaps the orders onto the
 * rebuilt summaries and builds new criteria. operate reads offset and dimensionSize, so it needs a
 * prior expand on the same instance, and a later expand overwrites both.
 */
package com.solberix.direct.impl.direct.hyper.procedure.expand;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteriaBuilder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrders;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionCustomHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionGistHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionMeasureHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.HyperOrderVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.MeasureHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.ExpandSummaryStragery;
import com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.ExpandSummaryStrategyVisistor;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public abstract class AbstractExpandSummaryProcessor<R> implements ExpandSummaryProcessor<R> {

    //DataModel 中 分段点的位置
    protected int[] offset;

    /**
     * Dimension count of the criteria last passed to expand, handed together with offset to the
     * result wrappers.
     */
    protected int dimensionSize;

    private Map<HyperSummary, HyperSummary> summaryMap = new HashMap<HyperSummary, HyperSummary>();

    @Override
    public HyperCriteria expand(HyperCriteria criteria) {
        dimensionSize = criteria.getDimensions().size();
        List<HyperSummary> expandSummaries = expandHyperSummary(criteria);
        List<HyperOrder> orders = expandHyperOrder(criteria);
        return new HyperCriteriaBuilder(criteria).setSummaries(expandSummaries).setOrders(orders).build();
    }

    private List<HyperOrder> expandHyperOrder(HyperCriteria criteria) {
        List<HyperOrder> orders = criteria.getOrders();
        // Criteria without orders get a new empty list.
        if (CollectionUtils.isEmpty(orders)) {
            return new ArrayList<HyperOrder>();
        }
        // Orders map one to one and keep their positions; only orders that name a summary are
        // rebuilt.
        return orders.stream().map(new Function<HyperOrder, HyperOrder>() {
            @Override
            public HyperOrder apply(HyperOrder hyperOrder) {
                return hyperOrder.accept(new HyperOrderVisitor<HyperOrder>() {
                    @Override
                    public HyperOrder visit(DimensionGistHyperOrder order) {
                        return order;
                    }

                    @Override
                    public HyperOrder visit(DimensionHyperOrder order) {
                        return order;
                    }

                    @Override
                    public HyperOrder visit(MeasureHyperOrder order) {
                        // A measure order is re-pointed at the origin of its summary with the same
                        // sort type, so sorting follows the formula that replaces that summary.
                        HyperSummary hyperSummary = getHyperSummary(order.getSummary());
                        return HyperOrders.order(hyperSummary, order.getType());
                    }

                    @Override
                    public HyperOrder visit(DimensionMeasureHyperOrder order) {
                        // The gist of a dimension-by-measure order is swapped the same way, while
                        // its basic part and type stay.
                        HyperSummary hyperSummary = getHyperSummary(order.getGist());
                        return HyperOrders.order(order.getBasic(), order.getType(), hyperSummary);
                    }

                    @Override
                    public HyperOrder visit(DimensionCustomHyperOrder order) {
                        return order;
                    }
                });
            }
        }).collect(Collectors.toList());
    }

    /**
     * 取得数据汇总前的算式原型
     */
    private HyperSummary getHyperSummary(HyperSummary summary) {
        ExpandSummaryStragery expandSummaryStragery = summary.accept(new ExpandSummaryStrategyVisistor());
        return expandSummaryStragery.getOrigin();
    }

    private List<HyperSummary> expandHyperSummary(HyperCriteria criteria) {
        List<HyperSummary> summaries = criteria.getSummaries();
        // offset is reset before the empty check, so an empty summary list leaves a zero-length
        // array and yields no summaries.
        offset = new int[summaries.size()];
        if (CollectionUtils.isEmpty(summaries)) {
            return new ArrayList<HyperSummary>();
        }
        List<HyperSummary> expandSummaries = new ArrayList<HyperSummary>();
        for (int i = 0; i < summaries.size(); i++) {
            ExpandSummaryStragery expandSummaryStragery = summaries.get(i).accept(new ExpandSummaryStrategyVisistor());
            expandSummaries.addAll(expandSummaryStragery.expand());
            HyperSummary hyperSummary = expandSummaryStragery.getOrigin();
            expandSummaries.add(hyperSummary);
            summaryMap.put(summaries.get(i), hyperSummary);
            // Parts are added first and the origin right after them, so the origin sits at size
            // minus one. Example: a first summary split into two parts puts them at 0 and 1 and
            // its origin at 2, so offset[0] is 2; a second with no parts puts its origin at 3, so
            // offset[1] is 3.
            offset[i] = expandSummaries.size() - 1;
        }
        return expandSummaries;
    }
}
