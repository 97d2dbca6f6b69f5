/*
 * Rewrites filter conditions on a SEASON disaggregate projection into conditions on a projection
 * rebuilt by DateFilterProjectionTransformVisitor, swapping each season number for the months it
 * covers, and returns conditions on other projections unchanged. Combined conditions are walked
 * child by child with the same visitor and rebuilt as AND or OR, while single and field conditions
 * are sent back into the matching visit overload. Compare conditions take two steps:
 * visit(CompareCondition) stores the projection and value in fields, then acceptCompare calls one
 * of the no-argument compare methods, which read those fields. Season range comparisons and
 * between filters raise EngineException, as do all average and top/bottom conditions.
 */
package com.solberix.common.impl.datasource.export.date;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.CompareVisitor;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.api.criterion.visitor.cast.DateCastTransformer;
import com.solberix.exception.EngineException;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The visitor keeps per-comparison state in compareProjection and compareValue, so one instance
 * must not serve two visits at the same time, and the no-argument compare methods only give
 * meaningful results right after visit(CompareCondition) has set that state.
 */
public class SeasonConditionVisitor implements ConditionVisitor<Condition>, SingleConditionVisitor<Condition>,
        FieldConditionVisitor<Condition>, CompareVisitor<Condition> {

    /**
     * Built once from the constructor's transformers; each rewritten condition filters on the
     * projection this visitor returns instead of on the season projection.
     */
    private DateFilterProjectionTransformVisitor pVisitor;

    /**
     * Projection of the compare condition being visited; set by visit(CompareCondition) before
     * acceptCompare and read by the compare callbacks.
     */
    private Projection compareProjection;

    /**
     * Value of that compare condition, later turned into a month set by getMonthOfSeason.
     */
    private Object compareValue;

    public SeasonConditionVisitor(List<DateCastTransformer> transformers) {
        pVisitor = new DateFilterProjectionTransformVisitor(transformers);
    }

    /**
     * Only a DisaggregateBasicFunctionProjection whose function is SEASON counts; anything else,
     * including null, gives false, so the visit keeps the original condition.
     */
    private boolean isSeason(Projection projection) {
        if (projection instanceof DisaggregateBasicFunctionProjection) {
            return ((DisaggregateBasicFunctionProjection) projection).getFunction() == BasicDisaggregateFunction.SEASON;
        }
        return false;
    }

    @Override
    public Condition visit(NullCondition condition) {
        if (isSeason(condition.getProjection())) {
            return BaseRestrictions.isNull(getBasicProjection(condition));
        }
        return condition;
    }

    /**
     * Runs the condition's projection through pVisitor; the rewritten condition filters on this
     * result, and the month numbers are matched against it.
     */
    private Projection getBasicProjection(FieldCondition condition) {
        return condition.getProjection().accept(pVisitor);
    }

    @Override
    public Condition visit(NotNullCondition condition) {
        if (isSeason(condition.getProjection())) {
            return BaseRestrictions.isNotNull(getBasicProjection(condition));
        }
        return condition;
    }

    @Override
    public Condition visit(InCondition condition) {
        // Each listed season widens to its three months and the sets merge, so repeats collapse:
        // IN (1, "2") becomes IN over months 1 to 6, in the order the HashSet gives. Values that
        // are not a valid season add nothing.
        if (isSeason(condition.getProjection())) {
            Object[] values = condition.getValues();
            Set<Integer> months = new HashSet<>();
            for (Object value : values) {
                months.addAll(getMonthOfSeason(value));
            }
            return BaseRestrictions.in(getBasicProjection(condition), months.toArray(new Object[0]));

        }
        return condition;
    }

    /**
     * Accepts an Integer or a String holding an integer; a string that fails to parse, or any
     * other type including null, gives an empty set, e.g. "Q1" gives {}.
     */
    private Set<Integer> getMonthOfSeason(Object value) {
        Set<Integer> set = new HashSet<>();
        if (value instanceof Integer) {
            return getMonth((Integer) value);
        } else if (value instanceof String) {
            try {
                int i = Integer.parseInt((String) value);
                return getMonth(i);
            } catch (NumberFormatException e) {
                return set;
            }
        }
        return set;
    }

    /**
     * Season 1 maps to months 1-3, 2 to 4-6, 3 to 7-9 and 4 to 10-12; any other number, such as 0
     * or 5, gives an empty set.
     */
    private Set<Integer> getMonth(int season) {
        Set<Integer> set = new HashSet<>();
        if (season == 1) {
            set.add(1);
            set.add(2);
            set.add(3);
        } else if (season == 2) {
            set.add(4);
            set.add(5);
            set.add(6);
        } else if (season == 3) {
            set.add(7);
            set.add(8);
            set.add(9);
        } else if (season == 4) {
            set.add(10);
            set.add(11);
            set.add(12);
        }
        return set;

    }

    @Override
    public Condition visit(NotInCondition condition) {
        // Same month widening as the IN case, negated: NOT IN (4) becomes NOT IN over months 10,
        // 11 and 12.
        if (isSeason(condition.getProjection())) {
            Object[] values = condition.getValues();
            Set<Integer> months = new HashSet<>();
            for (Object value : values) {
                months.addAll(getMonthOfSeason(value));
            }
            return BaseRestrictions.notIn(getBasicProjection(condition), months.toArray(new Object[0]));
        }
        return condition;
    }

    @Override
    public Condition visit(CompareCondition condition) {
        // The fields are set first because acceptCompare calls back into the no-argument compare
        // methods, which have no other way to see the projection and value. Those methods return
        // null for a non-season projection, and null here means the original condition is kept.
        compareProjection = condition.getProjection();
        compareValue = condition.getValue();
        Condition acceptCompare = condition.acceptCompare(this);
        if (acceptCompare == null) {
            return condition;
        } else {
            return acceptCompare;
        }
    }

    @Override
    public Condition visit(CompareAvgCondition condition) {
        // Throws for every average comparison, whether or not the projection is a season.
        throw new EngineException("unsupported compare average condition for jooq");
    }

    @Override
    public Condition visit(BetweenCondition condition) {
        // A between filter on a season projection is rejected rather than rewritten; other
        // projections pass through.
        if (isSeason(condition.getProjection())) {
            throw new EngineException("season filter does not support between either");
        }
        return condition;
    }

    @Override
    public Condition visit(NotBetweenCondition condition) {
        if (isSeason(condition.getProjection())) {
            throw new EngineException("season filter does not support not between either");
        }
        return condition;
    }

    @Override
    public Condition visit(TrueCondition condition) {
        // True and false tests move to the rebuilt projection with no month mapping.
        if (isSeason(condition.getProjection())) {
            return BaseRestrictions.isTrue(getBasicProjection(condition));
        }
        return condition;
    }

    @Override
    public Condition visit(FalseCondition condition) {
        if (isSeason(condition.getProjection())) {
            return BaseRestrictions.isFalse(getBasicProjection(condition));
        }
        return condition;
    }

    @Override
    public Condition visit(TopBottomNCondition condition) {
        // Throws for every top/bottom condition regardless of its projection.
        throw new EngineException("unsupported top/bottom condition for jooq");
    }

    @Override
    public Condition visitEquals() {
        // Equality on a season becomes membership in its months: = 2 gives IN (4, 5, 6). A value
        // that is not a valid season gives IN with an empty array.
        if (isSeason(compareProjection)) {
            Set<Integer> monthOfSeason = getMonthOfSeason(this.compareValue);
            return BaseRestrictions.in(compareProjection.accept(pVisitor), monthOfSeason.toArray(new Object[0]));
        }
        return null;
    }

    @Override
    public Condition visitNotEquals() {
        if (isSeason(compareProjection)) {
            Set<Integer> monthOfSeason = getMonthOfSeason(compareValue);
            return BaseRestrictions.notIn(compareProjection.accept(pVisitor), monthOfSeason.toArray(new Object[0]));
        }
        return null;
    }

    @Override
    public Condition visitGreater() {
        // Ordering comparisons on a season are rejected; the null returned for other projections
        // tells visit(CompareCondition) to keep the condition as is.
        if (isSeason(compareProjection)) {
            throw new EngineException("season filter does not support greater than either");
        }
        return null;
    }

    @Override
    public Condition visitGreaterOrEqual() {
        if (isSeason(compareProjection)) {
            throw new EngineException("season filter does not support greater than or equal either");
        }
        return null;
    }

    @Override
    public Condition visitLess() {
        if (isSeason(compareProjection)) {
            throw new EngineException("season filter does not support less than either");
        }
        return null;
    }

    @Override
    public Condition visitLessOrEqual() {
        if (isSeason(compareProjection)) {
            throw new EngineException("season filter does not support less than or equal either");
        }
        return null;
    }

    @Override
    public Condition visitBeginWith() {
        // Begin-with, end-with and contains are handled like equality on the season value, so each
        // yields the same IN over that season's months as visitEquals.
        if (isSeason(compareProjection)) {
            Set<Integer> monthOfSeason = getMonthOfSeason(compareValue);
            return BaseRestrictions.in(compareProjection.accept(pVisitor), monthOfSeason.toArray(new Object[0]));
        }
        return null;
    }

    @Override
    public Condition visitEndWith() {
        if (isSeason(compareProjection)) {
            Set<Integer> monthOfSeason = getMonthOfSeason(compareValue);
            return BaseRestrictions.in(compareProjection.accept(pVisitor), monthOfSeason.toArray(new Object[0]));
        }
        return null;
    }

    @Override
    public Condition visitContains() {
        if (isSeason(compareProjection)) {
            Set<Integer> monthOfSeason = getMonthOfSeason(compareValue);
            return BaseRestrictions.in(compareProjection.accept(pVisitor), monthOfSeason.toArray(new Object[0]));
        }
        return null;
    }

    @Override
    public Condition visitNotBeginWith() {
        // The negated text matches mirror visitNotEquals and produce NOT IN over the season's
        // months.
        if (isSeason(compareProjection)) {
            Set<Integer> monthOfSeason = getMonthOfSeason(compareValue);
            return BaseRestrictions.notIn(compareProjection.accept(pVisitor), monthOfSeason.toArray(new Object[0]));
        }
        return null;
    }

    @Override
    public Condition visitNotEndWith() {
        if (isSeason(compareProjection)) {
            Set<Integer> monthOfSeason = getMonthOfSeason(compareValue);
            return BaseRestrictions.notIn(compareProjection.accept(pVisitor), monthOfSeason.toArray(new Object[0]));
        }
        return null;
    }

    @Override
    public Condition visitNotContains() {
        if (isSeason(compareProjection)) {
            Set<Integer> monthOfSeason = getMonthOfSeason(compareValue);
            return BaseRestrictions.notIn(compareProjection.accept(pVisitor), monthOfSeason.toArray(new Object[0]));
        }
        return null;
    }

    @Override
    public Condition visit(CombinedCondition condition) {
        // Each child is visited in order with this same visitor, so season conditions nested at
        // any depth are rewritten, and the AND/OR flag of the original is kept.
        List<Condition> conditions = condition.getConditions();
        List<Condition> accepts = new ArrayList<>();
        for (Condition _condition : conditions) {
            Condition accept = _condition.accept(this);
            accepts.add(accept);
        }
        if (condition.isAnd()) {
            return BaseRestrictions.and(accepts);
        } else {
            return BaseRestrictions.or(accepts);
        }
    }

    @Override
    public Condition visit(SingleCondition condition) {
        // Double dispatch: the condition calls back the overload for its concrete type; the raw
        // cast picks the SingleConditionVisitor side and the result is cast back to Condition.
        return (Condition) condition.accept((SingleConditionVisitor) this);
    }

    @Override
    public Condition visit(FieldCondition condition) {
        // Same double dispatch through the FieldConditionVisitor side, reaching the per-type
        // methods above.
        return (Condition) condition.accept((FieldConditionVisitor) this);
    }
}
