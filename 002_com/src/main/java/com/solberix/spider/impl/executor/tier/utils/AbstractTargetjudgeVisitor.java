/*
 * Base target visitor that answers false for all five target kinds. A subclass overrides only the
 * kinds it needs to judge, and every other kind stays false. Both judge visitors in this package
 * override only the basic-target visit.
 */
package com.solberix.spider.impl.executor.tier.utils;

import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;

public abstract class AbstractTargetjudgeVisitor implements BITargetVisitor<Boolean> {
    @Override
    public Boolean visit(BIBasicTarget target) {
        return false;
    }

    @Override
    public Boolean visit(BIFormulaTarget target) {
        return false;
    }

    @Override
    public Boolean visit(BITableCalSingleTarget target) {
        return false;
    }

    @Override
    public Boolean visit(BITableCalMultiTarget target) {
        return false;
    }

    @Override
    public Boolean visit(BIMetricTarget target) {
        return false;
    }
}
