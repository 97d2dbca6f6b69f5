/*
 * Handles formula targets that are not aggregate. The formula projection from the base class is
 * aggregated by summary type into a basic target, the formula target's base filters become its
 * detail condition, and the target is added to the result. AutoFormulaTargetParser reaches it
 * after passing on parserProperty.
 */
package com.solberix.base.spider.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

import java.util.Map;

public class AutoDisaggFormulaTargetParser extends AbstractFormulaTargetParser {
    public AutoDisaggFormulaTargetParser(Map<String, Target> directTargetMap
            , FormulaTarget formulaDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, projectionParser, formulaDirectTarget);
    }

    @Override
    protected TargetProperty getTargetProperty() {
        return TargetParserUtils.getAutoProperty();
    }

    @Override
    public TargetParserResult parse() {
        DisaggregateFormulaProjection disAggregateFormulaProjection = getDisAggregateFormulaProjection(formulaDirectTarget, directTargetMap);
        // The summary type configured on the formula target decides how the whole formula is
        // aggregated.
        BIBasicTarget biBasicTarget = TargetParserUtils.getAutoBiBasicTarget(disAggregateFormulaProjection, getTargetProperty(), formulaDirectTarget.getSummaryType());
        // The target's name comes from the projection it was built from, and the detail condition
        // is keyed by that name.
        selectTargetDetailCondition(biBasicTarget.getName(), formulaDirectTarget);
        return TargetParserUtils.addUseTargetInResult(formulaDirectTarget,
                biBasicTarget);
    }
}
