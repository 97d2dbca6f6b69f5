/*
 * Expands a BI target into the list of targets that must be computed with it, starting with the
 * target itself. Formula targets recurse into their parameters and table-calculation targets into
 * their gist target. Each visit also appends whatever the metricGistTargetFunction hook returns
 * for the visited node. A metric target expands its wrapped target with a child visitor whose hook
 * wraps every other nested target in a new metric target with the same function, so a metric over
 * a formula also yields metrics over the formula's inputs.
 */
package com.solberix.base.direct.impl.expand;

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
     * Hook called once for each visited target; its result is added right after that target. The
     * public constructor makes it return an empty list.
     */
    private Function<BITarget, List<BITarget>> metricGistTargetFunction;

    private BITargetExpandVisitor(Function<BITarget, List<BITarget>> metricGistTargetFunction) {
        this.metricGistTargetFunction = metricGistTargetFunction;
    }

    public BITargetExpandVisitor() {
        metricGistTargetFunction = new Function<BITarget, List<BITarget>>() {
            @Override
            public List<BITarget> apply(BITarget biTarget) {
                return new ArrayList<BITarget>();
            }
        };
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
        // Parameters are expanded with this same visitor, so the hook also runs on nested targets.
        // Targets already in the list are filtered out, so a parameter shared by several inputs
        // appears once.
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
        return new ListBuilder().add(target).addAll(apply).addAll(target.getGistTarget().accept(this)).build();
    }

    @Override
    public List<BITarget> visit(BITableCalMultiTarget target) {
        List<BITarget> apply = metricGistTargetFunction.apply(target);
        return new ListBuilder().add(target).addAll(apply).addAll(target.getGistTarget().accept(this)).build();
    }

    @Override
    public List<BITarget> visit(BIMetricTarget target) {
        // For a metric M over formula F with parameters A and B, the child visitor yields [F, A,
        // M(A), B, M(B)]. F itself equals the wrapped target, so the hook adds nothing for it.
        // Appending M gives [F, A, M(A), B, M(B), M], with A and B in the parameter map's
        // iteration order.
        List<BITarget> accept = target.getBiTarget().accept(new BITargetExpandVisitor(new Function<BITarget, List<BITarget>>() {
            @Override
            public List<BITarget> apply(BITarget gistTarget) {
                if (!CompareUtils.isEqual(target.getBiTarget(), gistTarget)) {
                    return CollectionUtils.list(new BIMetricTarget(gistTarget.getProperty(), gistTarget, target.getFunction()));
                }
                return new ArrayList<>();
            }
        }));
        return new ListBuilder().addAll(accept).add(target).build();
    }
}
