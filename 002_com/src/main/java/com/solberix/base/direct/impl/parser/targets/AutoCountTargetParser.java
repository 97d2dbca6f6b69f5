/*
 * Count-target parser that supplies the auto target property; the alias, the count projection and
 * the detail conditions come from the inherited parse.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;

import java.util.Map;

public class AutoCountTargetParser extends AbstractCountTargetParser {
    public AutoCountTargetParser(Map<String, Target> directTargetMap, CountTarget countDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, countDirectTarget, projectionParser);
    }

    /**
     * The inherited parse passes this property to the count target it builds.
     */
    @Override
    protected TargetProperty getTargetProperty() {
        return TargetParserUtils.getAutoProperty();
    }


}
