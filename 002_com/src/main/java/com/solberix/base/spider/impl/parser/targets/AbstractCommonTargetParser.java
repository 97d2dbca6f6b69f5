/*
 * Base for field-backed targets: it keeps the common target and gives subclasses one way to
 * resolve its field into a projection before they aggregate it.
 */
package com.solberix.base.spider.impl.parser.targets;

import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.Map;

public abstract class AbstractCommonTargetParser extends AbstractDirectTargetParser {
    protected CommonTarget commonTarget;

    public AbstractCommonTargetParser(Map<String, Target> directTargetMap, CommonTarget commonTarget, ProjectionParser projectionParser) {
        super(directTargetMap, projectionParser);
        this.commonTarget = commonTarget;
    }

    /**
     * Resolves the target's field id through the shared projection parser. Both subclasses use the
     * result as the input to their aggregation.
     */
    protected FieldProjection getFieldProjection(CommonTarget commonTarget) {
        return projectionParser.getProjectionFromEntity(commonTarget.getFieldId());
    }
}
