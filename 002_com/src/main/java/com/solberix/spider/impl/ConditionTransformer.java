/*
 * Replaces every single condition of a criteria with the result of ConditionTransformVisitor and
 * rebuilds the criteria with the new list. Top-level conditions are handled in list order. Each
 * one sees only the conditions before it as the filter for helper queries, and because the working
 * list is updated in place, those earlier entries are already transformed. Combined conditions are
 * rebuilt recursively with their original operator, so nested single conditions are transformed
 * too.
 */
package com.solberix.spider.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.model.DataModel;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * 对部分聚合条件进行特殊处理，比如平均值，top和bottom等条件，直接在外部用分组的等去计算出条件值
 * 比如cpu值需要大于所有记录的平均值，首先从数据库中查询所有记录的平均值，然后CompareAvg转换为Compare，value为上一步查询出来的平均值
 *
 */
public class ConditionTransformer implements Function<BaseCriteria, BaseCriteria> {
    private Function<BaseCriteria, DataModel> queryFunc;

    public ConditionTransformer(Function<BaseCriteria, DataModel> queryFunc) {
        this.queryFunc = queryFunc;
    }

    @Override
    public BaseCriteria apply(BaseCriteria criteria) {
        // With no conditions the criteria is returned as is and no helper queries run.
        if (CollectionUtils.isEmpty(criteria.getConditions())) {
            return criteria;
        }
        // A mutable copy is needed because entries are replaced while iterating.
        List<Condition> conditions = new ArrayList<>(criteria.getConditions());
        IntStream.range(0, conditions.size()).forEach(index -> {
            Condition transformedCondition = transform(conditions.get(index), (condition, conditionIndex) ->
                    condition.accept(new ConditionTransformVisitor(queryFunc, criteria.getEntity(), conditions.subList(0, index))), index);
            updateConditions(conditions, index, transformedCondition);
        });
        return new BaseCriteriaBuilder(criteria).setConditions(conditions).build();
    }

    /**
     * Removing and re-inserting at the same index keeps the positions of all other conditions.
     */
    private void updateConditions(List<Condition> conditions, int index, Condition transformedCondition) {
        conditions.remove(index);
        conditions.add(index, transformedCondition);
    }

    /**
     * Every single condition found inside a combined one gets the same top-level index, so all of
     * them share the same preceding-condition filter.
     */
    private Condition transform(Condition condition, BiFunction<SingleCondition, Integer, Condition> transformFunc, int conditionIndex) {
        return condition.accept(new ConditionVisitor<Condition>() {
            @Override
            public Condition visit(CombinedCondition condition) {
                List<Condition> newConditions = condition.getConditions().stream()
                        .map(c -> c.accept(this))
                        .collect(Collectors.toList());
                return new CombinedCondition(newConditions, condition.getOperator());
            }

            @Override
            public Condition visit(SingleCondition condition) {
                return transformFunc.apply(condition, conditionIndex);
            }
        });
    }
}
