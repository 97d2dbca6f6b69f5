/*
 * Dispatcher for auto formula targets. parse picks the aggregate or the disaggregate formula
 * parser from the target's isAggregate flag and returns that parser's result unchanged.
 */
package com.solberix.base.spider.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;

import java.util.Map;

public class AutoFormulaTargetParser extends AbstractFormulaTargetParser {

    public AutoFormulaTargetParser(Map<String, Target> directTargetMap
            , FormulaTarget formulaDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, projectionParser, formulaDirectTarget);
    }

    @Override
    public TargetParserResult parse() {
        // Each delegate receives this parser's parserProperty before parse, so registrations and
        // detail conditions reach the same shared state.
        if (isAggregate()) {
            return new AutoAggFormulaTargetParser(directTargetMap, formulaDirectTarget, projectionParser).
                    setParserProperty(parserProperty).
                    parse();
        } else {
            return new AutoDisaggFormulaTargetParser(directTargetMap, formulaDirectTarget, projectionParser).
                    setParserProperty(parserProperty).
                    parse();
        }
    }

    @Override
    protected TargetProperty getTargetProperty() {
        return TargetParserUtils.getAutoProperty();
    }
}
