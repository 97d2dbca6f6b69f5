/*
 * A singleton registry that maps each widget type to the parser turning its parameter into a
 * downstream ParamValue. Year, month, quarter and year-month interval widgets share one
 * numeric-date parser. Date widgets share one date parser, and string widgets share one string
 * parser. It also holds the empty-value constant that all parsers return for missing input.
 */
package com.solberix.dashboard.impl.widget.parser.parameter;

import com.solberix.dashboard.api.widget.FineWidgetType;

import java.util.HashMap;
import java.util.Map;

enum ParamParserManager {
    INSTANCE;

    /**
     * The value each parser substitutes for a missing selection or date.
     */
    static final String PARAMETER_EMPTY_VALUE = "";
    private Map<FineWidgetType, ParamParser> map;
    private ParamParser string;
    private ParamParser dateNum;
    private ParamParser date;

    /**
     * Each parser is created once and shared by every widget type mapped to it. The parsers are
     * stateless, so the sharing is harmless.
     */
    ParamParserManager() {
        map = new HashMap<FineWidgetType, ParamParser>();
        string = new StringParamParser();
        dateNum = new DateNumParamParser();
        date = new DateParamParser();
        map.put(FineWidgetType.YEAR, dateNum);
        map.put(FineWidgetType.MONTH, dateNum);
        map.put(FineWidgetType.QUARTER, dateNum);
        map.put(FineWidgetType.YEAR_MONTH_INTERVAL, dateNum);
        map.put(FineWidgetType.DATE, date);
        map.put(FineWidgetType.DATE_PANE, date);
        map.put(FineWidgetType.DATE_INTERVAL, date);
        map.put(FineWidgetType.STRING, string);
        map.put(FineWidgetType.STRING_LIST, string);
        map.put(FineWidgetType.STRING_LABEL, string);
    }

    /**
     * Returns null for any widget type not registered above.
     */
    public ParamParser getParamParser(FineWidgetType widgetType) {
        return map.get(widgetType);
    }
}
