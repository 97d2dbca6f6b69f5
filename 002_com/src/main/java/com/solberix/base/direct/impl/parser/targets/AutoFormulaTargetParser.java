/*
 * Picks the real parser at parse time: an aggregate formula goes to AutoAggFormulaTargetParser,
 * any other formula to AutoDisaggFormulaTargetParser. Both are built from the same target map,
 * formula target and projection parser, and both get this parser's parserProperty.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;

import java.util.Map;

public class AutoFormulaTargetParser extends AbstractFormulaTargetParser {

    public AutoFormulaTargetParser(Map<String, Target> directTargetMap, FormulaTarget formulaDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, projectionParser, formulaDirectTarget);
    }

    @Override
    public TargetParserResult parse() {
        // setParserProperty must be called before parse so the delegate works with the same shared
        // property this parser was given.
        if (isAggregate(formulaDirectTarget.getFormula())) {
            return new AutoAggFormulaTargetParser(directTargetMap, formulaDirectTarget, projectionParser).setParserProperty(parserProperty).parse();
        }
        return new AutoDisaggFormulaTargetParser(directTargetMap, formulaDirectTarget, projectionParser).setParserProperty(parserProperty).parse();
    }

    @Override
    protected TargetProperty getTargetProperty() {
        // parse() here hands all work to a delegate, so only inherited code can reach this auto
        // property.
        return TargetParserUtils.getAutoProperty();
    }
}
