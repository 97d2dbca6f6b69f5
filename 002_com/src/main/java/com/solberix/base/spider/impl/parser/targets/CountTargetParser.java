/*
 * Metric variant of the count parser. The alias, the detail condition and the result come from
 * AbstractCountTargetParser, and this class supplies getMetricProperty.
 */
package com.solberix.base.spider.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;

import java.util.Map;

public class CountTargetParser extends AbstractCountTargetParser {
    public CountTargetParser(Map<String, Target> directTargetMap
            , CountTarget countDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, countDirectTarget, projectionParser);
    }

    @Override
    protected TargetProperty getTargetProperty() {
        return TargetParserUtils.getMetricProperty();
    }
}
