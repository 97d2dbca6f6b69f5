/*
 * Merges the extended, aggregate-function and disaggregate-function projection visitor contracts
 * into one visitor type that returns jOOQ Field objects.
 */
package com.fr.engine.criterion.visitor;

import com.solberix.api.criterion.projection.AggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;

import org.jooq.Field;

public interface ExtendJooqProjectionVisitor extends ExtendProjectionVisitor<Field>,
        AggregateFunctionProjectionVisitor<Field>, DisaggregateFunctionProjectionVisitor<Field> {
}
