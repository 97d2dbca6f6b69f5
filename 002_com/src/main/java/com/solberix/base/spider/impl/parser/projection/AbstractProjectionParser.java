/*
 * Wraps another ProjectionParser and forwards field lookups to it unchanged, so subclasses only
 * override what they need and keep the wrapped parser's behavior otherwise.
 */
package com.solberix.base.spider.impl.parser.projection;

import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

public abstract class AbstractProjectionParser implements ProjectionParser {

    private ProjectionParser projectionParser;

    public AbstractProjectionParser(ProjectionParser projectionParser) {
        this.projectionParser = projectionParser;
    }

    @Override
    public FieldProjection getProjectionFromEntity(String fieldId) {
        return projectionParser.getProjectionFromEntity(fieldId);
    }


}
