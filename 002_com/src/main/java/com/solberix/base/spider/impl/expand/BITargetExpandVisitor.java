/*
 * Flattens a target into the list of targets needed to compute it: the target itself, then any
 * extra targets produced by metricGistTargetFunction for it, then the targets its parts expand to.
 * Formula targets recurse into each parameter, and table-calculation targets recurse into their
 * gist target, always with the same visitor instance. A metric target expands its wrapped target
 * with a second visitor whose function wraps every descendant in a new metric target with the same
 * function. The metric target itself is appended last.
 */
package com.solberix.base.spider.impl.expand;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class BITargetExpandVisitor implements BITargetVisitor<List<BITarget>> {
    /**
     * Applied to every target this visitor visits; whatever it returns is placed right after that
     * target in the result.
     */
    private Function<BITarget, List<BITarget>> metricGistTargetFunction;

    /**
     * Used only by the metric visit, so that the supplied function reaches every level of the
     * wrapped target's expansion.
     */
    private BITargetExpandVisitor(Function<BITarget, List<BITarget>> metricGistTargetFunction) {
        this.metricGistTargetFunction = metricGistTargetFunction;
    }

    /**
     * With no extras, a target expands only to itself and its sub-targets.
     */
    public BITargetExpandVisitor() {
        this.metricGistTargetFunction = (biTarget) -> new ArrayList<>();
    }

    @Override
    public List<BITarget> visit(BIBasicTarget target) {
        List<BITarget> apply = metricGistTargetFunction.apply(target);
        return new ListBuilder().add(target).addAll(apply).build();
    }

    @Override
    public List<BITarget> visit(BIFormulaTarget target) {
        List<BITarget> apply = metricGistTargetFunction.apply(target);
        List<BITarget> biTargets = new ListBuilder().add(target).addAll(apply).build();
        CollectionUtils.putIfAbsent(biTargets, target);
        // Each parameter is expanded with this same visitor, and anything already in the list (by
        // equals) is dropped, so a target reached through two parameters appears once.
        target.getParas().forEach((key, value) -> {
            List<BITarget> accept = value.accept(this);
            List<BITarget> collect = accept.stream().filter(biTarget -> !biTargets.contains(biTarget)).collect(Collectors.toList());
            biTargets.addAll(collect);
        });
        return biTargets;
    }

    @Override
    public List<BITarget> visit(BITableCalSingleTarget target) {
        List<BITarget> apply = metricGistTargetFunction.apply(target);
        // Unlike the formula case, nothing is deduplicated here, so the gist target's expansion
        // may repeat entries already added.
        return new ListBuilder()
                .add(target)
                .addAll(apply)
                .addAll(target.getGistTarget().accept(this))
                .build();
    }

    @Override
    public List<BITarget> visit(BITableCalMultiTarget target) {
        List<BITarget> apply = metricGistTargetFunction.apply(target);
        return new ListBuilder()
                .add(target)
                .addAll(apply)
                .addAll(target.getGistTarget().accept(this))
                .build();
    }

    @Override
    public List<BITarget> visit(BIMetricTarget target) {
        // Example: metric M over formula F with one parameter B. The inner visitor gives F with no
        // extras, then B followed by a new metric over B with M's function, so this returns [F, B,
        // metric(B), M].
        List<BITarget> accept = target.getBiTarget().accept(new BITargetExpandVisitor(
                        gistTarget -> {
                            // The wrapped target itself is not wrapped again, since M already
                            // stands for it.
                            if (!CompareUtils.isEqual(target.getBiTarget(), gistTarget)) {
                                return CollectionUtils.list(new BITarget[]{new BIMetricTarget(
                                        gistTarget.getProperty(),
                                        gistTarget,
                                        target.getFunction()
                                )});
                            } else {
                                return new ArrayList<>();
                            }
                        }
                )
        );
        return new ListBuilder().addAll(accept).add(target).build();
    }
}
