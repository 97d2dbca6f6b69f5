/*
 * Optimizer rule that removes projections of a bottom select that nothing above it reads.
 * Config.toRules expands one operand chain into a separate rule for each generated combination: an
 * optional sort, a group or project, an optional filter, an optional limit, an optional sort and a
 * bottom project. Each rule's flags record which optional nodes are present. onMatch reads the
 * matched nodes by slot and marks each bottom projection whose alias is named by a field in the
 * sorts, filter, having, group keys or top projections. If any projection stays unmarked, onMatch
 * rebuilds the same chain bottom-up with only the marked projections.
 */
package com.solberix.selector.optimize.rules;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.selector.optimize.plan.QueryRule;
import com.solberix.selector.optimize.plan.QueryRuleCall;
import com.solberix.selector.optimize.relation.QueryFilter;
import com.solberix.selector.optimize.relation.QueryGroup;
import com.solberix.selector.optimize.relation.QueryLimit;
import com.solberix.selector.optimize.relation.QueryNode;
import com.solberix.selector.optimize.relation.QueryProject;
import com.solberix.selector.optimize.relation.QuerySort;
import com.solberix.selector.optimize.shuttle.ConditionShuttle;
import com.solberix.selector.optimize.shuttle.OrderShuttle;
import com.solberix.selector.optimize.shuttle.ProjectionShuttle;
import com.solberix.selector.optimize.shuttle.ShuttleHelper;
import com.solberix.selector.optimize.utils.ConfigBuilder;
import com.solberix.selector.optimize.utils.QueryNodeBuilders;
import com.solberix.utils.CollectionUtils;
import com.fr.general.ComparatorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class ProjectFieldReduceRule extends AbstractProjectMergeRule<ProjectFieldReduceRule.Config> {

    public static class Config extends AbstractProjectMergeRule.Config {
        public static Config DEFAULT = new Config();

        @Override
        public List<QueryRule> toRules() {
            // Each wrap describes one level from top to bottom. The lambda of each SWITCH level
            // sets that level's flag and adds a letter to the description, while FIXED levels only
            // extend the description.
            List<ConfigBuilder.ConfigOperand<Config>> genConfig = ConfigBuilder.config(ConfigBuilder.wrap(QuerySort.class, ConfigBuilder.Type.SWITCH, c -> c.withGroupSort(true).withDescription("S").as(Config.class)),
                    // 可以是group也可以是project : 顶上需要有project，否则根本无法继续
                    ConfigBuilder.wrap(n -> n instanceof QueryGroup || n instanceof QueryProject, ConfigBuilder.Type.FIXED, c -> c.withDescription(String.join("-", c.description(), "GP")).as(Config.class)),
                    ConfigBuilder.wrap(QueryFilter.class, ConfigBuilder.Type.SWITCH, c -> c.withFilter(true).withDescription(String.join("-", c.description(), "F")).as(Config.class)),
                    ConfigBuilder.wrap(QueryLimit.class, ConfigBuilder.Type.SWITCH, c -> c.withLimit(true).withDescription(String.join("-", c.description(), "L")).as(Config.class)),
                    ConfigBuilder.wrap(QuerySort.class, ConfigBuilder.Type.SWITCH, c -> c.withProjectSort(true).withDescription(String.join("-", c.description(), "S")).as(Config.class)),
                    // 底下一定是第一个project
                    ConfigBuilder.wrap(QueryProject.class, ConfigBuilder.Type.FIXED, c -> c.withDescription(String.join("-", c.description(), "P")).as(Config.class))
            );
            List<QueryRule> queryRules = new ArrayList<>();
            // Each generated operand gets a fresh Config that receives its flags and description
            // and stores the operand as the rule's operand, so the flags read in onMatch match the
            // nodes the planner bound.
            for (ConfigBuilder.ConfigOperand<Config> configOperand : genConfig) {
                Config config = new Config();
                config = configOperand.apply(config);
                config.withQueryRuleOperand(configOperand);
                queryRules.add(new ProjectFieldReduceRule(config));
            }
            return queryRules;
        }

    }

    public ProjectFieldReduceRule(Config config) {
        super(config);
    }


    @Override
    public void onMatch(QueryRuleCall call) {

        // step. indexing
        QuerySort queryGroupSort = null;
        QueryFilter queryFilter = null;
        QueryLimit queryLimit = null;
        QuerySort queryProjectSort = null;
        // Slots 0 to 5 name the six possible levels from top to bottom, and getOffset turns a slot
        // into the index passed to call.rel. An optional node is read only when its flag is set,
        // so an absent node stays null.
        IndexHelper indexHelper = new IndexHelper(6);
        if (config.groupSort()) {
            queryGroupSort = (QuerySort) call.rel(indexHelper.getOffset(0));
        }
        QueryNode queryGroupOrProject = call.rel(indexHelper.getOffset(1));
        if (config.filter()) {
            queryFilter = (QueryFilter) call.rel(indexHelper.getOffset(2));
        }
        if (config.limit()) {
            queryLimit = (QueryLimit) call.rel(indexHelper.getOffset(3));
        }
        if (config.projectSort()) {
            queryProjectSort = (QuerySort) call.rel(indexHelper.getOffset(4));
        }
        QueryProject queryProject = (QueryProject) call.rel(indexHelper.getOffset(5));

        // step. compute reference
        List<Projection> bottomProjections = queryProject.getProjections();
        // reference[i] becomes true when something above reads bottom projection i by its alias.
        boolean[] reference = new boolean[bottomProjections.size()];
        // Plain shuttle that treats every field it meets as a read of a bottom projection's
        // output; it hands the planner's rule list to the shuttle through getRules.
        ProjectionShuttle projectionShuttle = new ProjectionShuttle() {

            @Override
            public List<QueryRule> getRules() {
                return call.getPlanner().getRules();
            }

            @Override
            public FieldProjection visit(FieldProjection projection) {
                addReference(bottomProjections, reference, projection);
                return projection;
            }
        };
        if (queryGroupOrProject instanceof QueryGroup) {
            QueryGroup queryTopGroup = (QueryGroup) queryGroupOrProject;
            List<Projection> group = queryTopGroup.getGroup();
            List<Projection> topProjection = queryTopGroup.getProjections();
            List<Condition> having = queryTopGroup.getHaving();
            // Used for the group sort and the having conditions, which may name the group's own
            // output aliases. A field that matches a top projection by alias refers to that output
            // and is not counted against the bottom select.
            ProjectionShuttle groupProjectionShuttle = (new ProjectionShuttle() {

                @Override
                public List<QueryRule> getRules() {
                    return call.getPlanner().getRules();
                }

                @Override
                public FieldProjection visit(FieldProjection projection) {
                    Projection isFind = findProjectionByAlias(topProjection, projection);
                    // 找不到，视为原始字段
                    if (isFind == null) {
                        addReference(bottomProjections, reference, projection);
                    }
                    return projection;
                }
            });
            if (queryGroupSort != null && CollectionUtils.isNotEmpty(queryGroupSort.getOrders())) {
                OrderShuttle orderShuttle = new OrderShuttle(groupProjectionShuttle);
                queryGroupSort.getOrders().forEach(order -> order.accept(orderShuttle));
            }
            if (CollectionUtils.isNotEmpty(having)) {
                ConditionShuttle conditionShuttle = new ConditionShuttle(groupProjectionShuttle);
                having.forEach(cond -> cond.accept(conditionShuttle));
            }
            // Top projections and group keys are read from the group's input, so they go through
            // the plain shuttle.
            if (CollectionUtils.isNotEmpty(topProjection)) {
                topProjection.forEach(projection -> projection.accept(projectionShuttle));
            }
            if (CollectionUtils.isNotEmpty(group)) {
                group.forEach(projection -> projection.accept(projectionShuttle));
            }
        } else {
            QueryProject queryTopProject = (QueryProject) queryGroupOrProject;
            // Over a plain top project, the upper sort is walked with the plain shuttle, without
            // the alias check used for a group.
            if (queryGroupSort != null && CollectionUtils.isNotEmpty(queryGroupSort.getOrders())) {
                OrderShuttle orderShuttle = new OrderShuttle(projectionShuttle);
                queryGroupSort.getOrders().forEach(order -> order.accept(orderShuttle));
            }
            List<Projection> topProjection = queryTopProject.getProjections();
            if (CollectionUtils.isNotEmpty(topProjection)) {
                topProjection.forEach(projection -> projection.accept(projectionShuttle));
            }
        }
        // The filter and the project sort sit between the top level and the bottom project, so
        // every field they name counts as a read of a bottom output.
        if (queryFilter != null && CollectionUtils.isNotEmpty(queryFilter.getFilter())) {
            ConditionShuttle conditionShuttle = new ConditionShuttle(projectionShuttle);
            queryFilter.getFilter().forEach(cond -> cond.accept(conditionShuttle));
        }
        if (queryProjectSort != null && CollectionUtils.isNotEmpty(queryProjectSort.getOrders())) {
            OrderShuttle orderShuttle = new OrderShuttle(projectionShuttle);
            queryProjectSort.getOrders().forEach(order -> order.accept(orderShuttle));
        }
        // Keeps the marked projections in their original order. Example: bottom select a, b, c
        // with top select a and a filter on c marks indexes 0 and 2, giving a, c. If every
        // projection is marked, nothing is removed and no transform is issued.
        List<Projection> newProjections = IntStream.range(0, bottomProjections.size()).filter(index -> reference[index]).mapToObj(bottomProjections::get).collect(Collectors.toList());

        // step. nothing to reduce
        if (newProjections.size() == bottomProjections.size()) {
            return;
        }

        // step. transform
        QueryNodeBuilders builders = new QueryNodeBuilders().scan(queryProject.getInput()).select(newProjections);
        if (queryProjectSort != null) {
            builders.sort(queryProjectSort.getOrders());
        }
        if (queryLimit != null) {
            builders.limit(queryLimit.getOffset(), queryLimit.getLimit());
        }
        if (queryFilter != null) {
            builders.filter(queryFilter.getFilter());
        }
        if (queryGroupOrProject instanceof QueryGroup) {
            QueryGroup queryTopGroup = (QueryGroup) queryGroupOrProject;
            builders = builders.group(queryTopGroup.getGroup(), queryTopGroup.getProjections(), queryTopGroup.getHaving());
        } else {
            QueryProject queryTopProject = (QueryProject) queryGroupOrProject;
            builders = builders.select(queryTopProject.getProjections());
        }
        if (queryGroupSort != null) {
            builders = builders.sort(queryGroupSort.getOrders());
        }
        call.transformTo(builders.build());

    }

    /**
     * Compares the field name against every projection's alias and marks all matches, so duplicate
     * aliases are kept together. A null field, or a name that matches no alias, leaves the array
     * unchanged.
     */
    private void addReference(List<Projection> projections, boolean[] reference, FieldProjection fieldProjection) {
        if (fieldProjection != null) {
            for (int i = 0; i < projections.size(); i++) {
                Projection projection = projections.get(i);
                String alias = ShuttleHelper.getAlias(projection);
                if (ComparatorUtils.equals(fieldProjection.getFieldName(), alias)) {
                    reference[i] = true;
                }
            }
        }
    }
}
