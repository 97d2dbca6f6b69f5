/*
 * Joins the plain, aggregate and disaggregate projection visitor interfaces with Field as the
 * result, so a single implementation can translate all three kinds.
 */
package com.fr.engine.criterion.visitor;

import com.solberix.api.criterion.projection.AggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.ProjectionVisitor;

import org.jooq.Field;

public interface JooqProjectionVisitor extends ProjectionVisitor<Field>, AggregateFunctionProjectionVisitor<Field>, DisaggregateFunctionProjectionVisitor<Field> {
}
