/*
 * Rewrites a criteria's top-level conditions with CombinedNullConditionVisitor so that not-equals
 * filters also keep null rows. The builder copies every other criteria setting through unchanged.
 */
package com.solberix.spider.sparksql.helper;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.stream.Collectors;

public class SparkLogicHelper {
    /**
     * spark 中正常的sql过滤会侵入空值,因为没有完成的实现方案, 先处理为对于!=号, 自动追加"或IS NULL"的条件
     *
     * @param criteria 过滤条件
     * @return 新的过滤条件
     */
    public static BaseCriteria handleFilterRetainNull(BaseCriteria criteria) {
        List<Condition> conditions = criteria.getConditions();
        // A null or empty condition list returns the same criteria object, with no copy made.
        if (CollectionUtils.isEmpty(conditions)) {
            return criteria;
        }
        List<Condition> newCondition = conditions
                .stream()
                .map(condition -> condition.accept(new CombinedNullConditionVisitor()))
                .collect(Collectors.toList());
        return new BaseCriteriaBuilder(criteria).setConditions(newCondition).build();
    }
}
