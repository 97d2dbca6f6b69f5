/*
 * Holds a chart title's text and its FontStyle, and the title counts as visible only when its text
 * is not blank. Font and theme work is delegated to the style. applyFontStyle passes this object
 * to GlobalStyle as the processor, so a missing or automatic global style falls back to
 * defaultFontStyle.
 */
package com.solberix.dashboard.api.bean.chart.style;

import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.chart.style.theme.GlobalFontStyleProcessor;
import com.solberix.dashboard.api.bean.chart.style.theme.GlobalStyle;
import com.solberix.dashboard.api.bean.chart.style.type.ThemeStyle;
import com.solberix.utils.StringUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;

import java.awt.Font;

/**
 * 标题
 */
public class Title implements GlobalFontStyleProcessor {

    private String text;
    private FontStyle style = new FontStyle();

    public String getText() {
        return text;
    }

    public Title setText(String text) {
        this.text = text;
        return this;
    }

    public boolean isVisible() {
        return StringUtils.isNotBlank(text);
    }

    public FontStyle getStyle() {
        return style;
    }

    public Title setStyle(FontStyle style) {
        this.style = style;
        return this;
    }

    @JsonIgnore
    public Font getFont() {
        return style.getFont();
    }

    @Override
    public void applyFontStyle(FontStyle fontStyle) {
        GlobalStyle.applyFontStyle(style, fontStyle, this);
    }

    @Override
    public FontStyle defaultFontStyle() {
        // A fresh instance is built on each call, so GlobalStyle can copy from it without one
        // title's changes reaching another; the fill is empty and the size is 13.
        return new FontStyle("", "PingFangSC,Microsoft YaHei,Monaco,Arial regular,Verdana regular,sans-serif", 13);
    }

    public void applyTheme(ThemeStyle themeStyle) {
        if (style != null) {
            style.applyTheme(themeStyle);
        }
    }
}
