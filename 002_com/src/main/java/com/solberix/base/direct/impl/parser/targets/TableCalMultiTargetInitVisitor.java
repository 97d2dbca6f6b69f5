/*
 * Rebuilds BI targets after a whole widget has been parsed, so that each table-calculation multi
 * target gets a target list: the gist targets of the widget's used targets that have an entry in
 * targetMap. Basic, formula and single table-calculation targets come back as the same object.
 * Multi targets are replaced by a new target carrying that list, and metric targets are rebuilt
 * around their visited inner target, so a multi target wrapped in a metric is filled too.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.bicriteria.bitargets.tablecal.BITableCalMultiVisitor;
import com.solberix.base.api.widget.field.Field;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class TableCalMultiTargetInitVisitor implements BITargetVisitor<BITarget> {

    /**
     * Main BI target per widget target id, read here only to look up parsed targets.
     */
    private Map<String, BITarget> targetMap;
    /**
     * All widget targets in their original order; this order sets the order of every target list.
     */
    private List<Target> targets;

    public TableCalMultiTargetInitVisitor(Map<String, BITarget> targetMap, List<Target> targets) {
        this.targetMap = targetMap;
        this.targets = targets;
    }

    @Override
    public BITarget visit(BIBasicTarget target) {
        return target;
    }

    @Override
    public BITarget visit(BIFormulaTarget target) {
        return target;
    }

    @Override
    public BITarget visit(BITableCalSingleTarget target) {
        return target;
    }

    @Override
    public BITarget visit(BITableCalMultiTarget target) {
        // The lambda that builds this list reads only targets and targetMap, nothing from the
        // visited target.
        List<BITarget> gistTargets = getSelectedTargetInBITableCalMultiTarget(target);
        // The new target copies gist target, function, property, name and the second flag from the
        // old one.
        BITableCalMultiTarget biTableCalMultiTarget = new BITableCalMultiTarget(target.getGistTarget(), target.getFunction(), target.getProperty());
        biTableCalMultiTarget.setTargetList(gistTargets);
        biTableCalMultiTarget.setName(target.getName());
        biTableCalMultiTarget.setSecond(target.isSecond());
        return biTableCalMultiTarget;
    }

    @Override
    public BITarget visit(BIMetricTarget target) {
        // The inner target is visited first, so the rebuilt metric wraps the rebuilt inner target
        // and keeps the old property, function and name.
        BITarget accept = target.getBiTarget().accept(this);
        BIMetricTarget newTarget = new BIMetricTarget(target.getProperty(), accept, target.getFunction());
        newTarget.setName(target.getName());
        return newTarget;
    }

    // gist targets of the used widget targets that have already been parsed
    private List<BITarget> getSelectedTargetInBITableCalMultiTarget(BITableCalMultiTarget tableCalMultiTarget) {
        // Unused widget targets and ids missing from targetMap are dropped. Example: A used and
        // parsed, B unused, C used but absent from the map gives the list [gist of A]. The cast
        // turns the lambda into the visitor, whose single method takes no arguments.
        return (List<BITarget>) tableCalMultiTarget.accept((BITableCalMultiVisitor<List<BITarget>>) () -> targets.stream().filter(Field::isUsed).map(target -> targetMap.get(target.getId())).filter(Objects::nonNull).map(this::getGistTargetFromBITarget).collect(Collectors.toList()));
    }

    /**
     * Basic and formula targets stand for themselves, both table-calculation kinds give their gist
     * target, and a metric target recurses into what it wraps. Example: a metric over a single
     * target with gist g yields g.
     */
    private BITarget getGistTargetFromBITarget(BITarget biTarget) {
        return biTarget.accept(new BITargetVisitor<BITarget>() {
            @Override
            public BITarget visit(BIBasicTarget target) {
                return target;
            }

            @Override
            public BITarget visit(BIFormulaTarget target) {
                return target;
            }

            @Override
            public BITarget visit(BITableCalSingleTarget target) {
                return target.getGistTarget();
            }

            @Override
            public BITarget visit(BITableCalMultiTarget target) {
                return target.getGistTarget();
            }

            @Override
            public BITarget visit(BIMetricTarget target) {
                return getGistTargetFromBITarget(target.getBiTarget());
            }
        });
    }
}
