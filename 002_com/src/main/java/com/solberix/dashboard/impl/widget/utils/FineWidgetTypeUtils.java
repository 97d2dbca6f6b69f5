/*
 * Maps integer widget type codes to FineWidgetType constants, throwing UnsupportedEngineException
 * for any code it does not know instead of returning null. Codes 1 to 6 give the table, detail and
 * chart kinds. The remaining codes lie between 32 and 62 with gaps, giving the string, tree,
 * number, slider and date-based kinds.
 */
package com.solberix.dashboard.impl.widget.utils;

import com.solberix.dashboard.api.widget.FineWidgetType;
import com.solberix.exception.UnsupportedEngineException;

public class FineWidgetTypeUtils {
    /**
     * Cases are grouped by kind, not by number: 59 gives STRING_LIST beside 32 for STRING, and 48
     * gives DATE_INTERVAL while DATE is 52. A code with no case, such as 0, 7 or 40, reaches the
     * default and throws.
     */
    public static FineWidgetType translate(int widgetType) {
        switch (widgetType) {
            case 1:
                return FineWidgetType.TABLE;
            case 2:
                return FineWidgetType.CROSS_TABLE;
            case 3:
                return FineWidgetType.COMPLEX_TABLE;
            case 4:
                return FineWidgetType.DETAIL;
            case 5:
                return FineWidgetType.CHART;
            case 6:
                return FineWidgetType.CHART_TABLE;
            case 32:
                return FineWidgetType.STRING;
            case 37:
                return FineWidgetType.STRING_LABEL;
            case 59:
                return FineWidgetType.STRING_LIST;
            case 34:
                return FineWidgetType.TREE;
            case 38:
                return FineWidgetType.TREE_LABEL;
            case 60:
                return FineWidgetType.TREE_LIST;
            case 33:
                return FineWidgetType.NUMBER;
            case 35:
                return FineWidgetType.SINGLE_SLIDER;
            case 36:
                return FineWidgetType.INTERVAL_SLIDER;
            case 39:
                return FineWidgetType.NUMBER_DROP_DOWN;
            case 52:
                return FineWidgetType.DATE;
            case 49:
                return FineWidgetType.YEAR;
            case 50:
                return FineWidgetType.QUARTER;
            case 51:
                return FineWidgetType.MONTH;
            case 48:
                return FineWidgetType.DATE_INTERVAL;
            case 62:
                return FineWidgetType.YEAR_MONTH_INTERVAL;
            case 61:
                return FineWidgetType.DATE_PANE;
            default:
                throw new UnsupportedEngineException();
        }
    }
}
