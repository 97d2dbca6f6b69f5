/*
 * Rebuilds a selector condition tree in which each leaf's dimension has passed through
 * DimensionUtils.checkFormula before the leaf is recreated with the matching BaseDimRestrictions
 * factory. Comparators, values, bounds and the top-N settings are copied from the original leaf.
 * Combined conditions recurse into each child with this same visitor and are joined again by and
 * or or. SingleCondition and FieldCondition entries dispatch back to the typed leaf methods
 * through casts of this. Nothing is stored between calls, so one instance can be reused.
 */
package com.solberix.selector.helper.visitor;

import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleCondition;
import com.solberix.selector.api.condition.SingleConditionVisitor;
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
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class FormulaParserVisitor implements ConditionVisitor<Condition>, SingleConditionVisitor<Condition>, FieldConditionVisitor<Condition> {
    @Override
    public Condition visit(CombinedCondition combinedCondition) {
        final List<Condition> conditions = combinedCondition.getConditions();
        // Starts as an empty list, so the and/or factory always receives a list even when the
        // original has no children.
        List<Condition> conditionList = new ArrayList<>();
        // When isNotEmpty reports false, no child is visited and the combined condition is rebuilt
        // with the empty list. For example, an AND with no children still comes back as and() over
        // zero conditions.
        if (CollectionUtils.isNotEmpty(conditions)) {
            conditionList = conditions.stream().map(condition -> condition.accept(this)).collect(Collectors.toList());
        }
        // Only isAnd is read from the original; the rebuilt children take the place of the old
        // ones.
        return combinedCondition.isAnd() ? BaseDimRestrictions.and(conditionList) : BaseDimRestrictions.or(conditionList);

    }

    @Override
    public Condition visit(SingleCondition condition) {
        // The cast makes accept use its SingleConditionVisitor form, so control comes back into
        // one of the typed leaf visit methods below.
        return condition.accept((SingleConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(FieldCondition condition) {
        return condition.accept((FieldConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(NullCondition condition) {
        // checkFormula is applied to the dimension alone; the leaf kind is kept, so a null check
        // stays a null check on the returned dimension.
        return BaseDimRestrictions.isNull(DimensionUtils.checkFormula(condition.getDimension()));
    }

    @Override
    public Condition visit(NotNullCondition condition) {
        return BaseDimRestrictions.isNotNull(DimensionUtils.checkFormula(condition.getDimension()));

    }

    @Override
    public Condition visit(StringNullCondition condition) {
        return BaseDimRestrictions.isStringNull(DimensionUtils.checkFormula(condition.getDimension()));

    }

    @Override
    public Condition visit(StringNotNullCondition condition) {
        return BaseDimRestrictions.isStringNotNull(DimensionUtils.checkFormula(condition.getDimension()));

    }

    @Override
    public Condition visit(InCondition condition) {
        // The value list is taken from the original condition; only the dimension is passed
        // through checkFormula.
        return BaseDimRestrictions.in(DimensionUtils.checkFormula(condition.getDimension()), condition.getValues());

    }

    @Override
    public Condition visit(NotInCondition condition) {
        return BaseDimRestrictions.notIn(DimensionUtils.checkFormula(condition.getDimension()), condition.getValues());

    }

    @Override
    public Condition visit(CompareCondition condition) {
        // The comparator and value are carried over unchanged.
        return BaseDimRestrictions.compare(DimensionUtils.checkFormula(condition.getDimension()), condition.getComparator(), condition.getValue());

    }

    @Override
    public Condition visit(CompareAvgCondition condition) {
        return BaseDimRestrictions.compareAvg(DimensionUtils.checkFormula(condition.getDimension()), condition.getComparator());

    }

    @Override
    public Condition visit(BetweenCondition condition) {
        // The minimum and maximum bounds are passed in the same order they were read.
        return BaseDimRestrictions.between(DimensionUtils.checkFormula(condition.getDimension()), condition.getMinValue(), condition.getMaxValue());

    }

    @Override
    public Condition visit(NotBetweenCondition condition) {
        return BaseDimRestrictions.notBetween(DimensionUtils.checkFormula((condition.getDimension())), condition.getMinValue(), condition.getMaxValue());

    }

    @Override
    public Condition visit(TrueCondition condition) {
        return BaseDimRestrictions.isTrue(DimensionUtils.checkFormula(condition.getDimension()));
    }

    @Override
    public Condition visit(FalseCondition condition) {
        return BaseDimRestrictions.isFalse(DimensionUtils.checkFormula(condition.getDimension()));
    }

    @Override
    public Condition visit(TopBottomNCondition condition) {
        // n, the top/bottom flag and the global flag are kept as they are.
        return BaseDimRestrictions.topOrBottomN(DimensionUtils.checkFormula(condition.getDimension()), condition.getN(), condition.isTop(), condition.isGlobal());
    }
}
