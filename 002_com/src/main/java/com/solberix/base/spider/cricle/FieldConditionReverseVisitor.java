/*
 * Produces the logical negation of a single field condition while keeping its projection and
 * values. Null becomes not-null and in becomes not-in, and the reverse. True becomes false, and
 * the reverse. Compare conditions swap their comparator for its paired opposite. Average
 * comparisons, between, not-between and top/bottom-N conditions are rejected with
 * UnsupportedEngineException. So is any comparator that has no pairing in getReverseComparator, so
 * callers must be ready for that exception on any condition they reverse.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.condition.BetweenCondition;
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

public class FieldConditionReverseVisitor implements FieldConditionVisitor<FieldCondition> {
    @Override
    public FieldCondition visit(NullCondition condition) {
        // The negated condition is built on the same projection object, not a copy made here.
        return BaseRestrictions.isNotNull(condition.getProjection());
    }

    @Override
    public FieldCondition visit(NotNullCondition condition) {
        return BaseRestrictions.isNull(condition.getProjection());
    }

    @Override
    public FieldCondition visit(InCondition condition) {
        // The same value collection is handed to notIn, so "in [1, 2]" becomes "not in [1, 2]".
        return BaseRestrictions.notIn(condition.getProjection(), condition.getValues());
    }

    @Override
    public FieldCondition visit(NotInCondition condition) {
        return BaseRestrictions.in(condition.getProjection(), condition.getValues());
    }

    /**
     * Only the comparator changes: name BEGIN_WITH "ab" becomes name NOT_BEGIN_WITH "ab", with the
     * projection and comparison value carried over.
     */
    @Override
    public FieldCondition visit(CompareCondition condition) {
        return BaseRestrictions.compare(condition.getProjection(), getReverseComparator(condition.getComparator()), condition.getValue());
    }

    /**
     * No reversed form is produced for average comparisons, and the exception message names the
     * condition type.
     */
    @Override
    public FieldCondition visit(CompareAvgCondition condition) {
        throw new UnsupportedEngineException("unsupported condition type : CompareAvgCondition");
    }

    /**
     * Between ranges are not reversed here either, so a range condition cannot go through this
     * visitor.
     */
    @Override
    public FieldCondition visit(BetweenCondition condition) {
        throw new UnsupportedEngineException("unsupported condition type : BetweenCondition");
    }

    @Override
    public FieldCondition visit(NotBetweenCondition condition) {
        throw new UnsupportedEngineException("unsupported condition type : NotBetweenCondition");
    }

    /**
     * TrueCondition and FalseCondition turn into each other on the same projection.
     */
    @Override
    public FieldCondition visit(TrueCondition condition) {
        return BaseRestrictions.isFalse(condition.getProjection());
    }

    @Override
    public FieldCondition visit(FalseCondition condition) {
        return BaseRestrictions.isTrue(condition.getProjection());
    }

    @Override
    public FieldCondition visit(TopBottomNCondition condition) {
        throw new UnsupportedEngineException("unsupported condition type : TopBottomNCondition");
    }

    /**
     * Pairs each of the eight string comparators with its opposite, in both directions. Every
     * other comparator reaches default and throws, with the comparator's value in the message.
     */
    private static Comparator getReverseComparator(Comparator comparator) {
        switch (comparator) {
            case EQUALS:
                return Comparator.NOT_EQUALS;
            case BEGIN_WITH:
                return Comparator.NOT_BEGIN_WITH;
            case CONTAINS:
                return Comparator.NOT_CONTAINS;
            case END_WITH:
                return Comparator.NOT_END_WITH;
            case NOT_EQUALS:
                return Comparator.EQUALS;
            case NOT_BEGIN_WITH:
                return Comparator.BEGIN_WITH;
            case NOT_CONTAINS:
                return Comparator.CONTAINS;
            case NOT_END_WITH:
                return Comparator.END_WITH;
            default:
                throw new UnsupportedEngineException("unsupported comparator condition type " + comparator.getValue());
        }
    }
}
