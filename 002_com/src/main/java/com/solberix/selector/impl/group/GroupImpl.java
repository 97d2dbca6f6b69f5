/*
 * Wraps one dimension as a grouping entry, exposing it through getProjection and basing equality,
 * hashing and the JSON-like toString on that dimension alone.
 */
package com.solberix.selector.impl.group;

import com.solberix.selector.api.group.Group;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

public class GroupImpl implements Group {
    private final Dimension field;

    public GroupImpl(Dimension field) {
        this.field = field;
    }

    @Override
    public Dimension getProjection() {
        return field;
    }

    /**
     * Groups over equal dimensions are equal, so duplicates collapse in hashed collections.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GroupImpl && AssistUtils.equals(field, ((GroupImpl) o).field);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(field);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"field\":").append(field);
        sb.append('}');
        return sb.toString();
    }
}
