package com.solberix.base.spider.cricle;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Returns a copy of a BaseCriteria whose conditions have each been run through a
 * SelfCircleExpandStrategy. Each top-level condition is visited recursively: AND/OR combinations
 * are rebuilt with the same connective from their rewritten children, and every single field
 * condition is replaced with the strategy's result. A criteria with no conditions is returned as
 * the same object.
 */
public class SelfCircleExpandHelper {
    private BaseCriteria baseCriteria;
    private SelfCircleExpandStrategy strategy;

    public SelfCircleExpandHelper(BaseCriteria baseCriteria, SelfCircleExpandStrategy strategy) {
        this.baseCriteria = baseCriteria;
        this.strategy = strategy;
    }

    public BaseCriteria expand() {
        // With no conditions there is nothing to rewrite, and the original criteria is returned
        // rather than a copy.
        if (!needExpand(baseCriteria)) {
            return baseCriteria;
        }
        ConditionVisitor<Condition> conditionVisitor = buildUpdateConditionVisitor();
        // Top-level conditions keep their order, and each is replaced by its rewritten form.
        List<Condition> conditions = (List) baseCriteria.getConditions().stream()
                .map(condition -> condition.accept(conditionVisitor)).collect(Collectors.toList());
        // The builder starts from the original criteria and replaces only the condition list.
        return new BaseCriteriaBuilder(baseCriteria).setConditions(conditions).build();
    }

    private ConditionVisitor<Condition> buildUpdateConditionVisitor() {
        return new ConditionVisitor<Condition>() {
            @Override
            public Condition visit(CombinedCondition condition) {
                List<Condition> conditionList = (List) condition.getConditions().stream()
                        .map(subCondition -> subCondition.accept(this)).collect(Collectors.toList());
                return condition.isAnd() ? BaseRestrictions.and(conditionList) : BaseRestrictions.or(conditionList);
            }

            @Override
            public Condition visit(SingleCondition condition) {
                // The lambda acts as the SingleConditionVisitor, so each field condition is passed
                // on to updateFieldCondition.
                return (Condition) condition.accept((SingleConditionVisitor) fieldCondition -> updateFieldCondition(fieldCondition));
            }
        };
    }

    private Condition updateFieldCondition(FieldCondition condition) {
        return strategy.expand(condition);
    }

    private boolean needExpand(BaseCriteria baseCriteria) {
        return CollectionUtils.isNotEmpty(baseCriteria.getConditions());
    }
}
