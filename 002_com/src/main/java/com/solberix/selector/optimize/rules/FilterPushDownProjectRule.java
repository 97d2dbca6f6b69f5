/*
 * This rule matches a filter above a projection made only of plain field projections and swaps the
 * two, so the filter runs on the projection's input. Each field reference in the filter is renamed
 * from the projection's output alias to the underlying field name, keeping its type and alias. The
 * same projection list then goes back on top.
 */
package com.solberix.selector.optimize.rules;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.selector.optimize.plan.QueryRule;
import com.solberix.selector.optimize.plan.QueryRuleCall;
import com.solberix.selector.optimize.relation.QueryFilter;
import com.solberix.selector.optimize.relation.QueryNode;
import com.solberix.selector.optimize.relation.QueryProject;
import com.solberix.selector.optimize.shuttle.ConditionShuttle;
import com.solberix.selector.optimize.shuttle.ProjectionShuttle;
import com.solberix.selector.optimize.utils.QueryNodeBuilders;
import com.fr.third.guava.collect.ImmutableList;

import java.util.List;
import java.util.stream.Collectors;

/**
 * filter placed above project node;
 * when all field in where condition reference to bottom project field in filter node can move to project node bottom;
 * 将里层的project向上推;只有当filter里面全是都是project的属性的时候才可以向下推;
 */
public class FilterPushDownProjectRule extends AbstractProjectMergeRule {


    public FilterPushDownProjectRule(QueryRule.Config config) {
        super(config);
    }

    @Override
    public void onMatch(QueryRuleCall call) {
        QueryFilter filter = (QueryFilter) call.rel(0);
        QueryProject bottomProject = (QueryProject) call.rel(1);
        List<Projection> bottomProjects = bottomProject.getProjections();
        // A computed projection has no single source field to rename to, so any computed
        // projection, or an empty list, makes the rule step aside.
        if (!isSimple(bottomProjects)) {
            return;
        }
        List<Projection> projections = bottomProject.getProjections();
        ProjectionShuttle shuttle = new ProjectionShuttle() {

            @Override
            public List<QueryRule> getRules() {
                return call.getPlanner().getRules();
            }

            @Override
            public FieldProjection visit(FieldProjection projection) {
                // Example: with the bottom projection field amt aliased a, a filter reference to a
                // becomes a reference to amt.
                String name = findProjectionReference(projections, projection);
                if (name == null) {
                    // A reference that matches no alias in the projection list cannot be
                    // rewritten, so the whole rule call fails with this exception.
                    throw new IllegalArgumentException();
                }
                return new FieldProjection(name, projection.getType(), projection.getAlias());
            }
        };
        ConditionShuttle conditionShuttle = new ConditionShuttle(shuttle);
        List<Condition> conditions = filter.getFilter().stream()
                .map(condition -> condition.accept(conditionShuttle))
                .collect(Collectors.toList());
        // The filter sits directly on the old input and the unchanged projections go on top, so
        // the output columns stay as before.
        QueryNode build = new QueryNodeBuilders()
                .scan(bottomProject.getInput())
                .filter(conditions)
                .select(projections)
                .build();
        call.transformTo(build);
    }


    public static class Config extends QueryRule.Config {
        public static Config DEFAULT = new Config().withOperandSupplier(b ->
                b.operand(QueryFilter.class).oneInput(b0 -> b0.operand(QueryProject.class).anyInputs()))
                .as(Config.class);

        @Override
        public List<QueryRule> toRules() {
            return ImmutableList.of(new FilterPushDownProjectRule(this));
        }
    }
}
