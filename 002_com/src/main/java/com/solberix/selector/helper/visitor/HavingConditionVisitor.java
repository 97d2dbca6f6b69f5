/*
 * Translates a selector condition tree into a criterion-API condition tree, which is the Condition
 * type imported here. Each leaf's dimension becomes a Projection through the supplied callback,
 * and selector comparators are mapped with ConditionHelper.toBaseComparator. The leaf is then
 * rebuilt with the matching BaseRestrictions factory, carrying over values and bounds. Combined
 * conditions recurse into each child with this same visitor and are rejoined with and or or.
 * SingleCondition and FieldCondition entries dispatch back into the typed leaf methods. A
 * top/bottom-N leaf anywhere in the tree throws, so the whole translation fails on it.
 */
package com.solberix.selector.helper.visitor;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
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
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class HavingConditionVisitor implements ConditionVisitor<Condition>, SingleConditionVisitor<Condition>, FieldConditionVisitor<Condition> {
    /**
     * Decides how each dimension becomes a projection. It is called once per leaf, and its result
     * goes straight into the BaseRestrictions factory with no null check here.
     */
    private Function<Dimension, Projection> callback;
    private List<Dimension> groups;
    private Table baseTable;

    public HavingConditionVisitor(Function<Dimension, Projection> callback, Table baseTable, List<Dimension> groups) {
        this.callback = callback;
        this.groups = groups;
        this.baseTable = baseTable;
    }

    @Override
    public Condition visit(CombinedCondition combinedCondition) {
        // Written with its full name because the imported Condition is the criterion-API output
        // type, while the inputs are selector conditions.
        final List<com.solberix.selector.api.condition.Condition> conditions = combinedCondition.getConditions();
        List<Condition> conditionList = new ArrayList<>();
        // When isNotEmpty reports false, the empty list created above is passed on, so and/or
        // still receives a list with zero conditions.
        if (CollectionUtils.isNotEmpty(conditions)) {
            conditionList = conditions.stream().map(condition -> condition.accept(this)).collect(Collectors.toList());
        }
        return combinedCondition.isAnd() ? BaseRestrictions.and(conditionList) : BaseRestrictions.or(conditionList);
    }

    @Override
    public Condition visit(SingleCondition condition) {
        // The cast selects the SingleConditionVisitor form of accept, so the condition calls back
        // into one of the typed leaf methods here.
        return condition.accept((SingleConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(FieldCondition condition) {
        return condition.accept((FieldConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(NullCondition condition) {
        // Each leaf maps its dimension through the callback and otherwise keeps its kind. A null
        // check on a dimension becomes a null check on the returned projection.
        return BaseRestrictions.isNull(callback.apply(condition.getDimension()));
    }

    @Override
    public Condition visit(NotNullCondition condition) {
        return BaseRestrictions.isNotNull(callback.apply(condition.getDimension()));

    }

    @Override
    public Condition visit(StringNullCondition condition) {
        return BaseRestrictions.isStringNull(callback.apply(condition.getDimension()));

    }

    @Override
    public Condition visit(StringNotNullCondition condition) {
        return BaseRestrictions.isStringNotNull(callback.apply(condition.getDimension()));

    }

    @Override
    public Condition visit(InCondition condition) {
        // The values are passed through from the selector condition unchanged; only the dimension
        // is converted.
        return BaseRestrictions.in(callback.apply(condition.getDimension()), condition.getValues());

    }

    @Override
    public Condition visit(NotInCondition condition) {
        return BaseRestrictions.notIn(callback.apply(condition.getDimension()), condition.getValues());

    }

    @Override
    public Condition visit(CompareCondition condition) {
        // The selector comparator must be converted because BaseRestrictions takes the base
        // comparator type; the compared value is passed as it is.
        return BaseRestrictions.compare(callback.apply(condition.getDimension()), ConditionHelper.toBaseComparator(condition.getComparator()), condition.getValue());

    }

    @Override
    public Condition visit(CompareAvgCondition condition) {
        // Uses the same comparator conversion, with no literal value.
        return BaseRestrictions.compareAvg(callback.apply(condition.getDimension()), ConditionHelper.toBaseComparator(condition.getComparator()));

    }

    @Override
    public Condition visit(BetweenCondition condition) {
        return BaseRestrictions.between(callback.apply(condition.getDimension()), condition.getMinValue(), condition.getMaxValue());

    }

    @Override
    public Condition visit(NotBetweenCondition condition) {
        return BaseRestrictions.notBetween(callback.apply(condition.getDimension()), condition.getMinValue(), condition.getMaxValue());

    }

    @Override
    public Condition visit(TrueCondition condition) {
        return BaseRestrictions.isTrue(callback.apply(condition.getDimension()));
    }

    @Override
    public Condition visit(FalseCondition condition) {
        return BaseRestrictions.isFalse(callback.apply(condition.getDimension()));
    }

    @Override
    public Condition visit(TopBottomNCondition condition) {
        // Any top/bottom-N leaf throws UnsupportedOperationException, even inside a combined
        // condition, and that aborts the whole visit. Callers must handle such conditions before
        // using this visitor.
        throw new UnsupportedOperationException();
    }
}
