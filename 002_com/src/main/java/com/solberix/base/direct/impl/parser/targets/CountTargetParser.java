/*
 * Parses a count widget target with the inherited count logic, fixing its property to the metric
 * property from TargetParserUtils; TargetParserManager returns it from getFormulaParaTargetParser.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;

import java.util.Map;

public class CountTargetParser extends AbstractCountTargetParser {
    public CountTargetParser(Map<String, Target> directTargetMap, CountTarget countDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, countDirectTarget, projectionParser);
    }

    @Override
    protected TargetProperty getTargetProperty() {
        return TargetParserUtils.getMetricProperty();
    }
}
