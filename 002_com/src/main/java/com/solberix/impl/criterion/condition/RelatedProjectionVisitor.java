/*
 * Maps field projections to the names the relation entity reports as their originals. Other
 * projection kinds are handled by the inherited transformer.
 */
package com.solberix.impl.criterion.condition;

import com.solberix.api.criterion.entity.RelationEntity;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.visitor.AbstractProjectionTransformerVisitor;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

/**
 * Rewrites the fields of a relation entity's query to the names they have in the entity holding
 * them, keeping aliases.
 */
public class RelatedProjectionVisitor extends AbstractProjectionTransformerVisitor {

    private final RelationEntity relationEntity;

    public RelatedProjectionVisitor(RelationEntity relationEntity) {
        this.relationEntity = relationEntity;
    }

    @Override
    public Projection visit(FieldProjection projection) {
        // May be null when the relation entity has no mapping for this name.
        String originalName = relationEntity.getOriginalFieldName(projection.getFieldName());
        // With no mapping, or a mapping to the same name, the same instance is returned, so
        // unchanged fields keep their identity.
        if (originalName == null || originalName.equals(projection.getFieldName())) {
            return projection;
        }
        // Only the name changes. If field "x" maps to "y", the result is a FieldProjection on "y"
        // with the old type and alias.
        return new FieldProjection(originalName, projection.getType(), projection.getAlias());
    }
}
