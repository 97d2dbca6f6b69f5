/*
 * Classifies a filter condition as consistent or not by visitor dispatch: each concrete dimension
 * or target condition type maps to a fixed Boolean, and the two combined types recurse into their
 * children with this same visitor. A combined type is consistent only when every child is.
 * Dimension between, not-between, compare, in, not-in, null, not-null and the constant true and
 * false conditions answer true. Average, top and bottom, formula and the target-based dimension
 * conditions answer false, as do all target conditions except the combined and constant ones.
 * Callers pass an instance to a condition's accept method and read the result; the visitor has no
 * fields, so one instance can be reused.
 */
package com.solberix.dashboard.impl.widget.parser.link;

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

/**
 * 判断条件是否为一致性条件：组合条件要求所有子条件都一致
 */
public class BIConsistentConditionJudgeVisitor implements BIConditionVisitor<Boolean> {

    /**
     * Range tests on a dimension's own values answer true, like the in, not-in, compare and null
     * checks further down.
     */
    @Override
    public Boolean visit(BIDimensionBetweenCondition condition) {

        return true;
    }

    @Override
    public Boolean visit(BIDimensionNotBetweenCondition condition) {
        return true;
    }

    /**
     * Above-average and below-average filters answer false, so any combined condition that
     * contains one is judged inconsistent as a whole.
     */
    @Override
    public Boolean visit(BIDimensionBeyondAvgCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(BIDimensionUnderAvgCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(BIDimensionCombinedCondition condition) {
        // allMatch stops at the first child that answers false and returns true for an empty child
        // list, so a combined condition with no children counts as consistent. Nesting works
        // because each child is visited with this same instance. For example, a combined condition
        // holding an in condition and a top condition yields true then false, giving false.
        return condition.getConditions().stream().allMatch(subCondition -> subCondition.accept(this));
    }

    @Override
    public Boolean visit(BIDimensionCompareCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(BIDimensionCompareTargetCondition condition) {
        // Dimension conditions that compare against, test or rank by a target answer false, the
        // same as the plain target conditions further down.
        return false;
    }

    @Override
    public Boolean visit(BIDimensionFormulaCondition condition) {
        // Formula conditions answer false whatever formula they hold.
        return false;
    }

    @Override
    public Boolean visit(BIDimensionInCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(BIDimensionNotInCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(BIDimensionNullCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(BIDimensionNotNullCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(BIDimensionTargetNullCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(BIDimensionTargetNotNullCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(BIDimensionTopCondition condition) {
        // Top and bottom ranking filters answer false.
        return false;
    }

    @Override
    public Boolean visit(BIDimensionBottomCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(BIDimensionTopTargetCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(BIDimensionBottomTargetCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(BITargetBetweenCondition condition) {
        // Every target condition that is neither combined nor a constant answers false.
        return false;
    }

    @Override
    public Boolean visit(BITargetNotBetweenCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(BITargetCombinedCondition condition) {
        // Uses the same all-children rule as the dimension combined case; an empty child list
        // again gives true.
        return condition.getConditions().stream().allMatch(subCondition -> subCondition.accept(this));
    }

    @Override
    public Boolean visit(BITargetCompareCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(BITargetNullCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(BITargetNotNullCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(BITargetTopCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(BITargetBottomCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(BIDimensionTrueCondition condition) {
        // Constant conditions answer true whichever constant they hold, so true and false are
        // treated alike here.
        return true;
    }

    @Override
    public Boolean visit(BIDimensionFalseCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(BITargetFalseCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(BITargetTrueCondition condition) {
        return true;
    }
}
