/*
 * Two static, null-tolerant predicates. One marks a widget field as formula-derived by the type
 * code of its calculate part. The other does the same for a dimension when its type is one of four
 * codes. Null input yields false rather than an exception.
 */
package com.solberix.dashboard.impl.widget.utils;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;

public class FormulaFieldHelper {
    public static boolean isFromFormula(WidgetBeanField field) {
        return field != null && field.getCalculate() != null && field.getCalculate().getType() == 0;
    }

    public static boolean isFromFormula(WidgetDimensionBean dimension) {
        return dimension != null && (dimension.getType() == 14 || dimension.getType() == 15 || dimension.getType() == 12 || dimension.getType() == 13);
    }
}
