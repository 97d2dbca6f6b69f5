/*
 * Rewrites a projection tree so every field projection reads the column name that the alias
 * creator returns, while its type and output alias stay the same. The alias creator is the only
 * state and is shared across calls; a null projection gives null.
 */
package com.solberix.impl.criterion.projection.update;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.criteria.ProjectionUpdateHandler;
import com.solberix.api.criterion.projection.update.AliasCreator;
import com.solberix.api.criterion.visitor.AbstractProjectionTransformerVisitor;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

/**
 * Renames the fields a projection reads to the names the alias creator gives them (the columns of
 * a joined table), keeping the projection's alias.
 */
public class ProjectionNameUpdateHandler implements ProjectionUpdateHandler {

    private final AliasCreator aliasCreator;

    public ProjectionNameUpdateHandler(AliasCreator aliasCreator) {
        this.aliasCreator = aliasCreator;
    }

    @Override
    public Projection getProjection(Projection projection) {
        if (projection == null) {
            return null;
        }
        return projection.accept(new AbstractProjectionTransformerVisitor() {
            @Override
            public Projection visit(FieldProjection field) {
                // On a fresh ProjectionAliasCreator with prefix "t", field "price" aliased "p"
                // becomes field "t0" aliased "p"; other projection kinds are left to the base
                // transformer visitor.
                return new FieldProjection(aliasCreator.getAlias(field.getFieldName()), field.getType(), field.getAlias());
            }
        });
    }
}
