/*
 * Builds a formula target computed before aggregation. The disaggregate calculate projection from
 * the base class is wrapped with the formula target's summary type and the auto property into a
 * basic target. Base filters are registered as a detail condition under that target's name, and
 * the result is built through addUseTargetInResult.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

import java.util.Map;

public class AutoDisaggFormulaTargetParser extends AbstractFormulaTargetParser {
    public AutoDisaggFormulaTargetParser(Map<String, Target> directTargetMap, FormulaTarget formulaDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, projectionParser, formulaDirectTarget);
    }


    @Override
    protected TargetProperty getTargetProperty() {
        return TargetParserUtils.getAutoProperty();
    }

    @Override
    public TargetParserResult parse() {
        // parserProperty must be set first, since the base helper passes it to the parameter
        // parsers.
        DisaggregateFormulaProjection disaggregateProjection = getDisAggregateFormulaProjection(formulaDirectTarget, directTargetMap);
        BIBasicTarget autoBiBasicTarget = TargetParserUtils.getAutoBiBasicTarget(disaggregateProjection, getTargetProperty(), formulaDirectTarget.getSummaryType());
        // The name is whatever getAutoBiBasicTarget assigned; it is not reset here, unlike in the
        // common-target parser.
        selectTargetDetailCondition(autoBiBasicTarget.getName(), formulaDirectTarget);
        return TargetParserUtils.addUseTargetInResult(formulaDirectTarget, autoBiBasicTarget);

    }
}
