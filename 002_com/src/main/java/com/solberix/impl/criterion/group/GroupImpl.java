/*
 * A grouping by one projection; groups are equal when their projections are equal, and hashing and
 * the JSON-like text follow the projection alone.
 */
package com.solberix.impl.criterion.group;

import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.fr.stable.AssistUtils;

public class GroupImpl implements Group {

    private final Projection projection;

    public GroupImpl(Projection projection) {
        this.projection = projection;
    }

    @Override
    public Projection getProjection() {
        return projection;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupImpl && AssistUtils.equals(projection, ((GroupImpl) o).projection);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(projection);
    }

    @Override
    public String toString() {
        // The projection is printed with its own toString inside the JSON-like text.
        return "{\"projection\":" + projection + "}";
    }
}
