/*
 * Builds slider bounds: for each base projection that resolves to a field, it creates a maximum
 * and a minimum aggregate and registers each one both as a BITarget and as a result projection.
 * Projections the field visitor does not resolve to a field are skipped. No TargetParser takes
 * part, so getTargetParser returns null.
 */
package com.solberix.base.spider.impl.generator.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetFunction;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.base.spider.impl.parser.targets.TargetParser;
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
        // Both lists are recreated on every call, so running generation again replaces the earlier
        // results instead of appending duplicates to them.
        targets = new ArrayList<>();
        resultProjections = new ArrayList<>();
        for (Projection projection : baseProjections) {
            // A null result from the visitor means the projection is not field-based, and it
            // contributes nothing. For example, two field projections produce four targets: max,
            // min, max, min.
            FieldProjection field = (FieldProjection) projection.accept((ProjectionVisitor) new ProjectionFieldVisitor());
            if (!NullUtils.isNull(field)) {
                selectProjections(field);
            }

        }
        return targets;
    }

    // adds a max and a min target for the field
    private void selectProjections(FieldProjection field) {
        // Max is added before min to both lists, so targets and resultProjections stay
        // index-aligned in pairs.
        Projection max = BaseProjections.max(field);
        resultProjections.add(max);
        targets.add(new BIBasicTarget(max, BIBasicTargetFunction.MAX));
        Projection min = BaseProjections.min(field);
        resultProjections.add(min);
        targets.add(new BIBasicTarget(min, BIBasicTargetFunction.MIN));

    }

    @Override
    public TargetParser getTargetParser() {
        // Slider targets have no parser, so callers of this method must handle a null result.
        return null;
    }
}
