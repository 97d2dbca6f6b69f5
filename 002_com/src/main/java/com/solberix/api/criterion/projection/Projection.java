/*
 * Base of every projection kind, carrying type, name and alias, with three accept overloads giving
 * double dispatch to the basic, extended and aggregate visitors.
 */
package com.solberix.api.criterion.projection;

import com.solberix.api.criterion.Immutable;
import com.solberix.constant.Type;
import com.solberix.exception.UnsupportedCriteriaException;

import java.io.Serializable;

/**
 * One output column of a query: a field, a constant, a function of other projections or an
 * aggregate. Behaviour is added by visitors.
 */
public interface Projection extends Serializable, Immutable {

    Type getType();

    /**
     * Alias when one is set, otherwise a name made from the projection's parts.
     */
    String getName();

    String getAlias();

    <T> T accept(ProjectionVisitor<T> visitor);

    /**
     * The kinds known to the basic visitor dispatch the same way; window and date-function
     * projections override this.
     */
    default <T> T accept(ExtendProjectionVisitor<T> visitor) {
        // The cast selects the ProjectionVisitor overload, so the call does not resolve back to
        // this method and recurse.
        return accept((ProjectionVisitor<T>) visitor);
    }

    /**
     * Only aggregates (and constants) are visited by an aggregate visitor.
     */
    default <T> T accept(AggregateProjectionVisitor<T> visitor) {
        // Fails for every kind that does not override it, so a row-level projection handed to an
        // aggregate visitor reports its own class name.
        throw new UnsupportedCriteriaException(getClass().getSimpleName() + " is not an aggregate");
    }
}
