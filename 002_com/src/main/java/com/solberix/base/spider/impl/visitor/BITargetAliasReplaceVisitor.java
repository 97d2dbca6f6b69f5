/*
 * Returns a new target of the same kind as the one visited, built from the visited target's
 * constructor parts and extra flags, with its name set to the alias given at construction. The
 * visited target itself is never modified, so a caller can rename a target without touching the
 * criteria that hold it.
 */
package com.solberix.base.spider.impl.visitor;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;

public class BITargetAliasReplaceVisitor implements BITargetVisitor<BITarget> {
    /**
     * Name written onto every target this visitor returns; one instance can rename any number of
     * targets to the same alias.
     */
    private String alias;

    public BITargetAliasReplaceVisitor(String alias) {
        this.alias = alias;
    }

    @Override
    public BITarget visit(BIBasicTarget target) {
        // Only projection, function and property go through the constructor; the name comes from
        // the alias instead.
        BIBasicTarget biBasicTarget = new BIBasicTarget(target.getProjection(), target.getFunction(), target.getProperty());
        biBasicTarget.setName(alias);
        return biBasicTarget;
    }

    @Override
    public BITarget visit(BIFormulaTarget target) {
        BIFormulaTarget biFormulaTarget = new BIFormulaTarget(target.getFormula(), target.getParas(), target.getProperty());
        biFormulaTarget.setName(alias);
        return biFormulaTarget;
    }

    @Override
    public BITarget visit(BITableCalSingleTarget target) {
        BITableCalSingleTarget biTableCalSingleTarget = new BITableCalSingleTarget(target.getGistTarget(), target.getFunction(), target.getProperty());
        // The second flag is not a constructor argument, so it must be set here or the copy would
        // keep its default.
        biTableCalSingleTarget.setSecond(target.isSecond());
        biTableCalSingleTarget.setName(alias);
        return biTableCalSingleTarget;
    }

    @Override
    public BITarget visit(BITableCalMultiTarget target) {
        BITableCalMultiTarget biTableCalMultiTarget = new BITableCalMultiTarget(target.getGistTarget(), target.getFunction(), target.getProperty());
        // The sub-target list and the second flag are set after construction because the
        // constructor takes neither.
        biTableCalMultiTarget.setTargetList(target.getTargetList());
        biTableCalMultiTarget.setName(alias);
        biTableCalMultiTarget.setSecond(target.isSecond());
        return biTableCalMultiTarget;
    }

    @Override
    public BITarget visit(BIMetricTarget target) {
        // Argument order differs from the other target kinds: property first, then the wrapped
        // target, then the function.
        BIMetricTarget biMetricTarget = new BIMetricTarget(target.getProperty(), target.getBiTarget(), target.getFunction());
        biMetricTarget.setName(alias);
        return biMetricTarget;
    }


}
