/*
 * Singleton registry of source-support handlers. findEntityHandler returns the first registered
 * handler whose match accepts the entity, or an empty Optional.
 */
package com.solberix.spider.impl.etl.build;

import com.solberix.api.criterion.entity.Entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public enum EntitySourceSupportHandlerFactory {
    INSTANCE;

    private static List<EntitySourceSupportHandler> entitySourceSupportHandlers = new ArrayList<>();

    static {
        // Registration order decides precedence because lookup takes the first match. The
        // single-table handler comes last, and its own match already excludes analysis entities.
        register(new RelationEntitySourceSupportHandler());
        register(new JoinEntitySourceSupportHandler());
        register(new AnalysisEntitySourceSupportHandler());
        register(new SingleEntitySourceSupportHandler());
    }

    public Optional<EntitySourceSupportHandler> findEntityHandler(Entity entity) {
        return entitySourceSupportHandlers.stream().filter(h -> h.match(entity)).findFirst();
    }

    /**
     * Handlers added later are appended, so they only handle entities that none of the earlier
     * handlers match.
     */
    public static void register(EntitySourceSupportHandler handler) {
        entitySourceSupportHandlers.add(handler);
    }
}
