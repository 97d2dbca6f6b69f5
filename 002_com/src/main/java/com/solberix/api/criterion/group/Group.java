/*
 * One GROUP BY key of a query, given by the projection whose values rows are grouped on.
 */
package com.solberix.api.criterion.group;

import com.solberix.api.criterion.Immutable;
import com.solberix.api.criterion.projection.Projection;

import java.io.Serializable;

/**
 * One GROUP BY key.
 */
public interface Group extends Serializable, Immutable {
    Projection getProjection();
}
