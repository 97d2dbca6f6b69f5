/*
 * Describes one grouping column by its shown name, its origin name and the projection that
 * computes it. adapterDynamicColumn rewrites the projection so that it refers to a column by its
 * output name rather than by its source expression. It handles plain field projections and basic
 * function projections and leaves every other kind untouched. Equality and hashing use all three
 * fields, so the rewrite changes the hash; call it before the field is put into a hash-based
 * collection.
 */
package com.solberix.spider.impl.fast.info.group;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.criteria.ProjectionUtils;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.data.NullUtils;
import com.fr.stable.AssistUtils;

public class GroupField {
    private String fieldShownName;
    private String fieldOriginName;
    private Projection projection;

    public GroupField(String fieldShownName, String fieldOriginName, Projection projection) {
        this.fieldShownName = fieldShownName;
        this.fieldOriginName = fieldOriginName;
        this.projection = projection;
    }

    /**
     * Changes this instance in place and returns it, so calls can be chained.
     */
    public GroupField adapterDynamicColumn() {
        Projection adapted = projection.accept(new BaseProjectionVisitor<Projection>() {
            @Override
            public Projection typeVisit(FieldProjection projection) {
                // The alias wins when present: field "amt" aliased "total" becomes a field named
                // "total" that keeps the alias, while a field with no alias reuses its own field
                // name.
                String name = NullUtils.isNull(projection.getAlias()) ? projection.getFieldName() : projection.getAlias();
                return BaseProjections.field(name, projection.getType(), projection.getAlias());
            }

            @Override
            public Projection typeVisit(DisaggregateBasicFunctionProjection projection) {
                DisaggregateProjection inner = projection.getProjection();
                // The function's alias names the new inner field when it has one; only without an
                // alias does the field-name visitor supply the inner expression's name.
                String name = NullUtils.isNull(projection.getAlias()) ?
                        inner.accept(ProjectionUtils.getFieldNameVisitor()) :
                        projection.getAlias();
                FieldProjection adapterProjection = BaseProjections.field(
                        name, inner.getType(), inner.getAlias()
                );
                // Keeps the same function, result type and alias, but applies them to the renamed
                // field.
                return new DisaggregateBasicFunctionProjection(projection.getFunction(), adapterProjection, projection.getType(), projection.getAlias()
                );
            }
        });
        // Null means the visitor does not handle this projection kind, so the original projection
        // is kept.
        if (adapted != null) {
            this.projection = adapted;
        }
        return this;
    }

    public String getFieldShownName() {
        return fieldShownName;
    }

    public String getFieldOriginName() {
        return fieldOriginName;
    }

    public Projection getProjection() {
        return projection;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GroupField
                && AssistUtils.equals(this.fieldOriginName, ((GroupField) obj).fieldOriginName)
                && AssistUtils.equals(fieldShownName, ((GroupField) obj).fieldShownName)
                && AssistUtils.equals(projection, ((GroupField) obj).projection);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fieldOriginName, fieldShownName, projection);
    }
}
