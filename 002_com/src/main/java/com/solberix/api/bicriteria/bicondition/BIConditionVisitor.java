/*
 * Double dispatch over every concrete condition class: each class picks its own visit overload,
 * and the visitor returns a T for it. The overloads differ only by parameter type, so the one
 * chosen depends on the compile-time type of the argument. A call with a value typed as
 * BICondition does not compile, which is why dispatch goes through accept. Dimension conditions
 * come first and target conditions after. Adding a condition class needs a new method here, which
 * every implementing visitor must then supply.
 */
package com.solberix.api.bicriteria.bicondition;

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

public interface BIConditionVisitor<T> {
    /**
     * Receives what BIRestrictions.between(dimension, min, max) builds; notBetween goes to the
     * next overload.
     */
    T visit(BIDimensionBetweenCondition condition);

    T visit(BIDimensionNotBetweenCondition condition);

    /**
     * Both average conditions carry a dimension, a target and the close flag given to beyondAvg or
     * underAvg.
     */
    T visit(BIDimensionBeyondAvgCondition condition);

    T visit(BIDimensionUnderAvgCondition condition);

    /**
     * Also receives the results of isStringNull and isStringNotNull, which BIRestrictions builds
     * as combined OR and AND conditions.
     */
    T visit(BIDimensionCombinedCondition condition);

    /**
     * Receives eq, ne and the text comparisons on a dimension alone; the forms that also take a
     * target arrive at the next overload instead.
     */
    T visit(BIDimensionCompareCondition condition);

    T visit(BIDimensionCompareTargetCondition condition);

    T visit(BIDimensionFormulaCondition condition);

    T visit(BIDimensionInCondition condition);

    T visit(BIDimensionNotInCondition condition);

    T visit(BIDimensionNullCondition condition);

    T visit(BIDimensionNotNullCondition condition);

    /**
     * The target forms of null and not-null, from isNull(dimension, target) and
     * isNotNull(dimension, target).
     */
    T visit(BIDimensionTargetNullCondition condition);

    T visit(BIDimensionTargetNotNullCondition condition);

    /**
     * Top and bottom without a target carry only the count n; the target forms follow below.
     */
    T visit(BIDimensionTopCondition condition);

    T visit(BIDimensionBottomCondition condition);

    T visit(BIDimensionTopTargetCondition condition);

    T visit(BIDimensionBottomTargetCondition condition);

    T visit(BIDimensionTrueCondition condition);

    T visit(BIDimensionFalseCondition condition);

    T visit(BITargetBetweenCondition condition);

    T visit(BITargetNotBetweenCondition condition);

    /**
     * Receives what BIRestrictions.and and or build on a target; its children arrive as a copied
     * ArrayList.
     */
    T visit(BITargetCombinedCondition condition);

    T visit(BITargetCompareCondition condition);

    T visit(BITargetNullCondition condition);

    T visit(BITargetNotNullCondition condition);

    T visit(BITargetTopCondition condition);

    T visit(BITargetBottomCondition condition);

    T visit(BITargetTrueCondition condition);

    T visit(BITargetFalseCondition condition);
}
