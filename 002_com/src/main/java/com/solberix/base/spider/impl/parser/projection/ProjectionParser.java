/*
 * Maps a field id to the FieldProjection that selects that field.
 */
package com.solberix.base.spider.impl.parser.projection;

import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

public interface ProjectionParser {

    FieldProjection getProjectionFromEntity(String fieldId);
}
