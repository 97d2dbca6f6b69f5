/*
 * A named line with a color, a border style and a label FontStyle; setColor writes the same color
 * into the label's text fill so the two match. applyFontStyle does not take colors, size or family
 * from the incoming style: it starts from this class's own default and lets GlobalStyle merge that
 * into the label.
 */
package com.solberix.dashboard.api.bean.chart.style.def;

import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.chart.style.theme.GlobalFontStyleProcessor;
import com.solberix.dashboard.api.bean.chart.style.theme.GlobalStyle;

public class AbstractLineStyle implements GlobalFontStyleProcessor {
    private String name;
    /**
     * Starts with the same values defaultFontStyle returns, with auto left true.
     */
    private FontStyle fontStyle = new FontStyle("#F56060", "Monaco,Verdana,PingFangSC,Microsoft YaHei,sans-serif", 12);
    private String color = "#F56060";
    private String borderStyle = "dashed";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
        fontStyle.setTextFill(color);
    }

    public String getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(String borderStyle) {
        this.borderStyle = borderStyle;
    }

    public FontStyle getFontStyle() {
        return fontStyle;
    }

    @Override
    public void applyFontStyle(FontStyle fontStyle) {
        FontStyle style = new FontStyle(defaultFontStyle());
        style.setMobile(fontStyle.isMobile());
        GlobalStyle.applyFontStyle(getFontStyle(), style, this);
    }

    @Override
    public FontStyle defaultFontStyle() {
        return new FontStyle("#F56060", "Monaco,Verdana,PingFangSC,Microsoft YaHei,sans-serif", 12);
    }
}
