/*
 * Accepts the criteria when every target is supported: a basic target whose property is not
 * metric, or a formula whose parameters are all supported in turn. Table calculation targets, both
 * single and multi, and metric targets are rejected. An empty target list passes.
 */
package com.solberix.booster.flow.strategy;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.utils.EmptyUtils;

public class BITargetRule implements Rule<BICriteria> {

    @Override
    public boolean match(BICriteria biCriteria) {
        if (EmptyUtils.isEmpty(biCriteria.getBITargets())) {
            return true;
        }
        return biCriteria.getBITargets().stream().allMatch(this::isBITargetSupport);
    }



    private boolean isBITargetSupport(BITarget biTarget) {

        return biTarget.accept(new BITargetVisitor<Boolean>() {
            @Override
            public Boolean visit(BIBasicTarget biBasicTarget) {
                // The basic target's own metric flag decides the result, so a basic target over a
                // metric property is rejected the same way a BIMetricTarget is.
                return !biBasicTarget.getProperty().isMetric();
            }

            @Override
            public Boolean visit(BIFormulaTarget biFormulaTarget) {
                // Recurses with the same visitor, so nested formulas are checked through every
                // level of parameters. A formula with no parameters passes. The first unsupported
                // parameter returns false at once. For example, a formula over one basic
                // non-metric target and one table calculation target fails on reaching the table
                // calculation.
                for (BITarget target : biFormulaTarget.getParas().values()) {
                    if (!target.accept(this)) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public Boolean visit(BITableCalSingleTarget biTableCalTarget) {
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
        });

    }

    @Override
    public boolean breakWhileTrue() {
        return false;
    }
}
