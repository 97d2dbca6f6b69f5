/*
 * Builds a formula target that is computed after aggregation. The formula becomes a disaggregate
 * calculate projection, which is wrapped in an aggregate basic-function projection with a null
 * function, the projection's type and its alias. The projection is also registered with the parser
 * property as an aggregate formula, together with the second flag. The wrapper becomes both the
 * main and the used target and is named after the projection.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

import java.util.Map;

public class AutoAggFormulaTargetParser extends AbstractFormulaTargetParser {

    public AutoAggFormulaTargetParser(Map<String, Target> directTargetMap, FormulaTarget formulaDirectTarget,
                                      ProjectionParser projectionParser) {
        super(directTargetMap, projectionParser, formulaDirectTarget);
    }

    @Override
    public TargetParserResult parse() {
        DisaggregateFormulaProjection disAggregateFormulaProjection = getDisAggregateFormulaProjection(formulaDirectTarget,
                directTargetMap);
        TargetParserResult targetParserResult = TargetParserResult.create();
        // Both the function and the target property are null here, so getTargetProperty is not
        // used by this parse.
        BIBasicTarget biTarget = new BIBasicTarget(new AggregateBasicFunctionProjection(null, disAggregateFormulaProjection, disAggregateFormulaProjection.getType(),
                disAggregateFormulaProjection.getAlias()), null);
        // parserProperty must be set before parse, since these calls and the formula helper all
        // use it.
        parserProperty.addAggFormula(disAggregateFormulaProjection);
        parserProperty.addSecond(biTarget, formulaDirectTarget.isSecond());
        biTarget.setName(disAggregateFormulaProjection.getName());
        // The formula target's used flag is not read; the wrapper is always added as a used
        // target.
        return targetParserResult.addMainTarget(biTarget).addUseTarget(biTarget);
    }

    @Override
    protected TargetProperty getTargetProperty() {
        return TargetParserUtils.getAutoProperty();
    }

}
