/*
 * Converts a selector condition tree into base criterion conditions. Combined conditions convert
 * each child through this same visitor and join the results with and or or. Single and field
 * conditions are sent back through the narrower visitor interface, so each leaf type reaches its
 * own method. Each leaf turns its dimension into a projection with
 * ProjectionConvertUtils.parseDisProjection and the shared alias function, then builds the
 * matching BaseRestrictions condition; compare-to-average and top/bottom-N are rejected.
 */
package com.solberix.selector.helper.visitor;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleCondition;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.helper.ConditionHelper;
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
import com.solberix.selector.translator.utils.ProjectionConvertUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class BIConditionConvertVisitor implements ConditionVisitor<Condition>, SingleConditionVisitor<Condition>, FieldConditionVisitor<Condition> {

    /**
     * Maps a dimension to the column alias it has in the table being filtered; it is the only
     * state and every leaf passes it to parseDisProjection.
     */
    private Function<Dimension, String> findAlias;

    public BIConditionConvertVisitor(Function<Dimension, String> findAlias) {
        this.findAlias = findAlias;
    }

    @Override
    public Condition visit(CombinedCondition combinedCondition) {
        List<com.solberix.selector.api.condition.Condition> conditions = combinedCondition.getConditions();
        // Starts as an empty list so an empty combined condition still yields an and or or over no
        // children rather than passing null.
        List<Condition> conditionList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(conditions)) {
            // Children are converted in their original order, and nested combined conditions
            // become nested and/or conditions through recursion.
            conditionList = conditions.stream().map(condition -> condition.accept(this)).collect(Collectors.toList());
        }
        // isAnd decides the join; any combined condition that is not and is treated as or.
        return combinedCondition.isAnd() ? BaseRestrictions.and(conditionList) : BaseRestrictions.or(conditionList);
    }

    @Override
    public Condition visit(SingleCondition condition) {
        // The cast picks the SingleConditionVisitor overload of accept, needed because this class
        // implements all three visitor interfaces.
        return condition.accept((SingleConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(FieldCondition condition) {
        // Same dispatch as above, through the FieldConditionVisitor overload.
        return condition.accept((FieldConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(NullCondition condition) {
        // Every leaf below resolves its dimension with the same call and the same trailing null
        // argument, so they all name columns the same way.
        return BaseRestrictions.isNull(ProjectionConvertUtils.parseDisProjection(condition.getDimension(), findAlias, null));
    }

    @Override
    public Condition visit(NotNullCondition condition) {
        return BaseRestrictions.isNotNull(ProjectionConvertUtils.parseDisProjection(condition.getDimension(), findAlias, null));
    }

    @Override
    public Condition visit(StringNullCondition condition) {
        return BaseRestrictions.isStringNull(ProjectionConvertUtils.parseDisProjection(condition.getDimension(), findAlias, null));
    }

    @Override
    public Condition visit(StringNotNullCondition condition) {
        return BaseRestrictions.isStringNotNull(ProjectionConvertUtils.parseDisProjection(condition.getDimension(), findAlias, null));
    }

    @Override
    public Condition visit(InCondition condition) {
        // The value collection is passed on unchanged; notIn below does the same.
        return BaseRestrictions.in(ProjectionConvertUtils.parseDisProjection(condition.getDimension(), findAlias, null), condition.getValues());
    }

    @Override
    public Condition visit(NotInCondition condition) {
        return BaseRestrictions.notIn(ProjectionConvertUtils.parseDisProjection(condition.getDimension(), findAlias, null), condition.getValues());
    }

    @Override
    public Condition visit(CompareCondition condition) {
        // The selector comparator is mapped to the base comparator type by ConditionHelper before
        // the compare restriction is built.
        return BaseRestrictions.compare(ProjectionConvertUtils.parseDisProjection(condition.getDimension(), findAlias, null), ConditionHelper.toBaseComparator(condition.getComparator()), condition.getValue());
    }

    @Override
    public Condition visit(CompareAvgCondition condition) {
        // Compare-to-average cannot be expressed here, so callers must keep such conditions out of
        // trees passed to this visitor.
        throw new UnsupportedOperationException();
    }

    @Override
    public Condition visit(BetweenCondition condition) {
        // Minimum and maximum are passed in that order; notBetween below does the same.
        return BaseRestrictions.between(ProjectionConvertUtils.parseDisProjection(condition.getDimension(), findAlias, null), condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public Condition visit(NotBetweenCondition condition) {
        return BaseRestrictions.notBetween(ProjectionConvertUtils.parseDisProjection(condition.getDimension(), findAlias, null), condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public Condition visit(TrueCondition condition) {
        return BaseRestrictions.isTrue(ProjectionConvertUtils.parseDisProjection(condition.getDimension(), findAlias, null));
    }

    @Override
    public Condition visit(FalseCondition condition) {
        return BaseRestrictions.isFalse(ProjectionConvertUtils.parseDisProjection(condition.getDimension(), findAlias, null));
    }

    @Override
    public Condition visit(TopBottomNCondition condition) {
        // Top/bottom-N also throws, so any tree containing one fails conversion as a whole.
        throw new UnsupportedOperationException();
    }
}
