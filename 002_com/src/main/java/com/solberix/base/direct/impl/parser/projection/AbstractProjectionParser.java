/*
 * A decorator over another ProjectionParser: both lookups go to the wrapped parser, so a subclass
 * overrides just the lookup it changes and inherits the other.
 */
package com.solberix.base.direct.impl.parser.projection;

import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.selector.impl.projection.FieldDimension;

public abstract class AbstractProjectionParser implements ProjectionParser {
    private ProjectionParser projectionParser;

    public AbstractProjectionParser(ProjectionParser projectionParser) {
        this.projectionParser = projectionParser;
    }

    @Override
    public FieldProjection getProjectionFromEntity(String fieldId) {
        return projectionParser.getProjectionFromEntity(fieldId);
    }

    @Override
    public FieldDimension getDimensionFromEntity(String fieldId) {
        return projectionParser.getDimensionFromEntity(fieldId);
    }
}
