/*
 * Assembles the optimizer's rule lists from each rule's DEFAULT config. kylinRules holds six
 * configs' rules in a fixed order. defaultRules is that list followed by the join filter push-down
 * rule.
 */
package com.solberix.selector.optimize.rules;

import com.solberix.selector.optimize.plan.QueryRule;

import java.util.ArrayList;
import java.util.List;

public class CoreRules {

    public static List<QueryRule> defaultRules() {
        List<QueryRule> list = new ArrayList<>();
        // Each call returns a new ArrayList, so adding to or removing from the result does not
        // affect later calls.
        list.addAll(kylinRules());
        list.addAll(FilterPushJoinRule.Config.DEFAULT.toRules());
        return list;
    }

    public static List<QueryRule> kylinRules() {
        List<QueryRule> list = new ArrayList<>();
        list.addAll(LimitPushDownRule.Config.DEFAULT.toRules());
        list.addAll(FilterMerge.Config.DEFAULT.toRules());
        list.addAll(FilterPushDownProjectRule.Config.DEFAULT.toRules());
        list.addAll(FilterPushDownGroupRule.Config.DEFAULT.toRules());
        list.addAll(ProjectReduce.Config.DEFAULT.toRules());
        list.addAll(ProjectFieldReduceRule.Config.DEFAULT.toRules());
        return list;
    }
}
