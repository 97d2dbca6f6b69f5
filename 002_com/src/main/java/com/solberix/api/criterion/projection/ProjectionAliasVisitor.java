/*
 * Rebuilds a projection with aliases drawn from a supplier; each call to alias takes a fresh
 * value, so a counting supplier numbers projections in the order they are visited.
 */
package com.solberix.api.criterion.projection;

import com.solberix.impl.criterion.projection.ProjectionAliasRebuilder;

import java.util.function.Supplier;

/**
 * Gives the visited projection the next alias of the supplier (null drops its alias).
 */
public class ProjectionAliasVisitor extends ProjectionAliasRebuilder {

    private final Supplier<String> aliasSupplier;

    public ProjectionAliasVisitor(Supplier<String> aliasSupplier) {
        this.aliasSupplier = aliasSupplier;
    }

    @Override
    protected String alias(Projection projection) {
        return aliasSupplier.get();
    }
}
