/*
 * Integer codes for grouping widget kinds: other, group table, cross table and VAN chart.
 */
package com.solberix.dashboard.impl.widget.parser.link.widget;

/**
 * 整合各类型组件
 */
public class WidgetBeanType {
    public static final int OTHER = 0;
    public static final int GROUP_TABLE = 1;
    public static final int CROSS_TABLE = 2;
    //VAN图
    public static final int VAN_CHART = 3;
}
