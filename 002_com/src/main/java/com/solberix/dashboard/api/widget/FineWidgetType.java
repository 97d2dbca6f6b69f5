/*
 * Lists widget kinds by name: table and chart forms, string, number and tree selectors, sliders,
 * labels, lists, and date pickers.
 */
package com.solberix.dashboard.api.widget;

public enum FineWidgetType {

    TABLE,
    CROSS_TABLE,
    COMPLEX_TABLE,
    DETAIL,
    CHART,
    CHART_TABLE,

    STRING,
    NUMBER,
    TREE,

    SINGLE_SLIDER,
    INTERVAL_SLIDER,

    STRING_LABEL,
    TREE_LABEL,

    NUMBER_DROP_DOWN,

    STRING_LIST,
    TREE_LIST,

    DATE_PANE,
    DATE_INTERVAL,

    YEAR,
    QUARTER,
    MONTH,
    DATE,
    YEAR_MONTH_INTERVAL
}
