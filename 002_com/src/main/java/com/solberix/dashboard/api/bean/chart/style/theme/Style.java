/*
 * Lombok-generated accessors wrap an axis line style; applyTheme forwards the theme to it and does
 * nothing if it was set to null.
 */
package com.solberix.dashboard.api.bean.chart.style.theme;

import com.solberix.dashboard.api.bean.chart.style.type.ThemeStyle;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class Style {
    private AxisLineStyle axisLineStyle = new AxisLineStyle();

    public void applyTheme(ThemeStyle themeStyle) {
        if (axisLineStyle != null) {
            axisLineStyle.applyTheme(themeStyle);
        }
    }
}
