/*
 * Transforms a projection tree and rebuilds each field projection from only its field name and
 * type. Every other node kind is handled by AbstractProjectionTransformerVisitor.
 */
package com.solberix.spider.impl.etl.visitor;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.visitor.AbstractProjectionTransformerVisitor;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

/**
 * @description 把field的alias去掉
 */
public class ProjectionRemoveFieldAliasVisitor extends AbstractProjectionTransformerVisitor {

    /**
     * The alias is left out when the field is rebuilt, so the field is named by its underlying
     * field name.
     */
    @Override
    public Projection visit(FieldProjection field) {
        return BaseProjections.field(field.getFieldName(), field.getType());
    }

}
