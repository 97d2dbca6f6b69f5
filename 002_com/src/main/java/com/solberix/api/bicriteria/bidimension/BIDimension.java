/*
 * Pairs a projection with an optional display name; BIRestrictions builds dimension conditions and
 * orders around it.
 */
package com.solberix.api.bicriteria.bidimension;

import com.solberix.api.criterion.projection.Projection;

/**
 * A dimension of a widget: the projection its groups are made of.
 */
public interface BIDimension {

    Projection getProjection();

    /**
     * The name the dimension is shown under; null when it has none of its own.
     */
    String getName();
}
