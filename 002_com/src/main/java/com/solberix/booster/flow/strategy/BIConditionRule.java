/*
 * Checks whether every BI condition on the criteria is of a kind this path accepts, using a
 * visitor that answers true or false per condition class. Plain tests on a dimension's own values
 * are accepted: between, not between, compare, in, not in, null, not null, true and false.
 * Combined dimension conditions are accepted when every child is. Conditions the class names tie
 * to averages, ranks, formulas or targets are rejected.
 */
package com.solberix.booster.flow.strategy;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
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

public class BIConditionRule implements Rule<BICriteria> {

    /**
     * The short-circuit means an empty condition list passes without building a visitor. Otherwise
     * a single unsupported condition makes the whole criteria fail.
     */
    @Override
    public boolean match(BICriteria biCriteria) {
        return EmptyUtils.isEmpty(biCriteria.getBIConditions()) ||
                biCriteria.getBIConditions().stream().allMatch(this::isBIConditionSupport);
    }


    /**
     * Builds a fresh anonymous visitor per call and returns its verdict for this one condition. It
     * is public, so it can also be called for a single condition outside match.
     */
    public boolean isBIConditionSupport(BICondition biCondition) {
        return biCondition.accept(new BIConditionVisitor<Boolean>() {
            // Between and not between on a dimension are accepted, like the other tests that
            // compare a dimension value with fixed values.
            @Override
            public Boolean visit(BIDimensionBetweenCondition biDimensionBetweenCondition) {
                return true;
            }

            @Override
            public Boolean visit(BIDimensionNotBetweenCondition biDimensionNotBetweenCondition) {
                return true;
            }

            // Conditions named for above or below average are rejected, as are both overloads
            // here.
            @Override
            public Boolean visit(BIDimensionBeyondAvgCondition biDimensionBeyondAvgCondition) {
                return false;
            }

            @Override
            public Boolean visit(BIDimensionUnderAvgCondition biDimensionUnderAvgCondition) {
                return false;
            }

            // A combined condition is accepted only if all its children are. Because the same
            // visitor handles each child, nested combined conditions are checked to any depth. A
            // combined condition with no children passes, since allMatch on an empty stream is
            // true. For example, a combined condition holding in and top returns false on reaching
            // top.
            @Override
            public Boolean visit(BIDimensionCombinedCondition biDimensionCombinedCondition) {
                // Captures the visitor in a local so the lambda hands this same instance to each
                // child condition.
                BIConditionVisitor<Boolean> visitor = this;
                return biDimensionCombinedCondition.getConditions().stream().
                        allMatch(c-> c.accept(visitor));

            }

            @Override
            public Boolean visit(BIDimensionCompareCondition biDimensionCompareCondition) {
                return true;
            }

            // Comparing a dimension against a target is rejected, even though a plain dimension
            // compare is accepted above.
            @Override
            public Boolean visit(BIDimensionCompareTargetCondition biDimensionCompareTargetCondition) {
                return false;
            }

            // Formula conditions on a dimension are rejected.
            @Override
            public Boolean visit(BIDimensionFormulaCondition biDimensionFormulaCondition) {
                return false;
            }

            @Override
            public Boolean visit(BIDimensionInCondition biDimensionInCondition) {
                return true;
            }

            @Override
            public Boolean visit(BIDimensionNotInCondition biDimensionNotInCondition) {
                return true;
            }

            @Override
            public Boolean visit(BIDimensionNullCondition biDimensionNullCondition) {
                return true;
            }

            @Override
            public Boolean visit(BIDimensionNotNullCondition biDimensionNotNullCondition) {
                return true;
            }

            // Target null and not null checks on a dimension are rejected, while the dimension's
            // own null and not null checks are accepted.
            @Override
            public Boolean visit(BIDimensionTargetNullCondition biDimensionTargetNullCondition) {
                return false;
            }

            @Override
            public Boolean visit(BIDimensionTargetNotNullCondition biDimensionTargetNotNullCondition) {
                return false;
            }

            // Top and bottom conditions are all rejected, both the plain form and the target-based
            // form.
            @Override
            public Boolean visit(BIDimensionTopCondition biDimensionTopCondition) {
                return false;
            }

            @Override
            public Boolean visit(BIDimensionBottomCondition biDimensionBottomCondition) {
                return false;
            }

            @Override
            public Boolean visit(BIDimensionTopTargetCondition biDimensionTopTargetCondition) {
                return false;
            }

            @Override
            public Boolean visit(BIDimensionBottomTargetCondition biDimensionBottomTargetCondition) {
                return false;
            }

            // Every condition from the targets package is rejected from here on: between, not
            // between, combined, compare, null, not null, top, bottom, and true and false further
            // below. Any target condition therefore makes match return false.
            @Override
            public Boolean visit(BITargetBetweenCondition biTargetBetweenCondition) {
                return false;
            }

            @Override
            public Boolean visit(BITargetNotBetweenCondition biTargetNotBetweenCondition) {
                return false;
            }

            @Override
            public Boolean visit(BITargetCombinedCondition biTargetCombinedCondition) {
                return false;
            }

            @Override
            public Boolean visit(BITargetCompareCondition biTargetCompareCondition) {
                return false;
            }

            @Override
            public Boolean visit(BITargetNullCondition biTargetNullCondition) {
                return false;
            }

            @Override
            public Boolean visit(BITargetNotNullCondition biTargetNotNullCondition) {
                return false;
            }

            @Override
            public Boolean visit(BITargetTopCondition biTargetTopCondition) {
                return false;
            }

            @Override
            public Boolean visit(BITargetBottomCondition biTargetBottomCondition) {
                return false;
            }

            // Constant true and false conditions on a dimension are both accepted.
            @Override
            public Boolean visit(BIDimensionTrueCondition biDimensionTrueCondition) {
                return true;
            }

            @Override
            public Boolean visit(BIDimensionFalseCondition biDimensionFalseCondition) {
                return true;
            }

            // The constant true and false target conditions are rejected, unlike their dimension
            // counterparts.
            @Override
            public Boolean visit(BITargetFalseCondition condition) {
                return false;
            }

            @Override
            public Boolean visit(BITargetTrueCondition condition) {
                return false;
            }
        });
    }

    /**
     * Returns the constant false, as every rule shown in this package does.
     */
    @Override
    public boolean breakWhileTrue() {
        return false;
    }

}
