/*
 * Parses a formula target without the aggregate check AutoFormulaTargetParser makes. It builds a
 * disaggregate formula projection from the formula target and the shared target map, wraps it in a
 * basic target with the metric property and the target's summary type, passes that target's name
 * to selectTargetDetailCondition and returns it as a used target.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

import java.util.Map;

public class ParaFormulaTargetParser extends AbstractFormulaTargetParser {
    public ParaFormulaTargetParser(Map<String, Target> directTargetMap, FormulaTarget formulaDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, projectionParser, formulaDirectTarget);
    }

    @Override
    public TargetParserResult parse() {
        // The formula is always treated as disaggregate here, whatever getFormula() holds.
        DisaggregateFormulaProjection disAggregateFormulaProjection = getDisAggregateFormulaProjection(formulaDirectTarget, directTargetMap);
        BIBasicTarget biBasicTarget = TargetParserUtils.getAutoBiBasicTarget(disAggregateFormulaProjection, getTargetProperty(), formulaDirectTarget.getSummaryType());
        selectTargetDetailCondition(biBasicTarget.getName(), formulaDirectTarget);
        return TargetParserUtils.addUseTargetInResult(formulaDirectTarget, biBasicTarget);
    }

    @Override
    protected TargetProperty getTargetProperty() {
        return TargetParserUtils.getMetricProperty();
    }
}
