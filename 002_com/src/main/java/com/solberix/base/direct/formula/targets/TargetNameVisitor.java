/*
 * Reads the display name of any target kind. Each visit method returns getName as it is, so no
 * target is rewritten and no inner target is visited.
 */
package com.solberix.base.direct.formula.targets;

import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;

public class TargetNameVisitor implements BITargetVisitor<String> {
    @Override
    public String visit(BIBasicTarget target) {
        return target.getName();
    }

    @Override
    public String visit(BIFormulaTarget target) {
        return target.getName();
    }

    @Override
    public String visit(BITableCalSingleTarget target) {
        return target.getName();
    }

    @Override
    public String visit(BITableCalMultiTarget target) {
        return target.getName();
    }

    /**
     * A metric target reports its own name, not the name of the target it wraps.
     */
    @Override
    public String visit(BIMetricTarget target) {
        return target.getName();
    }
}
