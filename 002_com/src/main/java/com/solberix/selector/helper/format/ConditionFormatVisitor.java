/*
 * Rebuilds a criterion-API condition tree, passing every projection through a shared
 * ProjectionFormatVisitor and every subquery table through a table-mapping function. The generic
 * visit methods for single, field and subquery conditions send the call back into the condition
 * with this seen as the narrower visitor, so the overload for the concrete type builds the copy.
 * Operators, comparators, literal values and bounds carry over unchanged; only projections and
 * tables change. Beyond its two collaborators the visitor holds no state, so one instance can
 * format many conditions.
 */
package com.solberix.selector.helper.format;

import com.solberix.api.criterion.BaseRestrictions;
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

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ConditionFormatVisitor implements ConditionVisitor<Condition>
        , FieldConditionVisitor<Condition>, SingleConditionVisitor<Condition>,
        SubQueryConditionVisitor<Condition> {
    /**
     * ProjectionFormatVisitor creates instances of this class for aggregate filter conditions and
     * passes itself in here, so conditions and projections are renamed with the same maps.
     */
    private ProjectionFormatVisitor projectionFormatVisitor;
    private Function<Table, Table> howToFormatTable;

    public ConditionFormatVisitor(ProjectionFormatVisitor projectionFormatVisitor, Function<Table, Table> howToFormatTable) {
        this.projectionFormatVisitor = projectionFormatVisitor;
        this.howToFormatTable = howToFormatTable;
    }

    @Override
    public Condition visit(CombinedCondition condition) {
        // Children are formatted in list order and recombined with the original operator, so
        // nesting and operator grouping stay as they were.
        List<Condition> conditions = condition.getConditions().stream().map(condition1 -> condition1.accept(this)).collect(Collectors.toList());
        return new CombinedCondition(conditions, condition.getOperator());
    }

    @Override
    public Condition visit(SingleCondition condition) {
        // Re-dispatch through the condition itself: the cast makes accept take the
        // SingleConditionVisitor view, so the overload for the concrete single condition runs
        // instead of this generic one.
        return condition.accept((SingleConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(FieldCondition condition) {
        // Same re-dispatch as above, through the FieldConditionVisitor view.
        return condition.accept((FieldConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(NullCondition condition) {
        Projection projection = generateProjection(condition.getProjection());
        return BaseRestrictions.isNull(projection);
    }

    @Override
    public Condition visit(NotNullCondition condition) {
        Projection projection = generateProjection(condition.getProjection());
        return BaseRestrictions.isNotNull(projection);
    }

    @Override
    public Condition visit(InCondition condition) {
        Projection projection = generateProjection(condition.getProjection());
        // The value list is reused as is and only the tested projection is rewritten; NotIn below
        // works the same way.
        return BaseRestrictions.in(projection, condition.getValues());

    }

    @Override
    public Condition visit(NotInCondition condition) {
        Projection projection = generateProjection(condition.getProjection());
        return BaseRestrictions.notIn(projection, condition.getValues());
    }

    @Override
    public Condition visit(CompareCondition condition) {
        Projection leftValue = generateProjection(condition.getProjection());
        Object value = condition.getValue();
        // The right-hand side may be a literal or another projection, and only a projection is
        // rewritten. A comparison between two columns has both names mapped, while a literal such
        // as 5 passes through.
        if (value instanceof Projection) {
            value = generateProjection((Projection) value);
        }
        return BaseRestrictions.compare(leftValue, condition.getComparator(), value);
    }

    @Override
    public Condition visit(CompareAvgCondition condition) {
        Projection projection = generateProjection(condition.getProjection());
        return BaseRestrictions.compareAvg(projection, condition.getComparator());
    }

    @Override
    public Condition visit(BetweenCondition condition) {
        Projection projection = generateProjection(condition.getProjection());
        // Both bounds are literals carried over unchanged.
        return BaseRestrictions.between(projection, condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public Condition visit(NotBetweenCondition condition) {
        Projection projection = generateProjection(condition.getProjection());
        return BaseRestrictions.notBetween(projection, condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public Condition visit(TrueCondition condition) {
        Projection projection = generateProjection(condition.getProjection());
        return BaseRestrictions.isTrue(projection);
    }

    @Override
    public Condition visit(FalseCondition condition) {
        Projection projection = generateProjection(condition.getProjection());
        return BaseRestrictions.isFalse(projection);
    }

    @Override
    public Condition visit(TopBottomNCondition condition) {
        Projection projection = generateProjection(condition.getProjection());
        // N and the top-or-bottom flag are copied, and only the ranked projection is rewritten.
        return BaseRestrictions.topOrBottomN(projection, condition.getN(), condition.isTop());
    }

    @Override
    public Condition visit(SubQueryCondition condition) {
        // Same re-dispatch, through the SubQueryConditionVisitor view.
        return condition.accept((SubQueryConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(InSubQueryCondition condition) {
        Projection projection = condition.getProjection().accept(projectionFormatVisitor);
        // The subquery's table goes through the table mapping, while the tested projection uses
        // the same projection visitor as the rest of the tree.
        Table table = howToFormatTable.apply(condition.getTable());
        return new InSubQueryCondition(projection, table);
    }

    @Override
    public Condition visit(ExistsSubQueryCondition condition) {
        // Each projection in the exists list is rewritten in order before the table is mapped.
        List<Projection> innerProjection = condition.getProjections().stream().map(projection -> projection.accept(projectionFormatVisitor)).collect(Collectors.toList());
        Table table = howToFormatTable.apply(condition.getTable());
        return new ExistsSubQueryCondition(innerProjection, table);
    }

    /**
     * Single point where the projections of non-subquery conditions are rewritten.
     */
    private Projection generateProjection(Projection projection) {
        return projection.accept(projectionFormatVisitor);
    }
}
