/*
 * Configures chart data labels. It adds a visibility flag, position, show-way, adjust and overlap
 * settings and a text fill colour to the rich-text part inherited from RichTextConfig. Theme
 * changes set only the text fill, while global font changes go to the inherited rich-text styles.
 */
package com.solberix.dashboard.api.bean.chart.style;

import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.chart.style.theme.GlobalFontStyleProcessor;
import com.solberix.dashboard.api.bean.chart.style.type.LabelPosition;
import com.solberix.dashboard.api.bean.chart.style.type.ThemeStyle;

/**
 * 图表标签配置项
 *
 */
public class LabelConfig extends RichTextConfig implements GlobalFontStyleProcessor {
    private boolean valid;
    private LabelPosition position;
    private String showWay;
    private String adjust;
    private boolean allowOverlap;
    /**
     * Set by applyTheme or setTextFill; null until one of them runs.
     */
    private String textFill;

    public LabelConfig() {
        // Labels are visible by default; allowOverlap stays false and position, showWay and adjust
        // stay null.
        valid = true;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean getValid() {
        return valid;
    }

    public void setPosition(LabelPosition position) {
        this.position = position;
    }

    public LabelPosition getPosition() {
        return position;
    }

    public void setShowWay(String showWay) {
        this.showWay = showWay;
    }

    public String getShowWay() {
        return showWay;
    }

    public void setAdjust(String adjust) {
        this.adjust = adjust;
    }

    public String getAdjust() {
        return adjust;
    }

    public void setAllowOverlap(boolean allowOverlap) {
        this.allowOverlap = allowOverlap;
    }

    public boolean getAllowOverlap() {
        return allowOverlap;
    }

    @Override
    public void applyTheme(ThemeStyle themeStyle) {
        // Replaces the inherited rich-text theming: it stores in textFill whatever
        // themeStyle.applyColor returns when given the dark and default font colours.
        textFill = themeStyle.applyColor("", StyleConstant.DARK.FONT_COLOR1, StyleConstant.DEFAULT.FONT_COLOR1);
    }

    @Override
    public void applyFontStyle(FontStyle fontStyle) {
        // Passes this object as the global processor, so GlobalStyle can use this class's
        // defaultFontStyle for each rich-text entry.
        getRich().applyFontStyle(fontStyle, this);
    }

    @Override
    public FontStyle defaultFontStyle() {
        // Labels default to FONT_FAMILY1 at LEGEND_LABEL_FONT_SIZE, which is 12.
        return new FontStyle("", StyleConstant.FONT_FAMILY1, StyleConstant.LEGEND_LABEL_FONT_SIZE);
    }

    public String getTextFill() {
        return textFill;
    }

    public void setTextFill(String textFill) {
        this.textFill = textFill;
    }
}
