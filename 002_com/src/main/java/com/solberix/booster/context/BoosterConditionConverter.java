/*
 * Translates a list of BI filter conditions into BaseRestrictions conditions, producing one output
 * per input in the same order. For each input element an anonymous visitor is created and passed
 * to accept, so each concrete condition type reaches its own visit overload. Dimension conditions
 * become between, in, compare, null, top or bottom-N, or true and false restrictions on the
 * header's projection. Every target condition, and the average, formula and target-relative
 * dimension variants, throws UnsupportedOperationException. Combined conditions recurse through
 * the same visitor, so nested trees become nested and/or restrictions.
 */
package com.solberix.booster.context;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBeyondAvgCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBottomCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBottomTargetCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionCombinedCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionCompareCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionCompareTargetCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionFalseCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionFormulaCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionInCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNotBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNotInCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNotNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTargetNotNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTargetNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTopCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTopTargetCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTrueCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionUnderAvgCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetBottomCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetCombinedCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetCompareCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetFalseCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetNotBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetNotNullCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetNullCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetTopCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetTrueCondition;
import com.solberix.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the static convert entry point and has no instance state.
 */
public class BoosterConditionConverter {

    /**
     * Returns a new mutable list when EmptyUtils reports the input empty, so callers can add to
     * the result without a separate check. If any element is unsupported, including one nested
     * inside a combined condition, the whole call throws and no partial list is returned.
     */
    public static List<Condition> convert(List<BICondition> biConditions) {
        if (EmptyUtils.isEmpty(biConditions)) {
            return new ArrayList<>();
        }
        List<Condition> conditions = new ArrayList<>();
        // The visitor's return value is added directly, so output index i matches input index i;
        // for example, inputs [between, in] yield [between restriction, in restriction].
        biConditions.forEach(biCondition -> conditions.add(biCondition.accept(new BIConditionVisitor<Condition>() {

            @Override
            public Condition visit(BIDimensionBetweenCondition biDimensionBetweenCondition) {
                // Min and max are passed through exactly as stored, so swapped bounds are not
                // reordered here.
                return BaseRestrictions.between(biDimensionBetweenCondition.getHeader().getProjection(), biDimensionBetweenCondition.getMinValue(), biDimensionBetweenCondition.getMaxValue());
            }

            @Override
            public Condition visit(BIDimensionNotBetweenCondition biDimensionNotBetweenCondition) {
                // Same argument order as the between case, with the negated restriction.
                return BaseRestrictions.notBetween(biDimensionNotBetweenCondition.getHeader().getProjection(), biDimensionNotBetweenCondition.getMinValue(), biDimensionNotBetweenCondition.getMaxValue());
            }

            @Override
            public Condition visit(BIDimensionBeyondAvgCondition biDimensionBeyondAvgCondition) {
                // No restriction is built for above-average conditions, so any list that contains
                // one fails to convert.
                throw new UnsupportedOperationException();
            }

            @Override
            public Condition visit(BIDimensionUnderAvgCondition biDimensionUnderAvgCondition) {
                // Below-average conditions are rejected the same way as above-average ones.
                throw new UnsupportedOperationException();
            }

            @Override
            public Condition visit(BIDimensionCombinedCondition biDimensionCombinedCondition) {
                // Child conditions are collected in their original order before being joined.
                List conditions = new ArrayList<>();
                for (BICondition c : biDimensionCombinedCondition.getConditions()) {
                    // Recursing with this same visitor means an unsupported child anywhere in the
                    // tree fails the whole parent.
                    conditions.add(c.accept(this));
                }
                // isAnd selects a conjunction and false selects a disjunction; for example,
                // children [a, b] with isAnd false become or([a, b]).
                return biDimensionCombinedCondition.isAnd() ? BaseRestrictions.and(conditions) : BaseRestrictions.or(conditions);
            }

            @Override
            public Condition visit(BIDimensionCompareCondition biDimensionCompareCondition) {
                // The BI comparator is mapped through its value into the criterion Comparator, so
                // the two must share value keys; Comparator.get decides the outcome for an unknown
                // key.
                return BaseRestrictions.compare(biDimensionCompareCondition.getHeader().getProjection(), Comparator.get(biDimensionCompareCondition.getComparator().getValue()), biDimensionCompareCondition.getValue());
            }

            @Override
            public Condition visit(BIDimensionCompareTargetCondition biDimensionCompareTargetCondition) {
                // Comparing a dimension against a target value is not translated and throws.
                throw new UnsupportedOperationException();
            }

            @Override
            public Condition visit(BIDimensionFormulaCondition biDimensionFormulaCondition) {
                // Formula-based dimension conditions are not translated and throw.
                throw new UnsupportedOperationException();
            }

            @Override
            public Condition visit(BIDimensionInCondition biDimensionInCondition) {
                // The value list is passed on as is; empty lists and duplicates are left to
                // BaseRestrictions.in.
                return BaseRestrictions.in(biDimensionInCondition.getHeader().getProjection(), biDimensionInCondition.getValues());
            }

            @Override
            public Condition visit(BIDimensionNotInCondition biDimensionNotInCondition) {
                // Mirror of the in case, using the same values list.
                return BaseRestrictions.notIn(biDimensionNotInCondition.getHeader().getProjection(), biDimensionNotInCondition.getValues());
            }

            @Override
            public Condition visit(BIDimensionNullCondition biDimensionNullCondition) {
                // Only the projection is needed here, because the condition carries no operand.
                return BaseRestrictions.isNull(biDimensionNullCondition.getHeader().getProjection());
            }

            @Override
            public Condition visit(BIDimensionNotNullCondition biDimensionNotNullCondition) {
                return BaseRestrictions.isNotNull(biDimensionNotNullCondition.getHeader().getProjection());
            }

            @Override
            public Condition visit(BIDimensionTargetNullCondition biDimensionTargetNullCondition) {
                // Null checks that depend on a target rather than the dimension itself throw.
                throw new UnsupportedOperationException();
            }

            @Override
            public Condition visit(BIDimensionTargetNotNullCondition biDimensionTargetNotNullCondition) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Condition visit(BIDimensionTopCondition biDimensionTopCondition) {
                // N is passed on unchanged, with no check here for zero or negative counts.
                return BaseRestrictions.topN(biDimensionTopCondition.getHeader().getProjection(), biDimensionTopCondition.getN());
            }

            @Override
            public Condition visit(BIDimensionBottomCondition biDimensionBottomCondition) {
                // Bottom-N counterpart of the top case, with the same unchecked N.
                return BaseRestrictions.bottomN(biDimensionBottomCondition.getHeader().getProjection(), biDimensionBottomCondition.getN());
            }

            @Override
            public Condition visit(BIDimensionTopTargetCondition biDimensionTopTargetCondition) {
                // Top and bottom selections ranked by a target throw.
                throw new UnsupportedOperationException();
            }

            @Override
            public Condition visit(BIDimensionBottomTargetCondition biDimensionBottomTargetCondition) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Condition visit(BITargetBetweenCondition biTargetBetweenCondition) {
                // Every BITarget condition type throws, including the true and false ones further
                // down, so only dimension conditions convert.
                throw new UnsupportedOperationException();
            }

            @Override
            public Condition visit(BITargetNotBetweenCondition biTargetNotBetweenCondition) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Condition visit(BITargetCombinedCondition biTargetCombinedCondition) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Condition visit(BITargetCompareCondition biTargetCompareCondition) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Condition visit(BITargetNullCondition biTargetNullCondition) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Condition visit(BITargetNotNullCondition biTargetNotNullCondition) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Condition visit(BITargetTopCondition biTargetTopCondition) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Condition visit(BITargetBottomCondition biTargetBottomCondition) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Condition visit(BIDimensionTrueCondition biDimensionTrueCondition) {
                // Boolean dimension conditions, like the null checks, need only the projection.
                return BaseRestrictions.isTrue(biDimensionTrueCondition.getHeader().getProjection());
            }

            @Override
            public Condition visit(BIDimensionFalseCondition biDimensionFalseCondition) {
                return BaseRestrictions.isFalse(biDimensionFalseCondition.getHeader().getProjection());
            }

            @Override
            public Condition visit(BITargetFalseCondition condition) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Condition visit(BITargetTrueCondition condition) {
                throw new UnsupportedOperationException();
            }
        })));
        // The list is fully built only when every element converted without throwing.
        return conditions;
    }
}
