/*
 * Decides whether a parsed target counts as aggregate. A basic target qualifies only when it has a
 * function, while every formula, table-calculation and metric target counts as aggregate.
 */
package com.solberix.base.spider.formula.check;

import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;

import java.util.Objects;

public class JudgeAggFormulaTargetVisitor implements BITargetVisitor<Boolean> {
    @Override
    public Boolean visit(BIBasicTarget target) {
        // A non-null function is the only test for a basic target, so a basic target without one
        // yields false.
        return Objects.nonNull(target.getFunction());
    }

    @Override
    public Boolean visit(BIFormulaTarget target) {
        return true;
    }

    @Override
    public Boolean visit(BITableCalSingleTarget target) {
        return true;
    }

    @Override
    public Boolean visit(BITableCalMultiTarget target) {
        return true;
    }

    /**
     * Visit bi metric target.
     *
     * @param target the bi metric target
     * @return true
     */
    @Override
    public Boolean visit(BIMetricTarget target) {
        return true;
    }
}
