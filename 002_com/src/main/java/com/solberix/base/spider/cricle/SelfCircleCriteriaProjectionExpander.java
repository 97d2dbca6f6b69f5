package com.solberix.base.spider.cricle;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.base.spider.api.property.CriteriaProperty;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Applies a SelfCircleExpandStrategy to every single condition in a CriteriaProperty's
 * multi-property condition map. AND/OR combinations are walked recursively and rebuilt with the
 * same connective. With a non-empty map, the result is a new property built from the rewritten map
 * as its detail conditions; otherwise the input property is returned.
 */
public class SelfCircleCriteriaProjectionExpander {
    public CriteriaProperty expand(CriteriaProperty property, SelfCircleExpandStrategy strategy) {
        Map<String, Condition> conditionMap = property.getMultiProperty().getConditionMap();
        if (CollectionUtils.isNotEmptyMap(conditionMap)) {
            // Keys come from an existing map, so the merge function that keeps the later value
            // never meets a real clash.
            Map<String, Condition> collect = conditionMap.entrySet().stream()
                    .collect(Collectors.toMap(Map.Entry::getKey, entry -> expand(strategy, entry.getValue()), (k, v) -> v));
            // The builder is given only the rewritten detail condition map.
            return new CriteriaProperty.Builder().setDetailConditionMap(collect).build();
        }
        return property;
    }

    private Condition expand(SelfCircleExpandStrategy strategy, Condition value) {
        return value.accept(new ConditionVisitor<Condition>() {
            @Override
            public Condition visit(CombinedCondition condition) {
                // The visitor passes itself to each child, so nested combinations at any depth are
                // rewritten.
                List<Condition> conditionList = (List) condition.getConditions().stream()
                        .map(subCondition -> subCondition.accept(this)).collect(Collectors.toList());
                return condition.isAnd() ? BaseRestrictions.and(conditionList) : BaseRestrictions.or(conditionList);
            }

            @Override
            public Condition visit(SingleCondition condition) {
                // The method reference serves as the SingleConditionVisitor, so each field
                // condition goes straight to strategy.expand.
                return (Condition) condition.accept((SingleConditionVisitor) strategy::expand);
            }
        });
    }
}
