/*
 * Contract for per-entity-kind source checks: match picks the kind, isSourceSupport decides for
 * it, and isRecursiveSupport lets handlers check nested entities.
 */
package com.solberix.spider.impl.etl.build;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.spider.etl.job.common.source.handler.EntityHandler;

import java.util.Optional;

public interface EntitySourceSupportHandler extends EntityHandler {
    boolean isSourceSupport(Entity entity);

    /**
     * Nested entities go back through the factory, so checks recurse across kinds. An entity that
     * no registered handler matches is reported as unsupported.
     */
    default boolean isRecursiveSupport(Entity entity) {
        Optional<EntitySourceSupportHandler> optionalHandler = EntitySourceSupportHandlerFactory.INSTANCE.findEntityHandler(entity);
        if (!optionalHandler.isPresent()) {
            return false;
        } else {
            EntitySourceSupportHandler handler = optionalHandler.get();
            return handler.isSourceSupport(entity);
        }
    }
}
