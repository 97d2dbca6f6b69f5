/*
 * This rule matches a filter above a grouping node. It moves the conditions that refer only to
 * group-by fields below the grouping, where they act on rows before aggregation. The filter is
 * split into conjuncts, and each field a conjunct references is looked up by alias among the
 * group's projections. A conjunct is pushed only if every reference resolves to a group-by
 * projection. Pushed conjuncts are rewritten from aliases to the original projections and merged
 * into an existing filter under the group or put in a new one. The rest stay in a filter above the
 * group.
 */
package com.solberix.selector.optimize.rules;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionDropAliasVisitor;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.selector.optimize.plan.QueryRule;
import com.solberix.selector.optimize.plan.QueryRuleCall;
import com.solberix.selector.optimize.relation.QueryFilter;
import com.solberix.selector.optimize.relation.QueryGroup;
import com.solberix.selector.optimize.relation.QueryNode;
import com.solberix.selector.optimize.shuttle.ConditionShuttle;
import com.solberix.selector.optimize.shuttle.ProjectionShuttle;
import com.solberix.selector.optimize.shuttle.ShuttleHelper;
import com.solberix.selector.optimize.utils.DefaultFalseQueryNodeVisitor;
import com.solberix.selector.optimize.utils.FindFieldReferenceVisitor;
import com.solberix.selector.optimize.utils.QueryNodeBuilders;
import com.solberix.selector.optimize.utils.QueryNodeUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.third.guava.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class FilterPushDownGroupRule extends AbstractProjectMergeRule {

    public FilterPushDownGroupRule(QueryRule.Config config) {
        super(config);
    }

    @Override
    public void onMatch(QueryRuleCall call) {
        QueryFilter filterNode = (QueryFilter) call.rel(0);
        QueryGroup groupNode = (QueryGroup) call.rel(1);
        List<Projection> groups = groupNode.getGroup();
        List<Projection> allProjections = groupNode.getProjections();
        ProjectionDropAliasVisitor dropAliasVisitor = new ProjectionDropAliasVisitor();
        /**
         * for drop alias visitor,we must build two projection map:{original alias : drop alias projection}
         * and {original alias  : original projection},then process ask expression.
         */
        Map<String, Projection> aliasMapProjection = new HashMap<>();
        Map<String, Projection> aliasMapOriginalProjection = new HashMap<>();
        // Keys are aliases and values are the projections with their alias stripped, so they
        // compare against the group-by list stripped the same way. A later projection with the
        // same alias overwrites an earlier one.
        allProjections.forEach(projection -> {
            Projection replaced = aliasMapProjection.put(
                    ShuttleHelper.getAlias(projection),
                    projection.accept(dropAliasVisitor)
            );
        });
        // Keeps each projection as written, alias included; the shuttle below uses it to rewrite
        // pushed conditions.
        allProjections.forEach(projection -> {
            Projection replaced = aliasMapOriginalProjection.put(
                    ShuttleHelper.getAlias(projection),
                    projection
            );
        });
        // The group-by projections with aliases dropped, so the contains check below compares like
        // with like.
        List<Projection> dropAliasGroups = groups.stream().map(projection -> projection.accept(dropAliasVisitor)).collect(Collectors.toList());
        List<Condition> having = groupNode.getHaving();
        /**
         * if the input of group node is a filter node, pushed conditions are merged into it.
         */
        List<Condition> bottomFilters = new ArrayList<>();
        QueryNode input = groupNode.getInput();
        // Overrides only the filter case to return true; the cast to QueryFilter below relies on
        // this check.
        boolean hasFilterNode = input.accept(new DefaultFalseQueryNodeVisitor() {
            @Override
            public Boolean visit(QueryFilter node) {
                return true;
            }
        });
        if (hasFilterNode) {
            // Copied into a new list so that appending pushed conditions leaves the existing
            // filter node's list untouched.
            bottomFilters = new ArrayList<>(((QueryFilter) input).getFilter());
        }
        List<Condition> originalConditions = filterNode.getFilter();
        // Each conjunct is judged on its own, so one part of an AND can move while another stays.
        List<Condition> aboveFilters = QueryNodeUtils.conjunctions(originalConditions);
        FindFieldReferenceVisitor findFieldReferenceVisitor = new FindFieldReferenceVisitor();
        List<Condition> pushWhere = new ArrayList<>();
        List<Condition> pushHaving = new ArrayList<>();
        List<Condition> canNotPush = new ArrayList<>();
        ProjectionShuttle shuttle = new ProjectionShuttle() {
            @Override
            public List<QueryRule> getRules() {
                return call.getPlanner().getRules();
            }

            @Override
            public Projection visit(FieldProjection projection) {
                // Maps a field reference, read as an alias, to the group's original projection.
                // Example: a condition on alias total becomes a condition on the projection that
                // defines total.
                return aliasMapOriginalProjection.get(
                        projection.getFieldName());
            }
        };
        ConditionShuttle conditionShuttle = new ConditionShuttle(shuttle);
        for (Condition condition : aboveFilters) {
            List<FieldProjection> referencedBasicProjections = condition.accept(findFieldReferenceVisitor);
            // A condition that references no field at all is kept above the group.
            if (CollectionUtils.isEmpty(referencedBasicProjections)) {
                canNotPush.add(condition);
                continue;
            }
            int groupCount = 0;
            int aggCount = 0;
            for (FieldProjection projection : referencedBasicProjections) {
                Projection matchProjection = aliasMapProjection.get(projection.getFieldName());
                // A reference whose name matches no alias counts toward neither outcome, so the
                // condition fails the all-group test below and stays above.
                if (matchProjection != null) {
                    // A reference to an aggregated or otherwise non-grouped output blocks the
                    // push, since that value exists only after grouping.
                    if (dropAliasGroups.contains(matchProjection)) {
                        groupCount++;
                    } else {
                        /**
                         * if matchProjection is not in group,put it to can not push;
                         */
                        canNotPush.add(condition);

                    }
                }
            }
            /**
             * if all referenced fields are group fields, push the condition to where
             */
            if (groupCount == referencedBasicProjections.size()) {
                // Example: with group by region and sum(sales) as total, region = 'east' counts 1
                // of 1 and is pushed, while total > 10 counts 0 of 1 and stays.
                pushWhere.add(condition.accept(conditionShuttle));
            } else if (!canNotPush.contains(condition)) {
                canNotPush.add(condition);
            }
        }
        // When nothing can move, the rule returns without calling transformTo, so the plan is left
        // as it is.
        if (CollectionUtils.isEmpty(pushWhere) && CollectionUtils.isEmpty(pushHaving)) {
            return;
        }

        if (CollectionUtils.isEmpty(bottomFilters)) {
            bottomFilters = new ArrayList<>();
        }
        bottomFilters.addAll(pushWhere);
        if (CollectionUtils.isEmpty(having)) {
            having = new ArrayList<>();
        }
        having.addAll(pushHaving);
        QueryNodeBuilders builder = new QueryNodeBuilders();
        // The plan is rebuilt bottom-up: the input, then the merged or new where filter, then the
        // group with its original projections and having, then the kept conditions on top.
        if (hasFilterNode) {
            /**
             * exists filter node ,put condition to old filter place;
             */
            builder.scan(((QueryFilter) input).getInput()).filter(bottomFilters);
        } else {
            /**
             * no filter node,build a new filter after scan;
             */
            builder.scan(groupNode.getInput());
            if (CollectionUtils.isNotEmpty(bottomFilters)) {
                builder.filter(bottomFilters);
            }
        }
        builder.group(groups, allProjections, having);
        // Kept conditions stay in their alias form, since they still run on the group's output.
        if (CollectionUtils.isNotEmpty(canNotPush)) {
            builder.filter(canNotPush);
        }
        call.transformTo(builder.build());
    }


    public static class Config extends QueryRule.Config {
        /**
         * Matches a filter whose single input is a grouping node.
         */
        public static Config DEFAULT = new Config().withOperandSupplier(b ->
                b.operand(QueryFilter.class).oneInput(b0 -> b0.operand(QueryGroup.class).anyInputs()))
                .as(Config.class);


        @Override
        public List<QueryRule> toRules() {
            return ImmutableList.of(new FilterPushDownGroupRule(this));
        }
    }
}
