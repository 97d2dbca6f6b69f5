/*
 * Resolves the target behind a clicked dimension down to a basic target. The dimension id is
 * looked up through the supplied function, then a visitor keeps common and count targets, follows
 * each calculate target to its base target id, and swaps a formula target for the target of the
 * dimension's field id when the click is marked as calculated.
 */
package com.solberix.dashboard.impl.widget.parser.utils;

import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.TargetVisitor;
import com.solberix.dashboard.impl.widget.parser.link.click.DimensionInfo;

import java.util.function.Function;

public class LinkClickBasicTargetParser {
    private DimensionInfo dimensionInfo;
    private Function<String, Target> didToTargetFunction;

    public LinkClickBasicTargetParser(DimensionInfo dimensionInfo, Function<String, Target> didToTargetFunction) {
        this.dimensionInfo = dimensionInfo;
        this.didToTargetFunction = didToTargetFunction;
    }

    public Target parseClickBasicTarget() {
        return acceptBasicVisitor(didToTargetFunction.apply(dimensionInfo.getDimensionId()));
    }


    private Target acceptBasicVisitor(Target target) {
        // A lookup that yields null ends resolution with null, whether at the first step or
        // partway down a chain of calculate targets.
        return target == null ? null : target.accept(basicVisitor());
    }

    private TargetVisitor<Target> basicVisitor() {
        return new TargetVisitor<Target>() {
            @Override
            public Target visit(CommonTarget commonTarget) {
                return commonTarget;
            }

            @Override
            public Target visit(CalculateTarget calculateTarget) {
                // Recurses, so a chain of calculate targets is followed until a non-calculate
                // target or a null lookup is reached, e.g. A based on B based on a common target C
                // returns C.
                return acceptBasicVisitor(didToTargetFunction.apply(calculateTarget.getBaseTargetId()));
            }

            @Override
            public Target visit(CountTarget countTarget) {
                return countTarget;
            }

            @Override
            public Target visit(FormulaTarget formulaTarget) {
                // The field-id lookup result is returned as is, without being passed through this
                // visitor again, so it may itself be a calculate or formula target.
                return dimensionInfo.isClickCalculated() ? didToTargetFunction.apply(dimensionInfo.getFieldId()) : formulaTarget;
            }
        };
    }

}
