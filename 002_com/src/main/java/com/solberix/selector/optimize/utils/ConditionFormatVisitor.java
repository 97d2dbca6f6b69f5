/*
 * Rebuilds a condition tree, sending every projection through one supplied function and every
 * subquery table through another, while values, comparators, operators and N are carried over
 * unchanged. The general condition kinds are dispatched again through the narrower visitor
 * interfaces, combined conditions are rebuilt recursively, and each leaf condition is created anew
 * through BaseRestrictions or a constructor. The input tree is not modified; a new condition is
 * returned.
 */
package com.solberix.selector.optimize.utils;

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

public class ConditionFormatVisitor implements ConditionVisitor<Condition>, FieldConditionVisitor<Condition>,
        SingleConditionVisitor<Condition>, SubQueryConditionVisitor<Condition> {

    /**
     * Rewrites each projection found in a condition, including a projection that stands on the
     * right side of a comparison.
     */
    private Function<Projection, Projection> howToFormatField;
    /**
     * Rewrites the table of a subquery condition; it is used only by the in-subquery and exists
     * visits.
     */
    private Function<Table, Table> howToFormatTable;

    public ConditionFormatVisitor(Function<Projection, Projection> howToFormatField, Function<Table, Table> howToFormatTable) {
        this.howToFormatField = howToFormatField;
        this.howToFormatTable = howToFormatTable;
    }

    @Override
    public Condition visit(CombinedCondition condition) {
        // Child order is kept, and the recursion through this visitor handles combined conditions
        // nested to any depth.
        List<Condition> conditions = condition.getConditions().stream()
                .map(subCondition -> subCondition.accept(this)).collect(Collectors.toList());
        return new CombinedCondition(conditions, condition.getOperator());
    }

    @Override
    public Condition visit(SingleCondition condition) {
        // The cast picks the accept overload that takes a SingleConditionVisitor, so the call
        // lands in one of the leaf visits below instead of coming back here.
        return condition.accept((SingleConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(FieldCondition condition) {
        // Same double dispatch as above, through the field-condition visitor.
        return condition.accept((FieldConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(NullCondition condition) {
        Projection projection = formatProjection(condition.getProjection());
        return BaseRestrictions.isNull(projection);
    }

    @Override
    public Condition visit(NotNullCondition condition) {
        Projection projection = formatProjection(condition.getProjection());
        return BaseRestrictions.isNotNull(projection);
    }

    @Override
    public Condition visit(InCondition condition) {
        Projection projection = formatProjection(condition.getProjection());
        // Only the projection is rewritten; the list of values is passed on as it is.
        return BaseRestrictions.in(projection, condition.getValues());
    }

    @Override
    public Condition visit(NotInCondition condition) {
        Projection projection = formatProjection(condition.getProjection());
        return BaseRestrictions.notIn(projection, condition.getValues());
    }

    @Override
    public Condition visit(CompareCondition condition) {
        Projection leftProjection = formatProjection(condition.getProjection());
        Object rightValue = condition.getValue();
        // The right side can be a literal or a projection, and only a projection is rewritten. A
        // field compared with another field has both sides rewritten, while a field compared with
        // 5 keeps the 5.
        if (rightValue instanceof Projection) {
            rightValue = formatProjection((Projection) rightValue);
        }
        return BaseRestrictions.compare(leftProjection, condition.getComparator(), rightValue);
    }

    @Override
    public Condition visit(CompareAvgCondition condition) {
        Projection projection = formatProjection(condition.getProjection());
        // Comparing against the average rewrites only the projection; the comparator is kept.
        return BaseRestrictions.compareAvg(projection, condition.getComparator());
    }

    @Override
    public Condition visit(BetweenCondition condition) {
        Projection projection = formatProjection(condition.getProjection());
        // The bounds are values, so they are passed on without rewriting.
        return BaseRestrictions.between(projection, condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public Condition visit(NotBetweenCondition condition) {
        Projection projection = formatProjection(condition.getProjection());
        return BaseRestrictions.notBetween(projection, condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public Condition visit(TrueCondition condition) {
        // A true or false condition tests a projection, so that projection is rewritten like any
        // other.
        Projection projection = formatProjection(condition.getProjection());
        return BaseRestrictions.isTrue(projection);
    }

    @Override
    public Condition visit(FalseCondition condition) {
        Projection projection = formatProjection(condition.getProjection());
        return BaseRestrictions.isFalse(projection);
    }

    @Override
    public Condition visit(TopBottomNCondition condition) {
        Projection projection = formatProjection(condition.getProjection());
        // The N count and the top-or-bottom choice are kept as they are.
        return BaseRestrictions.topOrBottomN(projection, condition.getN(), condition.isTop());
    }

    @Override
    public Condition visit(SubQueryCondition condition) {
        // The cast routes the call through the subquery visitor, so it reaches the in or exists
        // visit.
        return condition.accept((SubQueryConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(InSubQueryCondition condition) {
        Projection projection = formatProjection(condition.getProjection());
        // The projection and the subquery's table are rewritten by separate functions,
        // independently of each other.
        Table table = this.howToFormatTable.apply(condition.getTable());
        return new InSubQueryCondition(projection, table);
    }

    @Override
    public Condition visit(ExistsSubQueryCondition condition) {
        // Each projection of the exists condition is rewritten in order.
        List<Projection> innerProjection = condition.getProjections().stream().map(this::formatProjection).collect(Collectors.toList());
        Table table = this.howToFormatTable.apply(condition.getTable());
        return new ExistsSubQueryCondition(innerProjection, table);
    }

    /**
     * The only path to the field function, so every projection is rewritten the same way.
     */
    private Projection formatProjection(Projection originalProjection) {
        return this.howToFormatField.apply(originalProjection);
    }

}
