/*
 * Axis line variant of LineStyle that supplies its own dark and default colors.
 */
package com.solberix.dashboard.api.bean.chart.style.theme;

public class AxisLineStyle extends LineStyle {

    @Override
    protected String darkColor() {
        return "#606060";
    }

    @Override
    protected String defaultColor() {
        return "#D0D0D0";
    }
}
