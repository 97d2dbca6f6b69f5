/*
 * Auto variant of the count parser. The count alias, the detail condition and the result all come
 * from AbstractCountTargetParser; this class only supplies getAutoProperty for the count target.
 */
package com.solberix.base.spider.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;

import java.util.Map;

public class AutoCountTargetParser extends AbstractCountTargetParser {
    public AutoCountTargetParser(Map<String, Target> directTargetMap
            , CountTarget countDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, countDirectTarget, projectionParser);
    }

    @Override
    protected TargetProperty getTargetProperty() {
        return TargetParserUtils.getAutoProperty();
    }
}
