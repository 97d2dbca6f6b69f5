/*
 * Returns null from alias for every projection, so the copy made by ProjectionAliasRebuilder
 * carries no alias.
 */
package com.solberix.api.criterion.projection;

import com.solberix.impl.criterion.projection.ProjectionAliasRebuilder;

/**
 * A copy of the visited projection without its alias, so that projections differing only by alias
 * compare equal.
 */
public class ProjectionDropAliasVisitor extends ProjectionAliasRebuilder {
    @Override
    protected String alias(Projection projection) {
        return null;
    }
}
