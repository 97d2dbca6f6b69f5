/*
 * Holds chart style settings: a list of color strings, a style number, font settings for measures
 * and gradient colors. Unknown JSON properties are ignored. The arrays are stored and returned as
 * the same references, without copying.
 */
package com.solberix.dashboard.api.bean.widget.chart;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateChartStyleBean {
    /**
     * 颜色列表
     */
    private String[] chartColor;
    /**
     * 图表样式
     */
    private int chartStyle;
    /**
     * 指标字体属性
     */
    private FontStyleBean font;
    /**
     * 渐变颜色
     */
    private String[] gradient;

    public String[] getChartColor() {
        return chartColor;
    }

    public void setChartColor(String[] chartColor) {
        this.chartColor = chartColor;
    }

    public int getChartStyle() {
        return chartStyle;
    }

    public void setChartStyle(int chartStyle) {
        this.chartStyle = chartStyle;
    }

    public FontStyleBean getFont() {
        return font;
    }

    public void setFont(FontStyleBean font) {
        this.font = font;
    }

    public String[] getGradient() {
        return gradient;
    }

    public void setGradient(String[] gradient) {
        this.gradient = gradient;
    }
}
