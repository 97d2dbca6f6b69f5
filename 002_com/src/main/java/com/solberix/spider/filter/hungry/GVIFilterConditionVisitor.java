/*
 * Builds a GroupValueIndex for a condition tree by recursion. Combined conditions evaluate each
 * child with this same visitor and merge the results through GVIFactory and or or. Single
 * conditions fetch their column from the ServiceResource. Grouped columns get an IndexContainer
 * from FilterIndexConditionVisitor, then a group-index or detail visitor turns it into a
 * GroupValueIndex, depending on hasGVI. Ungrouped columns are filtered directly by
 * DetailFilterConditionVisitor.
 */
package com.solberix.spider.filter.hungry;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.spider.algorithm.context.ServiceResource;

import java.util.ArrayList;
import java.util.List;

public class GVIFilterConditionVisitor implements ConditionVisitor<GroupValueIndex> {
    private final ServiceResource resource;
    /**
     * Overwritten by every combined visit, nested ones included, so it holds the most recent
     * merged result.
     */
    private GroupValueIndex gvi;

    public GVIFilterConditionVisitor(ServiceResource resource) {
        this.resource = resource;
    }

    @Override
    public GroupValueIndex visit(CombinedCondition combinedCondition) {
        boolean isAnd = combinedCondition.isAnd();
        List<GroupValueIndex> helper = new ArrayList<GroupValueIndex>();
        List<Condition> conditions = combinedCondition.getConditions();
        for (Condition c : conditions) {
            GroupValueIndex groupValueIndex = c.accept(this);
            // Null child results are left out of the merge, so the and or or covers only the
            // children that produced an index.
            if(groupValueIndex != null) {
                helper.add(groupValueIndex);
            }
        }
        // With no child index the field is cleared, so this returns null.
        if(helper.size() > 0) {
            gvi = isAnd ? GVIFactory.and(helper) : GVIFactory.or(helper);
        } else {
            gvi = null;
        }
        return gvi;
    }

    @Override
    public GroupValueIndex visit(SingleCondition condition) {
        // The lambda acts as the SingleConditionVisitor through its one visit method, called with
        // the field condition.
        return condition.accept((SingleConditionVisitor<GroupValueIndex>) fieldCondition -> {
            ColReadService colReadService = resource.readOrGet(fieldCondition.getProjection());
            if (colReadService.hasGroup()) {
                IndexContainer indexContainer = fieldCondition.accept(new FilterIndexConditionVisitor(colReadService));
                if (colReadService.hasGVI()) {
                    return indexContainer.accept(new GroupIndexContainerVisitor(colReadService));
                }
                return indexContainer.accept(new DetailIndexContainerVisitor(colReadService));
            }
            return fieldCondition.accept(new DetailFilterConditionVisitor(colReadService));
        });
    }
}
