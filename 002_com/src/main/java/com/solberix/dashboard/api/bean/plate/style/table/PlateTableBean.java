/*
 * Carries table styling: an int style code, a theme color string and a nested font bean made of
 * header and body parts. Unknown JSON keys are ignored, and missing ones leave tableStyle at 0 and
 * themeColor null.
 */
package com.solberix.dashboard.api.bean.plate.style.table;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlateTableBean {
    private int tableStyle;
    private String themeColor;
    private PlateTableFontBean font;

    public int getTableStyle() {
        return tableStyle;
    }

    public void setTableStyle(int tableStyle) {
        this.tableStyle = tableStyle;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    /**
     * The fallback is a new empty font bean that is not cached, so getFont().setType(2) on a bean
     * without a font changes nothing that is kept.
     */
    public PlateTableFontBean getFont() {
        if (font == null) {
            return new PlateTableFontBean();
        }
        return font;
    }

    public void setFont(PlateTableFontBean font) {
        this.font = font;
    }

    @Override
    public boolean equals(Object o) {
        // The same three fields feed hashCode, so equal beans also have equal hash codes.
        return o instanceof PlateTableBean
                && AssistUtils.equals(this.tableStyle, ((PlateTableBean) o).tableStyle)
                && AssistUtils.equals(this.themeColor, ((PlateTableBean) o).themeColor)
                && AssistUtils.equals(this.font, ((PlateTableBean) o).font);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.tableStyle, this.themeColor, this.font);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
