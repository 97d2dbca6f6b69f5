/*
 * This rule fires on a filter directly above another filter. It replaces the pair with one filter
 * over the lower filter's input. The new condition list is the upper filter's conditions followed
 * by the lower filter's.
 */
package com.solberix.selector.optimize.rules;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.selector.optimize.plan.QueryRule;
import com.solberix.selector.optimize.plan.QueryRuleCall;
import com.solberix.selector.optimize.relation.QueryFilter;
import com.solberix.selector.optimize.utils.QueryNodeBuilders;
import com.solberix.utils.CollectionUtils;
import com.fr.third.guava.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * merges two adjacent filters into one;
 *过滤条件可以合并
 */
public class FilterMerge extends QueryRule<FilterMerge.Config> {

    public FilterMerge(Config config) {
        super(config);
    }

    @Override
    public void onMatch(QueryRuleCall call) {
        // rel(0) is the upper filter and rel(1) the lower one, in the order the operand pattern in
        // Config declares them.
        QueryFilter filter1 = (QueryFilter) call.rel(0);
        QueryFilter filter2 = (QueryFilter) call.rel(1);
        List<Condition> newConditions = new ArrayList<>();
        List<Condition> conditions1 = filter1.getFilter();
        List<Condition> conditions2 = filter2.getFilter();
        // Null or empty lists are skipped. If both are empty, the result is a filter with an empty
        // condition list.
        if (CollectionUtils.isNotEmpty(conditions1)) {
            newConditions.addAll(conditions1);
        }
        if (CollectionUtils.isNotEmpty(conditions2)) {
            newConditions.addAll(conditions2);
        }
        call.transformTo(new QueryNodeBuilders().scan(filter2.getInput()).filter(newConditions).build());
    }

    public static class Config extends QueryRule.Config {
        /**
         * Matches a filter whose single input is itself a filter with any inputs.
         */
        public static Config DEFAULT = new Config().withOperandSupplier(b ->
                b.operand(QueryFilter.class).oneInput(b0 -> b0.operand(QueryFilter.class).anyInputs()))
                .as(Config.class);


        @Override
        public List<QueryRule> toRules() {
            return ImmutableList.of(new FilterMerge(this));
        }
    }
}
