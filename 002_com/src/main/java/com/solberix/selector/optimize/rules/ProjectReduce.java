/*
 * Merges a project or group that sits directly on a plain project into one operator over the lower
 * project's input, and carries an optional sort above them. onMatch reads the matched nodes and
 * rewrites every field the upper operator reads (select list, group keys, having, sort keys) to
 * the name the lower project gives it. It then rebuilds scan, group or select, and sort with
 * QueryNodeBuilders and passes the result to transformTo. Config.toRules turns each operand
 * wrapper from ConfigBuilder into its own rule instance.
 */
package com.solberix.selector.optimize.rules;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.selector.optimize.plan.QueryRule;
import com.solberix.selector.optimize.plan.QueryRuleCall;
import com.solberix.selector.optimize.relation.QueryGroup;
import com.solberix.selector.optimize.relation.QueryNode;
import com.solberix.selector.optimize.relation.QueryProject;
import com.solberix.selector.optimize.relation.QuerySort;
import com.solberix.selector.optimize.shuttle.ConditionShuttle;
import com.solberix.selector.optimize.shuttle.OrderShuttle;
import com.solberix.selector.optimize.shuttle.ProjectionShuttle;
import com.solberix.selector.optimize.utils.ConfigBuilder;
import com.solberix.selector.optimize.utils.QueryNodeBuilders;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ProjectReduce extends AbstractProjectMergeRule<ProjectReduce.Config> {
    /**
     * Creates a ProjectReduce rule.
     *
     * @param config rule configuration
     */
    public ProjectReduce(Config config) {
        super(config);
    }

    /**
     * Reads the matched nodes in this order: the sort (only when the config enables groupSort),
     * the upper project or group, then the lower project, at offsets from IndexHelper. A field the
     * lower select list cannot resolve throws IllegalArgumentException before transformTo is
     * reached, so no rewritten plan is produced.
     */
    @Override
    public void onMatch(QueryRuleCall call) {
        QuerySort topSort = null;
        QueryRule<Config>.IndexHelper indexHelper = new QueryRule.IndexHelper(3);
        // topSort stays null for rule variants built without the sort operand, and the sort step
        // at the end is then skipped.
        if (config.groupSort()) {
            topSort = call.rel(indexHelper.getOffset(0));
        }
        QueryNode topProjectOrGroup = call.rel(indexHelper.getOffset(1));
        QueryProject bottomProject = call.rel(indexHelper.getOffset(2));

        List<Projection> bottomProjects = bottomProject.getProjections();
        // isSimple comes from the parent rule; when it rejects the lower select list, the plan is
        // left unchanged.
        if (!isSimple(bottomProjects)) {
            return;
        }
        assert topProjectOrGroup != null;
        // Maps a field read by the upper operator to the name the lower project gives it, and
        // keeps the alias the upper operator exposed. Example: a field amt with no alias whose
        // lookup yields price becomes FieldProjection(price, same type, alias amt). Non-field
        // projections go through the base class, which rebuilds them around the rewritten fields.
        ProjectionShuttle shuttle = new ProjectionShuttle() {
            @Override
            public List<QueryRule> getRules() {
                return call.getPlanner().getRules();
            }

            @Override
            public FieldProjection visit(FieldProjection projection) {
                String name = findProjectionReference(bottomProjects, projection);
                if (name == null) {
                    throw new IllegalArgumentException();
                }
                String alias = projection.getAlias();
                if (alias == null) {
                    alias = projection.getName();
                }
                return new FieldProjection(name, projection.getType(), alias);
            }
        };
        QueryNodeBuilders builders = new QueryNodeBuilders();
        //折叠底层的投影
        builders.scan(bottomProject.getInput());
        // Used for having and sort keys, which may name outputs of the upper operator itself, not
        // only columns of the lower project.
        ProjectionShuttle orderProjectShuttle;
        if (topProjectOrGroup instanceof QueryGroup) {
            QueryGroup topGroup = (QueryGroup) topProjectOrGroup;
            List<Projection> newProjections = topGroup.getProjections();
            orderProjectShuttle = new ProjectionShuttle() {
                @Override
                public List<QueryRule> getRules() {
                    return call.getPlanner().getRules();
                }

                @Override
                public FieldProjection visit(FieldProjection projection) {
                    // The lookup uses the group's original projections, not newProjections. A
                    // having or sort key that names a group output, such as an aggregate alias, is
                    // therefore kept as is and does not fail the lower lookup.
                    String groupFind = findProjectionReference(topGroup.getProjections(), projection);
                    if (groupFind != null) {
                        return projection;
                    }
                    String name = findProjectionReference(bottomProjects, projection);
                    if (name == null) {
                        throw new IllegalArgumentException();
                    }
                    String alias = projection.getAlias();
                    if (alias == null) {
                        alias = projection.getName();
                    }
                    return new FieldProjection(name, projection.getType(), alias);
                }
            };
            // An empty list is passed to the builder unchanged.
            if (CollectionUtils.isNotEmpty(newProjections)) {
                newProjections = newProjections.stream().map(p -> p.accept(shuttle)).collect(Collectors.toList());
            }
            List<Projection> newGroup = topGroup.getGroup();
            if (CollectionUtils.isNotEmpty(newGroup)) {
                newGroup = newGroup.stream().map(p -> p.accept(shuttle)).collect(Collectors.toList());
            }
            List<Condition> newHaving = topGroup.getHaving();
            if (CollectionUtils.isNotEmpty(newHaving)) {
                // Unlike the select list and group keys, having goes through orderProjectShuttle
                // because it may refer to group outputs.
                ConditionShuttle conditionShuttle = new ConditionShuttle(orderProjectShuttle);
                newHaving = newHaving.stream().map(p -> p.accept(conditionShuttle)).collect(Collectors.toList());
            }
            builders.group(newGroup, newProjections, newHaving);
        } else {
            // Without a group, sort keys that name a top project output column are kept; other
            // fields are rewritten with the same mapping as the select list.
            QueryProject topProject = (QueryProject) topProjectOrGroup;
            orderProjectShuttle = new ProjectionShuttle() {
                @Override
                public List<QueryRule> getRules() {
                    return call.getPlanner().getRules();
                }

                @Override
                public Projection visit(FieldProjection projection) {
                    if (findProjectionByAlias(topProject.getProjections(), projection) != null) {
                        return projection;
                    }
                    return shuttle.visit(projection);
                }
            };
            // The select list uses the plain mapping, so every field it reads must resolve in the
            // lower project.
            List<Projection> newProjections = topProject.getProjections().stream().map(p -> p.accept(shuttle)).collect(Collectors.toList());
            builders.select(newProjections);
        }
        if (topSort != null) {
            List<Order> newOrders = topSort.getOrders();
            if (CollectionUtils.isNotEmpty(newOrders)) {
                // Sort keys use whichever orderProjectShuttle the branch above built. With an
                // empty order list, the sort is still added with that list.
                OrderShuttle orderShuttle = new OrderShuttle(orderProjectShuttle);
                newOrders = newOrders.stream().map(order -> order.accept(orderShuttle)).collect(Collectors.toList());
            }
            builders.sort(newOrders);
        }
        // The builder calls above run bottom-up: scan of the lower input, then group or select,
        // then sort.
        call.transformTo(builders.build());
    }

    public static class Config extends AbstractProjectMergeRule.Config {
        public Config() {
        }

        public static Config DEFAULT = new Config();

        /**
         * Each ConfigOperand from ConfigBuilder.config yields its own fresh Config and
         * ProjectReduce. Only the QuerySort wrapper sets groupSort, and it sets the description to
         * S. The other two append GP and P with a dash, and the middle operand matches either a
         * QueryGroup or a QueryProject.
         */
        @Override
        public List<QueryRule> toRules() {
            List<ConfigBuilder.ConfigOperand<Config>> genConfig =
                    ConfigBuilder.config(
                            ConfigBuilder.wrap(QuerySort.class, ConfigBuilder.Type.SWITCH, config -> config
                                    .withGroupSort(true).withDescription("S").as(Config.class)),
                            ConfigBuilder.wrap(queryNode -> queryNode instanceof QueryGroup || queryNode instanceof QueryProject, ConfigBuilder.Type.FIXED, config -> config
                                    .withDescription(String.join("-", config.description(), "GP")).as(Config.class)),
                            ConfigBuilder.wrap(QueryProject.class, ConfigBuilder.Type.FIXED, config -> config
                                    .withDescription(String.join("-", config.description(), "P")).as(Config.class)));
            List<QueryRule> queryRules = new ArrayList<>();
            for (ConfigBuilder.ConfigOperand<Config> configOperand : genConfig) {
                // A new Config per operand means no variant starts from another variant's
                // settings.
                Config config = new Config();
                config = configOperand.apply(config);
                config.withQueryRuleOperand(configOperand);
                queryRules.add(new ProjectReduce(config));
            }
            return queryRules;
        }
    }
}
