/*
 * Singleton factory that returns a new formula-tree visitor on each call, bound to the given
 * parameter map. One visitor yields disaggregate projections and the other yields aggregate ones.
 * A fresh instance per call keeps visitors with different maps apart.
 */
package com.solberix.spider.impl.executor.refactoring;

import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;

import java.util.Map;

/**
 * 公式解析为projection的解析类
 *
 */
enum ExpressionNodeVisitorFactory {
    /**
     * instance
     */
    INSTANCE;

    public FormulaParserVisitor<DisaggregateProjection> getDisAggJepNodeVisitor(Map<String, DisaggregateProjection> para) {
        return new DefaultDisAggNodeVisitor(para);
    }

    public FormulaParserVisitor<AggregateProjection> getAggJepNodeVisitor(Map<String, DisaggregateProjection> para) {
        return new DefaultAggFormulaNodeParserVisitor(para);
    }
}
