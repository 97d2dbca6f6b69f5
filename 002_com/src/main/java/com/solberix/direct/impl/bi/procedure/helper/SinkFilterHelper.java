/*
 * Decides whether BI-level conditions can be pushed down into the base query, and performs the
 * push-down. shouldSinkFilter is the guard. sinkBICondition then moves each BI condition into the
 * base criteria's where or having list and clears the BI conditions.
 */
package com.solberix.direct.impl.bi.procedure.helper;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.direct.utils.visitor.BIConditionTransformer;
import com.solberix.direct.utils.visitor.IsWhereCondition;
import com.solberix.direct.utils.visitor.ShouldSinkConditionVisitor;
import com.solberix.selector.FixedHelper;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class SinkFilterHelper {
    public static boolean shouldSinkFilter(BICriteria criteria) {
        // True only when there is no custom grouping, the base criteria has no fixed formula, and
        // every BI condition passes ShouldSinkConditionVisitor; with no BI conditions the last
        // check is vacuously true.
        return criteria.getBaseCriteria().getCustomGroupInfo() == null
                && noFixedFunction(criteria.getBaseCriteria())
                && criteria.getBIConditions().stream()
                .allMatch(condition -> condition.accept(new ShouldSinkConditionVisitor()));
    }

    private static boolean noFixedFunction(BaseCriteria criteria) {
        // A null base criteria counts as not sinkable.
        return criteria != null && !FixedHelper.hasFixedFormula(criteria);
    }

    public static BICriteria sinkBICondition(BICriteria criteria) {
        List<Condition> where = new ArrayList<>();
        List<Condition> having = new ArrayList<>();
        // With no BI conditions the input is returned as is, without rebuilding.
        if (CollectionUtils.isEmpty(criteria.getBIConditions())) {
            return criteria;
        }
        criteria.getBIConditions().forEach(condition -> {
            // IsWhereCondition picks the target list; the transformer may yield nothing, and in
            // that case the condition is dropped.
            if (condition.accept(new IsWhereCondition())) {
                Optional<Condition> conditionOptional = condition.accept(new BIConditionTransformer());
                conditionOptional.ifPresent(where::add);
            } else {
                Optional<Condition> conditionOptional = condition.accept(new BIConditionTransformer());
                conditionOptional.ifPresent(having::add);
            }
        });
        BaseCriteria baseCriteria = criteria.getBaseCriteria();
        List<Condition> conditions = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(baseCriteria.getConditions())) {
            conditions.addAll(baseCriteria.getConditions());
        }
        // Existing conditions stay first and sunk ones are appended; for example base [c1] plus BI
        // where [w] gives [c1, w'].
        conditions.addAll(where);

        List<Condition> havingConditions = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(baseCriteria.getHavingConditions())) {
            havingConditions.addAll(baseCriteria.getHavingConditions());
        }
        havingConditions.addAll(having);

        // BI conditions are set to null in the copy so the sunk filters are not applied again at
        // the BI level.
        return new BICriteriaBuilder(criteria)
                .setBaseCriteria(new BaseCriteriaBuilder(baseCriteria)
                        .setConditions(conditions)
                        .setHavingConditions(havingConditions)
                        .build())
                .setBIConditions(null)
                .build();
    }
}
