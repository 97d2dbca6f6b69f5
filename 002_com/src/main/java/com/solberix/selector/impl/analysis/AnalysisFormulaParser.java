/*
 * Produces a new AnalysisCriteria in which the dimensions, conditions and orders have been run
 * through the DimensionUtils formula checks. A builder seeded with the original criteria receives
 * the three checked lists.
 */
package com.solberix.selector.impl.analysis;

import com.solberix.selector.api.AnalysisCriteria;
import com.solberix.selector.api.AnalysisCriteriaBuilder;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.translator.utils.DimensionUtils;
import com.solberix.utils.CollectionUtils;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class AnalysisFormulaParser {

    private AnalysisCriteria criteria;

    public AnalysisFormulaParser(AnalysisCriteria criteria) {
        this.criteria = criteria;
    }

    public AnalysisCriteria parse() {
        // 维度
        List<Dimension> dimensions = Collections.emptyList();
        // Unless the source list has items, an immutable empty list is set in place of the
        // original.
        if (CollectionUtils.isNotEmpty(criteria.getDimensions())) {
            // Each dimension is checked on its own and mapped one-for-one, so order and count stay
            // the same.
            dimensions = criteria.getDimensions().stream().map((d -> DimensionUtils.checkFormula(d))).collect(Collectors.toList());
        }
        // 筛选
        List<Condition> conditions = Collections.emptyList();
        if (CollectionUtils.isNotEmpty(criteria.getConditions())) {
            conditions = criteria.getConditions().stream().map((c -> DimensionUtils.checkCondition(c))).collect(Collectors.toList());
        }
        // 排序
        List<Order> orders = Collections.emptyList();
        if (CollectionUtils.isNotEmpty(criteria.getOrders())) {
            // Orders are checked as a whole list in one call, not item by item like dimensions and
            // conditions.
            orders = DimensionUtils.checkOrderFormula(criteria.getOrders());
        }
        return new AnalysisCriteriaBuilder(criteria)
                .setDimensions(dimensions)
                .setCondtions(conditions)
                .setOrders(orders)
                .build();
    }


}
