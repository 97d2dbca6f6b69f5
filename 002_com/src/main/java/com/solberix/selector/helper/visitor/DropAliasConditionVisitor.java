/*
 * Rebuilds a selector condition tree so that every leaf's dimension has passed through
 * DimensionUtils.copyAndSetAliasNull. Operators, values and flags are carried over from the
 * original leaf. A combined condition is rebuilt by visiting each child with this same visitor and
 * rejoining the results with and or or, as isAnd says. SingleCondition and FieldCondition entries
 * dispatch back into the typed leaf methods here. All output conditions are built through
 * BaseDimRestrictions factories, so the tree has the same shape as the input. The visitor keeps no
 * state, so one instance can be reused across trees.
 */
package com.solberix.selector.helper.visitor;

import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleCondition;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.condition.BetweenCondition;
import com.solberix.selector.impl.condition.CombinedCondition;
import com.solberix.selector.impl.condition.CompareAvgCondition;
import com.solberix.selector.impl.condition.CompareCondition;
import com.solberix.selector.impl.condition.FalseCondition;
import com.solberix.selector.impl.condition.InCondition;
import com.solberix.selector.impl.condition.NotBetweenCondition;
import com.solberix.selector.impl.condition.NotInCondition;
import com.solberix.selector.impl.condition.NotNullCondition;
import com.solberix.selector.impl.condition.NullCondition;
import com.solberix.selector.impl.condition.StringNotNullCondition;
import com.solberix.selector.impl.condition.StringNullCondition;
import com.solberix.selector.impl.condition.TopBottomNCondition;
import com.solberix.selector.impl.condition.TrueCondition;
import com.solberix.selector.translator.utils.DimensionUtils;

import java.util.List;
import java.util.stream.Collectors;

public class DropAliasConditionVisitor implements ConditionVisitor<Condition>, SingleConditionVisitor<Condition>, FieldConditionVisitor<Condition> {
    public DropAliasConditionVisitor() {
    }

    @Override
    public Condition visit(CombinedCondition condition) {
        // getConditions() is streamed directly, so it must not be null. Children keep their order,
        // and each one is rewritten recursively, including nested combined conditions.
        List<Condition> conditions = condition.getConditions().stream().map(value -> value.accept(this)).collect(Collectors.toList());
        // The and/or choice comes only from isAnd. The rebuilt children replace the originals and
        // no other property is carried over.
        return condition.isAnd()? BaseDimRestrictions.and(conditions):BaseDimRestrictions.or(conditions);
    }

    @Override
    public Condition visit(SingleCondition condition) {
        // The cast chooses the SingleConditionVisitor form of accept, so the condition dispatches
        // back to one of the typed leaf visit methods below rather than to this method.
        return condition.accept((SingleConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(NullCondition condition) {
        // Each leaf method follows the same two steps: the dimension goes through
        // copyAndSetAliasNull, then the matching BaseDimRestrictions factory is called with the
        // original condition's remaining fields.
        Dimension dimension = DimensionUtils.copyAndSetAliasNull(condition.getDimension());
        return BaseDimRestrictions.isNull(dimension);
    }

    @Override
    public Condition visit(NotNullCondition condition) {
        Dimension dimension = DimensionUtils.copyAndSetAliasNull(condition.getDimension());
        return BaseDimRestrictions.isNotNull(dimension);
    }

    @Override
    public Condition visit(StringNullCondition condition) {
        Dimension dimension = DimensionUtils.copyAndSetAliasNull(condition.getDimension());
        return BaseDimRestrictions.isStringNull(dimension);
    }

    @Override
    public Condition visit(StringNotNullCondition condition) {
        Dimension dimension = DimensionUtils.copyAndSetAliasNull(condition.getDimension());
        return BaseDimRestrictions.isStringNotNull(dimension);
    }

    @Override
    public Condition visit(InCondition condition) {
        Dimension dimension = DimensionUtils.copyAndSetAliasNull(condition.getDimension());
        // The values are taken from the original condition as they are; only the dimension
        // argument differs.
        return BaseDimRestrictions.in(dimension, condition.getValues());
    }

    @Override
    public Condition visit(NotInCondition condition) {
        Dimension dimension = DimensionUtils.copyAndSetAliasNull(condition.getDimension());
        return BaseDimRestrictions.notIn(dimension, condition.getValues());
    }

    @Override
    public Condition visit(CompareCondition condition) {
        Dimension dimension = DimensionUtils.copyAndSetAliasNull(condition.getDimension());
        // The comparator and comparison value are kept unchanged.
        return BaseDimRestrictions.compare(dimension, condition.getComparator(), condition.getValue());
    }

    @Override
    public Condition visit(CompareAvgCondition condition) {
        Dimension dimension = DimensionUtils.copyAndSetAliasNull(condition.getDimension());
        // Only the comparator is carried over; this condition has no literal value.
        return BaseDimRestrictions.compareAvg(dimension, condition.getComparator());
    }

    @Override
    public Condition visit(BetweenCondition condition) {
        Dimension dimension = DimensionUtils.copyAndSetAliasNull(condition.getDimension());
        return BaseDimRestrictions.between(dimension, condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public Condition visit(NotBetweenCondition condition) {
        Dimension dimension = DimensionUtils.copyAndSetAliasNull(condition.getDimension());
        return BaseDimRestrictions.notBetween(dimension, condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public Condition visit(TrueCondition condition) {
        Dimension dimension = DimensionUtils.copyAndSetAliasNull(condition.getDimension());
        return BaseDimRestrictions.isTrue(dimension);
    }

    @Override
    public Condition visit(FalseCondition condition) {
        Dimension dimension = DimensionUtils.copyAndSetAliasNull(condition.getDimension());
        return BaseDimRestrictions.isFalse(dimension);
    }

    @Override
    public Condition visit(TopBottomNCondition condition) {
        Dimension dimension = DimensionUtils.copyAndSetAliasNull(condition.getDimension());
        // The n count, the top/bottom flag and the global flag are all carried over as they are.
        return BaseDimRestrictions.topOrBottomN(dimension, condition.getN(), condition.isTop(), condition.isGlobal());
    }

    @Override
    public Condition visit(FieldCondition condition) {
        // As with SingleCondition, the cast routes field conditions back to the typed leaf methods
        // of this class.
        return condition.accept((FieldConditionVisitor<Condition>) this);
    }
}
