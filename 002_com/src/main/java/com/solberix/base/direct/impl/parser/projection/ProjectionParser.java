/*
 * Contract for turning a field id into a field projection for queries or a field dimension for
 * grouping.
 */
package com.solberix.base.direct.impl.parser.projection;

import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.selector.impl.projection.FieldDimension;

public interface ProjectionParser {

    FieldProjection getProjectionFromEntity(String fieldId);

    FieldDimension getDimensionFromEntity(String fieldId);
}
