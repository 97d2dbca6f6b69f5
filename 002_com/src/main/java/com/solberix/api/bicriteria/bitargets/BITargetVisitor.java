/*
 * One callback per target class: BIBasicTarget, BIFormulaTarget, BITableCalSingleTarget,
 * BITableCalMultiTarget and BIMetricTarget. Adding a target class means adding a method here that
 * every visitor must implement.
 */
package com.solberix.api.bicriteria.bitargets;

import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;

public interface BITargetVisitor<T> {
    T visit(BIBasicTarget target);

    T visit(BIFormulaTarget target);

    T visit(BITableCalSingleTarget target);

    T visit(BITableCalMultiTarget target);

    T visit(BIMetricTarget target);
}
