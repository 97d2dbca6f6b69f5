/*
 * Adapter that plugs the alias-rewriting visitor into criteria projection updating: for each
 * projection it builds a fresh visitor over the stored entity and returns the rewritten
 * projection, or null for a null input.
 */
package com.solberix.spider.direct.procedure.join;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.criteria.ProjectionUpdateHandler;
import com.solberix.utils.data.NullUtils;

public class SpiderJoinProjectionUpdateHandler implements ProjectionUpdateHandler {

    protected Entity entity;

    public SpiderJoinProjectionUpdateHandler(Entity entity) {
        this.entity = entity;
    }

    public Projection getProjection(Projection projection) {
        if (NullUtils.isNull(projection)) {
            return null;
        }
        return projection.accept(new SpiderJoinProjectionAliasUpdateVisitor(entity));
    }
}
