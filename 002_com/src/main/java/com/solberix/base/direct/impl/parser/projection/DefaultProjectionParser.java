/*
 * Resolves a field id against the widget's table through EntityFieldHelper, then builds a field
 * projection or field dimension from the field's name and type. The alias comes from an
 * AliasChecker keyed by the field name. An id with no matching field throws NoFieldFoundException
 * instead of returning null.
 */
package com.solberix.base.direct.impl.parser.projection;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.api.WidgetTable;
import com.solberix.base.direct.impl.parser.EntityFieldHelper;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.utils.AliasChecker;

public class DefaultProjectionParser implements ProjectionParser {
    private EntityFieldHelper fieldHelper;

    /**
     * One checker per parser instance is used for both projections and dimensions, and subclasses
     * can reach it because it is protected.
     */
    protected AliasChecker aliasChecker = new AliasChecker();

    public DefaultProjectionParser(final WidgetTable table) {
        this.fieldHelper = new EntityFieldHelper(table);
    }

    /**
     * Never returns null: a lookup that finds nothing throws, carrying the requested id.
     */
    protected Field getFieldFromEntity(String fieldId) {
        Field field = fieldHelper.getFieldFromEntity(fieldId);
        if (field != null) {
            return field;
        } else {
            throw new NoFieldFoundException(fieldId);
        }

    }

    @Override
    public FieldProjection getProjectionFromEntity(String fieldId) {
        Field field = getFieldFromEntity(fieldId);
        if (field != null) {
            // Name, type and alias all come from the resolved field, so the alias depends only on
            // the field name given to the checker.
            return BaseProjections.field(field.getName(), field.getType(), aliasChecker.getAlias(field.getName()));
        } else {
            throw new NoFieldFoundException(fieldId);
        }
    }

    @Override
    public FieldDimension getDimensionFromEntity(String fieldId) {
        Field field = getFieldFromEntity(fieldId);
        if (field != null) {
            // Built the same way as the projection, only through BaseDimensions.
            return BaseDimensions.field(field.getName(), field.getType(), aliasChecker.getAlias(field.getName()));
        } else {
            throw new NoFieldFoundException(fieldId);
        }
    }
}
