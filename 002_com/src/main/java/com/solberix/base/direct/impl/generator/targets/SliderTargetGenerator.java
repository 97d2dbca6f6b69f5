/*
 * For each base projection that resolves to a field, builds a MAX and a MIN aggregate of that
 * field. Each aggregate is recorded both as a result projection and as a BIBasicTarget. No
 * TargetParser is involved.
 */
package com.solberix.base.direct.impl.generator.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetFunction;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.direct.impl.parser.targets.TargetParser;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.criterion.projection.ProjectionFieldVisitor;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class SliderTargetGenerator extends AbstractTargetGenerator {
    private List<Projection> baseProjections;
    private List<BITarget> targets;

    public SliderTargetGenerator(List<Projection> baseProjections) {
        this.baseProjections = baseProjections;
    }

    @Override
    protected List<BITarget> create() {
        // Both lists are replaced on every create call, so regenerating does not append to earlier
        // results.
        targets = new ArrayList<>();
        resultProjections = new ArrayList<>();
        for (Projection projection : baseProjections) {
            // The visitor pulls out the underlying field, and projections for which it yields null
            // add nothing. Example: two field-backed projections plus one that yields null give
            // four targets and four projections.
            FieldProjection field = projection.accept(new ProjectionFieldVisitor());
            if (!NullUtils.isNull(field)) {
                selectProjections(field);
            }
        }
        return targets;
    }

    /**
     * Max is added before min in both lists, so they stay index-aligned: entry 2k is the max and
     * entry 2k+1 is the min of the k-th field-backed projection.
     */
    private void selectProjections(FieldProjection field) {
        Projection max = BaseProjections.max(field);
        resultProjections.add(max);
        targets.add(new BIBasicTarget(max, BIBasicTargetFunction.MAX));
        Projection min = BaseProjections.min(field);
        resultProjections.add(min);
        targets.add(new BIBasicTarget(min, BIBasicTargetFunction.MIN));
    }

    /**
     * Returns null without generating, since create never builds a parser here.
     */
    @Override
    public TargetParser getTargetParser() {
        return null;
    }
}
