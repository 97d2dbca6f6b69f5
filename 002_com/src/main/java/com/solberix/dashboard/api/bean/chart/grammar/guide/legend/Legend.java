/*
 * Legend settings for a chart: an on/off flag, a font style, a border color and a placement. Hooks
 * let global font settings and a theme update its FontStyle. applyFontStyle hands its own style,
 * the incoming style and the legend itself to GlobalStyle, and applyTheme forwards the theme to
 * that same FontStyle.
 */
package com.solberix.dashboard.api.bean.chart.grammar.guide.legend;

import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.chart.style.theme.GlobalFontStyleProcessor;
import com.solberix.dashboard.api.bean.chart.style.theme.GlobalStyle;
import com.solberix.dashboard.api.bean.chart.style.type.ThemeStyle;
import com.solberix.dashboard.api.bean.widget.chart.type.Location;

public class Legend implements GlobalFontStyleProcessor {
    private boolean enabled = true;
    /**
     * Each legend starts with its own fresh FontStyle, but setStyle can replace it with null, a
     * case that applyTheme checks for.
     */
    private FontStyle style = new FontStyle();
    private String borderColor = "blue";
    private Location position = Location.LEFT;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public FontStyle getStyle() {
        return style;
    }

    public void setStyle(FontStyle style) {
        this.style = style;
    }

    public Location getPosition() {
        return position;
    }

    public void setPosition(Location location) {
        this.position = location;

    }

    @Override
    public void applyFontStyle(FontStyle fontStyle) {
        FontStyle style = getStyle();
        GlobalStyle.applyFontStyle(style, fontStyle, this);
    }

    @Override
    public FontStyle defaultFontStyle() {
        // Returns a new FontStyle on each call, with a list of fallback font families and size 12.
        return new FontStyle("", "PingFangSC,Microsoft YaHei,Monaco,Arial regular,Verdana regular,sans-serif", 12);
    }

    public void applyTheme(ThemeStyle themeStyle) {
        if (getStyle() != null) {
            getStyle().applyTheme(themeStyle);
        }
    }
}
