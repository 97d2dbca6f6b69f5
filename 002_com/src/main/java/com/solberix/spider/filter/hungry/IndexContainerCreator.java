/*
 * Static entry point that filters a column's groups for one single condition through
 * FilterIndexConditionVisitor.
 */
package com.solberix.spider.filter.hungry;

import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.model.ColReadService;

public class IndexContainerCreator {
    public static IndexContainer getGroupIndexFilter(ColReadService colReadService, SingleCondition condition) {
        return condition.accept(new FilterIndexConditionVisitor(colReadService));
    }
}
