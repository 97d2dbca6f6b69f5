/*
 * Keeps the common target for subclasses and resolves a target's field id to a field projection
 * through the shared projection parser.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.Map;

public abstract class AbstractCommonTargetParser extends AbstractDirectTargetParser {
    protected CommonTarget commonTarget;

    public AbstractCommonTargetParser(Map<String, Target> directTargetMap,
                                      CommonTarget commonTarget,
                                      ProjectionParser projectionParser) {
        super(directTargetMap, projectionParser);
        this.commonTarget = commonTarget;
    }

    /**
     * The parameter shadows the field, so callers may resolve a target other than the stored one.
     * The lookup is done by field id only.
     */
    protected FieldProjection getFieldProjection(CommonTarget commonTarget) {
        return projectionParser.getProjectionFromEntity(commonTarget.getFieldId());
    }
}
