/*
 * Visitor that classifies a BI condition purely by its class: every BIDimension kind answers true
 * and every BITarget kind answers false. It never looks at headers, values or children, and it
 * holds no state, so one instance can be reused freely. Its answers differ from
 * ShouldSinkConditionVisitor's: dimension conditions such as top N, above average, formulas or
 * target comparisons count as true here, even though they cannot be moved into the query.
 */
package com.solberix.direct.utils.visitor;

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
 * Whether a BI condition filters rows before grouping (WHERE): conditions on dimensions do, conditions on targets
 * filter the grouped result (HAVING).
 */
public class IsWhereCondition implements BIConditionVisitor<Boolean> {

    @Override
    public Boolean visit(BIDimensionBetweenCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(BIDimensionNotBetweenCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(BIDimensionBeyondAvgCondition condition) {
        // Answers true although the average is taken over grouped data; only the condition's class
        // decides the answer, not what it compares against.
        return true;
    }

    @Override
    public Boolean visit(BIDimensionUnderAvgCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(BIDimensionCombinedCondition condition) {
        // Answers true without visiting the children, so a combination is classed by its own kind
        // alone, whatever its children are.
        return true;
    }

    @Override
    public Boolean visit(BIDimensionCompareCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(BIDimensionCompareTargetCondition condition) {
        // Answers true because the visited class is a dimension condition, even though it compares
        // with a target; the target null checks and the target-based top and bottom follow the
        // same rule.
        return true;
    }

    @Override
    public Boolean visit(BIDimensionFormulaCondition condition) {
        // A formula condition also answers true; the formula is not inspected.
        return true;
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
        // Answers true, while ShouldSinkConditionVisitor answers false for this kind, so the two
        // visitors must not be used in place of each other.
        return true;
    }

    @Override
    public Boolean visit(BIDimensionTargetNotNullCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(BIDimensionTopCondition condition) {
        // Top and bottom N on a dimension count as WHERE here, even though
        // ShouldSinkConditionVisitor rejects them for the query.
        return true;
    }

    @Override
    public Boolean visit(BIDimensionBottomCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(BIDimensionTopTargetCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(BIDimensionBottomTargetCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(BIDimensionTrueCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(BIDimensionFalseCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(BITargetBetweenCondition condition) {
        // From here on every target condition answers false, whatever its comparator, bounds or
        // values.
        return false;
    }

    @Override
    public Boolean visit(BITargetNotBetweenCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(BITargetCombinedCondition condition) {
        // Answers false without visiting the children, the same rule of judging by kind alone as
        // for the dimension combination.
        return false;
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
    public Boolean visit(BITargetTrueCondition condition) {
        // The True and False target conditions also answer false; the boolean in their name is the
        // condition's own test, not this visitor's answer.
        return false;
    }

    @Override
    public Boolean visit(BITargetFalseCondition condition) {
        return false;
    }
}
