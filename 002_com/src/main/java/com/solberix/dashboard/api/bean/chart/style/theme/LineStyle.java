/*
 * Holds grid line settings and resolves the color against a theme: applyTheme passes the current
 * color plus the dark and default fallbacks to ThemeStyle.applyColor and stores what comes back.
 */
package com.solberix.dashboard.api.bean.chart.style.theme;

import com.solberix.dashboard.api.bean.chart.style.type.ThemeStyle;

/**
 * 网格线样式. An empty color takes the theme color on applyTheme.
 */
public class LineStyle {

    private boolean enabled;
    private String color;
    private String type;
    private int width;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void applyTheme(ThemeStyle themeStyle) {
        // Overwrites color with the result, so it has to run after the color is set; a subclass
        // changes the fallbacks by overriding darkColor and defaultColor.
        this.color = themeStyle.applyColor(color, darkColor(), defaultColor());
    }

    /**
     * @return the line color under the dark theme
     */
    protected String darkColor() {
        return "#404040";
    }

    /**
     * @return the line color under the default theme
     */
    protected String defaultColor() {
        return "#E8E8E8";
    }

}
