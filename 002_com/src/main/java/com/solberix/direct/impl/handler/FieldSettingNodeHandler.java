/*
 * Replaces the frame's columns through thenSelect with the used fields of a field-setting
 * operator, each retyped and renamed.
 */
package com.solberix.direct.impl.handler;

import com.solberix.direct.impl.flow.QueryFrame;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.impl.operator.ETLFieldSettingOperator;
import com.solberix.impl.operator.fieldsetting.SettingField;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FieldDimension;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class FieldSettingNodeHandler implements NodeHandler<ETLFieldSettingOperator> {
    @Override
    public QueryFrame handle(QueryFrame queryFrame, ETLFieldSettingOperator operator) {
        // Fields whose isUsed is false are dropped, and the rest keep the order of the setting
        // array. Each new FieldDimension points at the source column's alias while carrying the
        // setting's type and alias.
        Function<Schema, List<Dimension>> howToGetDimensions = schema -> Arrays.stream(operator.getSettingFields()).filter(SettingField::isUsed).map(field -> {
            Dimension dimension = schema.getColumnByName(field.getFieldName());
            return new FieldDimension(dimension.getAlias(), field.getType(), field.getAlias());
        }).collect(Collectors.toList());
        return queryFrame.thenSelect(howToGetDimensions);
    }
}
