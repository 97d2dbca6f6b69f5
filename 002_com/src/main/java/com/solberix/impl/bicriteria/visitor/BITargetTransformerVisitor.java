/*
 * Rebuilds a target tree from the bottom up. Basic targets, the leaves, have their projection
 * rewritten through BICriteriaTransformUtils. Every composite target (formula, table calculation,
 * metric) sends each child back into this same visitor through accept(this) before a new node of
 * the same kind is made. Functions, properties and formulas are copied across untouched, and each
 * rebuilt node gets the original name set after construction.
 */
package com.solberix.impl.bicriteria.visitor;

import com.solberix.api.bicriteria.BICriteriaTransformUtils;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rebuilds a target with every projection it reads rewritten by a projection visitor; names set on
 * the targets are kept.
 */
public class BITargetTransformerVisitor implements BITargetVisitor<BITarget> {

    private final ProjectionVisitor<Projection> projectionVisitor;

    public BITargetTransformerVisitor(ProjectionVisitor<Projection> projectionVisitor) {
        this.projectionVisitor = projectionVisitor;
    }

    @Override
    public BITarget visit(BIBasicTarget target) {
        BIBasicTarget result = new BIBasicTarget(BICriteriaTransformUtils.transform(target.getProjection(), projectionVisitor),
                target.getFunction(), target.getProperty());
        result.setName(target.getName());
        return result;
    }

    @Override
    public BITarget visit(BIFormulaTarget target) {
        Map<String, BITarget> paras = null;
        // A null parameter map stays null rather than becoming empty. Otherwise each parameter is
        // rebuilt under the same key in a new HashMap, whose iteration order need not match the
        // original map's.
        if (target.getParas() != null) {
            paras = new HashMap<String, BITarget>();
            for (Map.Entry<String, BITarget> entry : target.getParas().entrySet()) {
                // A null parameter target is stored as null rather than visited, so its key still
                // appears in the rebuilt map.
                paras.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().accept(this));
            }
        }
        BIFormulaTarget result = new BIFormulaTarget(target.getFormula(), paras, target.getProperty());
        result.setName(target.getName());
        return result;
    }

    @Override
    public BITarget visit(BITableCalSingleTarget target) {
        // The gist target is visited first, and the calculation is rebuilt around the rewritten
        // copy.
        BITableCalSingleTarget result = new BITableCalSingleTarget(target.getGistTarget().accept(this), target.getFunction(),
                target.getProperty());
        result.setName(target.getName());
        // The second flag is set after construction, like the name, because the constructor takes
        // neither.
        result.setSecond(target.isSecond());
        return result;
    }

    @Override
    public BITarget visit(BITableCalMultiTarget target) {
        BITableCalMultiTarget result = new BITableCalMultiTarget(target.getGistTarget().accept(this), target.getFunction(),
                target.getProperty());
        List<BITarget> targets = new ArrayList<BITarget>();
        // Each target in the list is visited in order, so the new list keeps the original
        // positions.
        for (BITarget each : target.getTargetList()) {
            targets.add(each.accept(this));
        }
        result.setTargetList(targets);
        result.setName(target.getName());
        result.setSecond(target.isSecond());
        return result;
    }

    @Override
    public BITarget visit(BIMetricTarget target) {
        // This constructor takes the property first and the function last, unlike the other
        // targets built here.
        BIMetricTarget result = new BIMetricTarget(target.getProperty(), target.getBiTarget().accept(this), target.getFunction());
        result.setName(target.getName());
        return result;
    }
}
