/*
 * Resolves a field id against a widget table's entity fields and turns the found field into a
 * FieldProjection with its name, type and an alias taken from this parser's AliasChecker.
 */
package com.solberix.base.spider.impl.parser.projection;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.api.WidgetTable;
import com.solberix.base.spider.impl.parser.EntityFieldHelper;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.AliasChecker;

public class DefaultProjectionParser implements ProjectionParser {

    /**
     * One checker per parser, so every alias produced by this instance comes from the same
     * checker.
     */
    protected AliasChecker aliasChecker = new AliasChecker();

    private EntityFieldHelper fieldHelper;

    public DefaultProjectionParser(WidgetTable table) {
        this.fieldHelper = new EntityFieldHelper(table);
    }

    /**
     * Never returns null: a missing field raises NoFieldFoundException with the id.
     */
    protected Field getFieldFromEntity(String fieldId) {
        Field field = fieldHelper.getFieldFromEntity(fieldId);
        if (field != null) {
            return field;
        }
        throw new NoFieldFoundException(fieldId);
    }

    @Override
    public FieldProjection getProjectionFromEntity(String fieldId) {
        Field field = getFieldFromEntity(fieldId);
        if (field != null) {
            return BaseProjections.field(field.getName(), field.getType(), aliasChecker.getAlias(field.getName()));

        }
        throw new NoFieldFoundException(fieldId);
    }


}
