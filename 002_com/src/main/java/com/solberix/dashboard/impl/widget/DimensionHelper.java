/*
 * Decides whether a dimension holds dates. It checks the dimension's own type code first and, if
 * that does not match, the type code of its bound field.
 */
package com.solberix.dashboard.impl.widget;

import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.widget.dimension.FineDimension;

import org.jetbrains.annotations.NotNull;

public class DimensionHelper {

    // dimension type codes that represent date slices
    private static boolean isDateDimensionType(@NotNull FineDimension dimension) {
        int type = dimension.getType();
        return 3 == type || 15 == type || 13 == type;
    }

    // field type codes that represent date fields
    private static boolean isDateFieldType(@NotNull WidgetBeanField widgetBeanField) {
        int type = widgetBeanField.getType();
        return 103 == type || 105 == type;
    }

    public static boolean isDateDimension(FineDimension fineDimension) {
        if (fineDimension != null) {
            // A dimension with a non-date type still counts when its field is a date field. For
            // example, type 3 is true whatever the field, type 1 with field type 105 is also true,
            // and type 1 with no field is false.
            return isDateDimensionType(fineDimension) || (fineDimension.getWidgetBeanField() != null && isDateFieldType(fineDimension.getWidgetBeanField()));
        }
        // A null dimension is treated as not a date, so callers may pass null.
        return false;
    }
}
