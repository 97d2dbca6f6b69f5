/*
 * Rewrites a condition tree so that IN filters on a custom-grouped projection test the grouped
 * members and ranges instead of group names. The visitor rebuilds AND and OR nodes from their
 * rewritten children and leaves every non-IN leaf untouched. The caller's CustomGroupHelper
 * decides which projections are custom-grouped and supplies their group column. Each IN value
 * becomes its own condition and the results are ORed, with one-element lists collapsed to that
 * element rather than wrapped.
 */
package com.solberix.base.spider.customgroup;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.group.CustomGroup;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.group.CustomNumGroup;
import com.solberix.impl.criterion.group.CustomStringGroup;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class CustomGroupConditionParser {
    public Condition parse(Condition condition, CustomGroupHelper helper) {
        return condition.accept(new ConditionVisitor<Condition>() {
            @Override
            public Condition visit(CombinedCondition condition) {
                // Children are rewritten first, so nested AND/OR trees are handled bottom-up, and
                // a node left with one child collapses to that child.
                List<Condition> conditions = condition.getConditions();
                List<Condition> newConditions = conditions.stream().map(value -> value.accept(this)).collect(Collectors.toList());
                if (condition.isAnd()) {
                    return parseAndCondition(newConditions);
                } else {
                    return parseOrCondition(newConditions);
                }
            }

            @Override
            public Condition visit(SingleCondition condition) {
                // Only InCondition leaves on a custom-grouped projection are replaced; every other
                // single condition is returned as it came.
                return condition.accept(singleCondition -> {
                    if (singleCondition instanceof InCondition) {
                        Projection projection = singleCondition.getProjection();
                        if (helper.containCustomGroup(projection)) {
                            return updateCustomCondition((InCondition) condition, helper.getCustomGroupColumn(projection));
                        } else {
                            return singleCondition;
                        }
                    } else {
                        return singleCondition;
                    }
                });
            }
        });
    }

    private Condition parseOrCondition(List<Condition> newConditions) {
        if (newConditions.size() == 1) {
            return newConditions.get(0);
        }
        return BaseRestrictions.or(newConditions);
    }

    private Condition parseAndCondition(List<Condition> newConditions) {
        if (newConditions.size() == 1) {
            return newConditions.get(0);
        }
        return BaseRestrictions.and(newConditions);
    }

    /**
     * Example: IN ('A', null) on a column with string group A becomes in(members of A) OR
     * isNull(projection).
     */
    private Condition updateCustomCondition(InCondition condition, CustomGroupColumn customGroupColumn) {
        Object[] values = condition.getValues();
        List<Condition> collect = Arrays.stream(values)
                .map(value -> getConditionFromValue(value, condition.getProjection(), customGroupColumn))
                .collect(Collectors.toList());
        return parseOrCondition(collect);
    }

    private Condition getConditionFromValue(Object value, Projection projection, CustomGroupColumn customGroupColumn) {
        // A null value cannot name a group, so it turns into an IS NULL test on the projection.
        if (Objects.isNull(value)) {
            return BaseRestrictions.isNull(projection);
        }
        // Values that name no group and are not the others name are kept as a one-value IN
        // condition.
        if (!inCustomGroup(value.toString(), customGroupColumn)) {
            return getInCondition(projection, CollectionUtils.list(value));
        }
        List<Condition> conditions = new ArrayList<>();
        // The others bucket stands for everything outside the defined groups, so it becomes the
        // AND of a not-in test for each group.
        if (customGroupColumn.isUserOthers() && CompareUtils.isEqual(customGroupColumn.getOtherName(), value)) {
            CollectionUtils.putIfNotNull(conditions, parseOther(customGroupColumn.getCustomGroups(), projection));
        } else {
            // Several groups may share a name; each matched group contributes one alternative to
            // the OR.
            for (CustomGroup customGroup : getCustomGroupListByGroupName(customGroupColumn.getCustomGroups(), value.toString())) {
                CollectionUtils.putIfNotNull(conditions, parseCustomGroup(customGroup, projection));
            }
        }
        return parseOrCondition(conditions);
    }


    private Condition parseOther(List<CustomGroup> customGroupList, Projection projection) {
        List<Condition> conditions = new ArrayList<>();
        for (CustomGroup customGroup : customGroupList) {
            CollectionUtils.putIfNotNull(conditions, parseNotInCustomGroup(customGroup, projection));
        }
        return parseAndCondition(conditions);
    }


    /**
     * True when the name is the others name while others are in use, or when it equals the name of
     * at least one defined group.
     */
    private boolean inCustomGroup(String groupName, CustomGroupColumn customGroupColumn) {
        if (customGroupColumn.isUserOthers() && CompareUtils.isEqual(customGroupColumn.getOtherName(), groupName)) {
            return true;
        }
        return customGroupColumn.getCustomGroups().stream()
                .anyMatch(customGroup -> CompareUtils.isEqual(customGroup.getGroupName(), groupName));
    }

    /**
     * Names are compared with CompareUtils.isEqual against the string form of the IN value.
     */
    private List<CustomGroup> getCustomGroupListByGroupName(List<CustomGroup> customGroupList, String groupName) {
        return customGroupList.stream()
                .filter(customGroup -> CompareUtils.isEqual(customGroup.getGroupName(), groupName))
                .collect(Collectors.toList());
    }

    /**
     * An empty or null member list yields isTrue(projection) rather than a NOT IN with no values.
     */
    private Condition parseNotInCustomStringGroup(CustomStringGroup customGroup, Projection projection) {
        return isEmptyCustomStringGroup(customGroup) ?
                BaseRestrictions.isTrue(projection) :
                BaseRestrictions.notIn(projection, Arrays.asList(customGroup.getMembers()).toArray());
    }

    private boolean isEmptyCustomStringGroup(CustomStringGroup customGroup) {
        String[] members = customGroup.getMembers();
        return members == null || members.length == 0;
    }

    /**
     * Closed ends give inclusive bounds. Example: min 0 closed and max 10 open give projection >=
     * 0 AND projection < 10.
     */
    private Condition parseInCustomNumberGroup(CustomNumGroup customNumGroup, Projection projection) {
        Condition left;
        if (customNumGroup.isCloseMin()) {
            left = BaseRestrictions.ge(projection, customNumGroup.getMin());
        } else {
            left = BaseRestrictions.gt(projection, customNumGroup.getMin());
        }
        Condition right;
        if (customNumGroup.isCloseMax()) {
            right = BaseRestrictions.le(projection, customNumGroup.getMax());
        } else {
            right = BaseRestrictions.lt(projection, customNumGroup.getMax());
        }
        return BaseRestrictions.and(left, right);
    }

    /**
     * Negates the range: a closed min becomes a strict lower test and an open min an inclusive
     * one. Example: min 0 closed and max 10 open give projection < 0 OR projection >= 10.
     */
    private Condition parseNotInCustomNumberGroup(CustomNumGroup customNumGroup, Projection projection) {
        Condition left;
        if (customNumGroup.isCloseMin()) {
            left = BaseRestrictions.lt(projection, customNumGroup.getMin());
        } else {
            left = BaseRestrictions.le(projection, customNumGroup.getMin());
        }
        Condition right;
        if (customNumGroup.isCloseMax()) {
            right = BaseRestrictions.gt(projection, customNumGroup.getMax());
        } else {
            right = BaseRestrictions.ge(projection, customNumGroup.getMax());
        }
        return BaseRestrictions.or(left, right);
    }

    /**
     * String groups become an IN over their members and numeric groups a range test; any other
     * CustomGroup type raises UnsupportedEngineException.
     */
    private Condition parseCustomGroup(CustomGroup customGroup, Projection projection) {
        if (customGroup instanceof CustomStringGroup) {
            return parseCustomStringGroup((CustomStringGroup) customGroup, projection);
        } else if (customGroup instanceof CustomNumGroup) {
            return parseInCustomNumberGroup((CustomNumGroup) customGroup, projection);
        } else {
            throw new UnsupportedEngineException();
        }
    }

    /**
     * Counterpart of parseCustomGroup used for the others bucket, with the same
     * UnsupportedEngineException for unknown group types.
     */
    private Condition parseNotInCustomGroup(CustomGroup customGroup, Projection projection) {
        if (customGroup instanceof CustomStringGroup) {
            return parseNotInCustomStringGroup((CustomStringGroup) customGroup, projection);
        } else if (customGroup instanceof CustomNumGroup) {
            return parseNotInCustomNumberGroup((CustomNumGroup) customGroup, projection);
        } else {
            throw new UnsupportedEngineException();
        }
    }

    private Condition parseCustomStringGroup(CustomStringGroup customGroup, Projection projection) {
        return BaseRestrictions.in(projection, Arrays.asList(customGroup.getMembers()).toArray());
    }

    private Condition getInCondition(Projection projection, List<Object> values) {
        return BaseRestrictions.in(projection, values.toArray());
    }

    /**
     * Lets callers decide which projections carry a custom group and where its column comes from,
     * so the parser needs no knowledge of projection types.
     */
    public interface CustomGroupHelper {
        boolean containCustomGroup(Projection projection);

        CustomGroupColumn getCustomGroupColumn(Projection projection);
    }
}
