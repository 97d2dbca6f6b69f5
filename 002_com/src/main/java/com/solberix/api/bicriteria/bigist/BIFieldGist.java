/*
 * Wraps one projection as the basis for ordering groups and can be passed to
 * BIRestrictions.gistOrder. accept hands this object to BIGistVisitor.visit.
 */
package com.solberix.api.bicriteria.bigist;

import com.solberix.api.criterion.projection.Projection;
import com.fr.stable.AssistUtils;

/**
 * Orders by the value of a projection.
 */
public class BIFieldGist implements BIGist {

    private final Projection projection;

    public BIFieldGist(Projection projection) {
        this.projection = projection;
    }

    @Override
    public Projection getProjection() {
        return projection;
    }

    @Override
    public <T> T accept(BIGistVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Equality and hashCode both rest on the projection alone, so two gists over equal projections
     * match as map keys.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BIFieldGist && AssistUtils.equals(projection, ((BIFieldGist) o).projection);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(projection);
    }

    @Override
    public String toString() {
        return "BIFieldGist{" + projection + "}";
    }
}
