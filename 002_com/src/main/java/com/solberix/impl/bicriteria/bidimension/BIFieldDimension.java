/*
 * Adapts a Projection into a BIDimension. The projection is the only state, the name is read from
 * its alias, and equality and hash follow the projection.
 */
package com.solberix.impl.bicriteria.bidimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.projection.Projection;
import com.fr.stable.AssistUtils;

public class BIFieldDimension implements BIDimension {

    /**
     * May be null; getName guards against that, but the other methods pass it on as is.
     */
    private final Projection projection;

    public BIFieldDimension(Projection projection) {
        this.projection = projection;
    }

    @Override
    public Projection getProjection() {
        return projection;
    }

    /**
     * The alias of the projection, when it has one.
     */
    @Override
    public String getName() {
        // A null projection yields a null name rather than a NullPointerException.
        return projection == null ? null : projection.getAlias();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BIFieldDimension && AssistUtils.equals(projection, ((BIFieldDimension) o).projection);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(projection);
    }

    @Override
    public String toString() {
        return "BIFieldDimension{" + projection + "}";
    }
}
