/*
 * Holds per-geometry drawing options: border colour, opacity, gradient flag, corner radius, plus a
 * tooltip config, gauge colours and a label config. The constructor fills every field with
 * defaults. applyFontStyle and applyTheme forward to the tooltip and label only.
 */
package com.solberix.dashboard.api.bean.chart.style;

import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.chart.style.type.ThemeStyle;

public class GeomOption {
    /**
     * NONE is the default border colour set in the constructor.
     */
    public static final String NONE = "none";
    public static final String TRANSPARENT = "transparent";
    public static final int DEFAULT_LINE_WIDTH = 1;
    private String borderColor; // 边框颜色
    private float opacity; // 不透明度
    private boolean gradual;
    private TooltipConfig tooltip;
    private GaugeColor gaugeColor;
    private LabelConfig label;
    private int roundRadius;

    public GeomOption() {
        // Default is 0, meaning square corners unless set.
        roundRadius = 0;
        borderColor = NONE;
        // 1 means fully opaque; the float is stored without range checks.
        opacity = 1;
        // Gradient fill is on by default.
        gradual = true;
        // Tooltip, gauge colour and label objects are created here, so the getters return non-null
        // values until a setter stores null.
        tooltip = new TooltipConfig();
        gaugeColor = new GaugeColor();
        label = new LabelConfig();
    }

    /**
     * The parameter is named borderRadius but sets roundRadius.
     */
    public void setRoundRadius(int borderRadius) {
        roundRadius = borderRadius;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setGradual(boolean gradient) {
        this.gradual = gradient;
    }

    public boolean getGradual() {
        return gradual;
    }

    public void setTooltip(TooltipConfig tooltip) {
        this.tooltip = tooltip;
    }

    public TooltipConfig getTooltip() {
        return tooltip;
    }

    public void setGaugeColor(GaugeColor color) {
        this.gaugeColor = color;
    }

    public GaugeColor getGaugeColor() {
        return gaugeColor;
    }

    public void setLabel(LabelConfig label) {
        this.label = label;
    }

    public LabelConfig getLabel() {
        return label;
    }

    public void applyFontStyle(FontStyle fontStyle) {
        // The tooltip gets the font before the label; gaugeColor takes no part.
        tooltip.applyFontStyle(fontStyle);
        label.applyFontStyle(fontStyle);
    }

    public void applyTheme(ThemeStyle style) {
        // Theme handling reaches only the tooltip and the label.
        tooltip.applyTheme(style);
        label.applyTheme(style);
    }
}
