/*
 * Works out the value type a widget dimension produces, with one visit per dimension kind, using
 * the table held at construction to look up plain fields.
 */
package com.solberix.base.spider.result;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.widget.dimension.CommonDimension;
import com.solberix.base.api.widget.dimension.DateDimension;
import com.solberix.base.api.widget.dimension.DimensionVisitor;
import com.solberix.base.api.widget.dimension.FormulaDimension;
import com.solberix.base.spider.impl.parser.dimension.DimensionParserHelper;
import com.solberix.base.spider.impl.parser.projection.DefaultProjectionParser;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.Objects;

public class DimensionTypeVisitor implements DimensionVisitor<Type> {
    private WidgetTable widgetTable;

    public DimensionTypeVisitor(WidgetTable widgetTable) {
        this.widgetTable = widgetTable;
    }

    @Override
    public Type visit(DateDimension dateDimension) {
        // Starts from a placeholder Date field projection with an empty name; only the type that
        // the date grouping turns it into is read back.
        DisaggregateProjection projection = BaseProjections.field("", Type.Date);
        projection = DimensionParserHelper.getDateProjection(projection, dateDimension.getGroup());
        return projection.getType();
    }

    @Override
    public Type visit(CommonDimension commonDimension) {
        String fieldId = commonDimension.getFieldId();
        // Ungrouped dimensions report the field's own type, resolved from the table; any grouping
        // makes the dimension a String.
        if (Objects.isNull(commonDimension.getGroup())) {
            DefaultProjectionParser defaultProjectionParser = new DefaultProjectionParser(widgetTable);
            FieldProjection projection = defaultProjectionParser.getProjectionFromEntity(fieldId);
            return projection.getType();
        } else {
            return Type.String;
        }
    }

    @Override
    public Type visit(FormulaDimension formulaDimension) {
        // Formula dimensions are typed Double whatever the formula is.
        return Type.Double;
    }
}
