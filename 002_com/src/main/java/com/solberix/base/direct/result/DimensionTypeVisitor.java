/*
 * Works out the value type a dimension yields after grouping. ResultFilterExecutor passes this
 * type on when result-filter dimensions are translated. Date dimensions get their type by applying
 * the date group to a date field projection. Ungrouped common dimensions take the field's own type
 * from the widget table. Grouped common dimensions are strings.
 */
package com.solberix.base.direct.result;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.widget.dimension.CommonDimension;
import com.solberix.base.api.widget.dimension.DateDimension;
import com.solberix.base.api.widget.dimension.DimensionVisitor;
import com.solberix.base.api.widget.dimension.FormulaDimension;
import com.solberix.base.direct.impl.parser.dimension.DimensionParserHelper;
import com.solberix.base.direct.impl.parser.projection.DefaultProjectionParser;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.Objects;

public class DimensionTypeVisitor implements DimensionVisitor<Type> {
    /**
     * This table is the source for field projections when a common dimension has no group.
     */
    private WidgetTable widgetTable;

    public DimensionTypeVisitor(WidgetTable widgetTable) {
        this.widgetTable = widgetTable;
    }

    @Override
    public Type visit(DateDimension dimension) {
        // The projection is never run. Only its type after DimensionParserHelper applies the date
        // group is returned, so a grouping that changes the type is reflected.
        DisaggregateProjection projection = BaseProjections.field("", Type.Date);
        projection = DimensionParserHelper.getDateProjection(projection, dimension.getGroup());
        return projection.getType();
    }

    @Override
    public Type visit(CommonDimension dimension) {
        String fieldId = dimension.getFieldId();
        // With no group, the field id is looked up in the widget table and the field's stored type
        // is returned.
        if (Objects.isNull(dimension.getGroup())) {
            FieldProjection projection = new DefaultProjectionParser(widgetTable).getProjectionFromEntity(fieldId);
            return projection.getType();
        } else {
            // A group turns values into group names, so any grouped common dimension is reported
            // as String whatever its field's type.
            return Type.String;
        }
    }

    // Formula dimensions are always treated as numeric
    @Override
    public Type visit(FormulaDimension dimension) {
        return Type.Double;
    }
}
