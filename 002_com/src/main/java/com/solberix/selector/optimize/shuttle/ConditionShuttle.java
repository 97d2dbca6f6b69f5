/*
 * Rebuilds a condition tree with every projection inside it rewritten by the ProjectionShuttle
 * given to the constructor. Combined conditions recurse through ShuttleHelper with this same
 * shuttle. Single conditions are split by nested visitors into field conditions and subquery
 * conditions, and each case builds a new condition of the same kind from the rewritten projection
 * and the original operands. Subquery tables are not rewritten by the projection shuttle; they are
 * run through the optimizer with the core default rules instead.
 */
package com.solberix.selector.optimize.shuttle;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.condition.SubQueryCondition;
import com.solberix.api.criterion.condition.SubQueryConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.ExistsSubQueryCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.InSubQueryCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.selector.optimize.rules.CoreRules;
import com.solberix.selector.optimize.utils.QueryOptimizeUtils;

import java.util.List;

public class ConditionShuttle implements ConditionVisitor<Condition> {
    /**
     * Every nested visitor below shares this shuttle, so the same field mapping applies at every
     * depth of the tree.
     */
    private ProjectionShuttle projectionShuttle;

    public ConditionShuttle(ProjectionShuttle projectionShuttle) {
        this.projectionShuttle = projectionShuttle;
    }

    @Override
    public Condition visit(CombinedCondition condition) {
        // Children are visited with this instance, so nesting of any depth keeps the same mapping;
        // the operator is copied.
        List<Condition> conditions = ShuttleHelper.shuttleConditions(condition.getConditions(), this);
        return new CombinedCondition(conditions, condition.getOperator());
    }

    @Override
    public Condition visit(SingleCondition condition) {
        // Dispatches twice: accept picks the FieldCondition or SubQueryCondition branch, and each
        // branch dispatches again to the concrete class.
        return condition.accept(new SingleConditionVisitor<Condition>() {
            @Override
            public Condition visit(FieldCondition condition) {
                return condition.accept(new FieldConditionVisitor<Condition>() {
                    @Override
                    public Condition visit(NullCondition condition) {
                        return new NullCondition(ShuttleHelper.shuttleProjection(condition.getProjection(), projectionShuttle));
                    }

                    @Override
                    public Condition visit(NotNullCondition condition) {
                        return new NotNullCondition(ShuttleHelper.shuttleProjection(condition.getProjection(), projectionShuttle));
                    }

                    @Override
                    public Condition visit(InCondition condition) {
                        // The value list is passed to the new condition unchanged; only the tested
                        // projection is rewritten.
                        return new InCondition(ShuttleHelper.shuttleProjection(condition.getProjection(), projectionShuttle), condition.getValues());
                    }

                    @Override
                    public Condition visit(NotInCondition condition) {
                        return new NotInCondition(ShuttleHelper.shuttleProjection(condition.getProjection(), projectionShuttle), condition.getValues());
                    }

                    @Override
                    public Condition visit(CompareCondition condition) {
                        // The compared value goes through parseValue because it may be another
                        // projection, such as in a comparison of two columns, and then needs the
                        // same rewrite.
                        return new CompareCondition(ShuttleHelper.shuttleProjection(condition.getProjection(), projectionShuttle),
                                condition.getComparator(), parseValue(condition.getValue()));
                    }

                    @Override
                    public Condition visit(CompareAvgCondition condition) {
                        // Carries no operand value, so only the projection and the comparator go
                        // into the new condition.
                        return new CompareAvgCondition(ShuttleHelper.shuttleProjection(condition.getProjection(), projectionShuttle),
                                condition.getComparator());
                    }

                    @Override
                    public Condition visit(BetweenCondition condition) {
                        // The bounds are kept as given and do not pass through parseValue; only
                        // the tested projection is rewritten.
                        return new BetweenCondition(ShuttleHelper.shuttleProjection(condition.getProjection(), projectionShuttle), condition.getMinValue(), condition.getMaxValue());
                    }

                    @Override
                    public Condition visit(NotBetweenCondition condition) {
                        return new NotBetweenCondition(ShuttleHelper.shuttleProjection(condition.getProjection(), projectionShuttle), condition.getMinValue(), condition.getMaxValue());
                    }

                    @Override
                    public Condition visit(TrueCondition condition) {
                        // True and false conditions still hold a projection, and it is rewritten
                        // like the others.
                        return new TrueCondition(ShuttleHelper.shuttleProjection(condition.getProjection(), projectionShuttle));
                    }

                    @Override
                    public Condition visit(FalseCondition condition) {
                        return new FalseCondition(ShuttleHelper.shuttleProjection(condition.getProjection(), projectionShuttle));
                    }

                    @Override
                    public Condition visit(TopBottomNCondition condition) {
                        // N and the top flag are copied; only the ranked projection is rewritten.
                        return new TopBottomNCondition(ShuttleHelper.shuttleProjection(condition.getProjection(), projectionShuttle),
                                condition.getN(), condition.isTop());
                    }
                });
            }

            @Override
            public Condition visit(SubQueryCondition condition) {
                return condition.accept(new SubQueryConditionVisitor<Condition>() {
                    @Override
                    public Condition visit(InSubQueryCondition condition) {
                        Projection projection = ShuttleHelper.shuttleProjection(condition.getProjection(), projectionShuttle);
                        // The subquery is optimized on its own with CoreRules.defaultRules(), not
                        // with the enclosing planner's rules, and the projection shuttle is not
                        // applied inside it.
                        Table optimize = QueryOptimizeUtils.optimize(condition.getTable(), CoreRules.defaultRules());
                        return new InSubQueryCondition(projection, optimize);
                    }

                    @Override
                    public Condition visit(ExistsSubQueryCondition condition) {
                        // Exists carries a list of projections, and ShuttleHelper returns an empty
                        // list as is.
                        List<Projection> projections = ShuttleHelper.shuttleProjections(condition.getProjections(), projectionShuttle);
                        Table optimize = QueryOptimizeUtils.optimize(condition.getTable(), CoreRules.defaultRules());
                        return new ExistsSubQueryCondition(projections, optimize);
                    }
                });
            }
        });
    }

    /**
     * Only values that are projections are rewritten; literals come back as the same object.
     */
    private Object parseValue(Object value) {
        if (value instanceof Projection) {
            return ShuttleHelper.shuttleProjection((Projection) value, projectionShuttle);
        }
        return value;
    }
}
