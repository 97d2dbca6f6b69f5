/*
 * Holds chart styling read from JSON: two string lists named gradient and chartColor plus a nested
 * font bean. Unknown JSON keys are ignored, so extra properties do not fail deserialization. The
 * font getter never returns null, while equals and hashCode read the raw fields.
 */
package com.solberix.dashboard.api.bean.plate.style.chart;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlateChartBean {


    /**
     * The setter stores the caller's list itself, with no copy, so later changes to that list show
     * up in this bean and in its hash code.
     */
    private List<String> gradient;
    private List<String> chartColor;
    private PlateChartFontBean font;

    public List<String> getGradient() {
        return gradient;
    }

    public void setGradient(List<String> gradient) {
        this.gradient = gradient;
    }

    public List<String> getChartColor() {
        return chartColor;
    }

    public void setChartColor(List<String> chartColor) {
        this.chartColor = chartColor;
    }

    /**
     * When no font was set, this returns a new object on each call without storing it, so edits to
     * that default are lost unless passed back through setFont.
     */
    public PlateChartFontBean getFont() {
        if (font == null) {
            return new PlateChartFontBean();
        }
        return font;
    }

    public void setFont(PlateChartFontBean font) {
        this.font = font;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlateChartBean
                && AssistUtils.equals(this.gradient, ((PlateChartBean) o).gradient)
                && AssistUtils.equals(this.chartColor, ((PlateChartBean) o).chartColor)
                && AssistUtils.equals(this.font, ((PlateChartBean) o).font);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.gradient, this.chartColor, this.font);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
