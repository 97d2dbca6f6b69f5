/*
 * Rebuilds BI targets after all widget targets are parsed, so that each multi-target table
 * calculation knows which targets it runs across. Visiting a multi target makes a copy whose
 * target list holds the gist target of every used widget target found in the id map, in widget
 * order. A metric target is copied around its visited inner target, and every other kind is
 * returned unchanged. Multi and metric targets come back as new objects rather than edited ones.
 */
package com.solberix.base.spider.impl.parser.targets;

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
    private Map<String, BITarget> targetMap;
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
        // The copy keeps the original's gist target, function, property, name and previous-period
        // flag; only the target list is replaced.
        List<BITarget> gistTargets = getSelectedTargetInBITableCalMultiTarget(target);
        BITableCalMultiTarget biTableCalMultiTarget = new BITableCalMultiTarget(
                target.getGistTarget(), target.getFunction(), target.getProperty());
        biTableCalMultiTarget.setTargetList(gistTargets);
        biTableCalMultiTarget.setName(target.getName());
        //是否为上期值
        biTableCalMultiTarget.setSecond(target.isSecond());
        return biTableCalMultiTarget;


    }

    @Override
    public BITarget visit(BIMetricTarget target) {
        // Visiting the wrapped target first means that a multi target nested inside a metric is
        // rebuilt too.
        BITarget accept = target.getBiTarget().accept(this);
        BIMetricTarget newTarget = new BIMetricTarget(target.getProperty(), accept, target.getFunction());
        newTarget.setName(target.getName());
        return newTarget;
    }

    private List<BITarget> getSelectedTargetInBITableCalMultiTarget(
            BITableCalMultiTarget tableCalMultiTarget) {
        // Widget targets that are unused or have no entry in the map are dropped, so the list can
        // be shorter than the widget list or even empty.
        return tableCalMultiTarget.accept((BITableCalMultiVisitor<List<BITarget>>) () -> targets.stream()
                .filter(Field::isUsed)
                .map(target -> targetMap.get(target.getId()))
                .filter(Objects::nonNull)
                .map(this::getGistTargetFromBITarget)
                .collect(Collectors.toList()));
    }

    /**
     * Basic and formula targets stand for themselves, and table calculations give their gist
     * target. A metric is unwrapped recursively until one of the other kinds is reached.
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
