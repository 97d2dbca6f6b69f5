/*
 * Combines all base filters of a target into one AND condition, translating each filter with a
 * details visitor that resolves dimension ids through the supplied lookup function.
 */
package com.solberix.base.direct.impl.utils;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.translate.impl.condition.details.DetailsConditionTranslateVisitor;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class MultiTargetUtils {
    public static Condition getMultiCondition(Target target, Function<String, Dimension> findDimension) {
        List<Filter> baseFilters = target.getBaseFilters();
        // When the filter list is empty, null is returned rather than an empty AND, so callers
        // must handle a null condition.
        if (CollectionUtils.isEmpty(baseFilters)) {
            return null;
        }
        DetailsConditionTranslateVisitor visitor = new DetailsConditionTranslateVisitor(findDimension);
        // The single visitor instance is shared by every filter, and results keep the filters'
        // list order.
        List<Condition> conditions = baseFilters.stream()
                .map(i -> i.accept(visitor))
                .collect(Collectors.toList());
        return BaseDimRestrictions.and(conditions);

    }
}
