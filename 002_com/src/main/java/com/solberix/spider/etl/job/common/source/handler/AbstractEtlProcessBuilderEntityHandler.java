/*
 * Base for entity handlers that keeps the typed entity and the supplier of source builders. Its
 * helpers resolve any entity to a matching handler through the factory singleton and run it. One
 * helper returns the result as optional, the other demands one.
 */
package com.solberix.spider.etl.job.common.source.handler;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.job.common.EtlSourceBuilder;

import java.util.Optional;
import java.util.function.Supplier;

public abstract class AbstractEtlProcessBuilderEntityHandler<TEntity extends Entity> implements EtlProcessBuilderEntityHandler {
    protected final TEntity entity;
    protected final Supplier<EtlSourceBuilder> sourceBuilderSupplier;

    protected AbstractEtlProcessBuilderEntityHandler(TEntity entity, Supplier<EtlSourceBuilder> sourceBuilderSupplier) {
        this.entity = entity;
        this.sourceBuilderSupplier = sourceBuilderSupplier;
    }

    protected Optional<EtlProcessBuilder> buildFromEntity(Entity entity, Supplier<EtlSourceBuilder> sourceBuilderSupplier) {

        // Empty when the factory has no handler for this entity; the same supplier is passed on to
        // the nested handler.
        return EtlProcessBuilderSourceEntityFactory.INSTANCE.createHandler(entity, sourceBuilderSupplier).map(EtlProcessBuilderEntityHandler::handle);
    }

    protected EtlProcessBuilder buildFromEntityEnsured(Entity entity, Supplier<EtlSourceBuilder> sourceBuilderSupplier) {
        Optional<EtlProcessBuilder> optional = buildFromEntity(entity, sourceBuilderSupplier);
        if (!optional.isPresent()) {
            // The message names only the simple class name, e.g. "FooEntity is not supported in
            // Spider ETL".
            throw new DSUnsupportedException(entity.getClass().getSimpleName() + " is not supported in Spider ETL");
        }
        return optional.get();
    }


}
