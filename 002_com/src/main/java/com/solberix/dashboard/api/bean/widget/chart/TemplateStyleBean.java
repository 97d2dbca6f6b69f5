/*
 * Groups the style settings for a template: table style, chart style, template and widget
 * backgrounds, and a theme name. Unknown JSON properties are ignored when reading. Each value is
 * stored as given and returned unchanged, with no defaults or checks. The chart part is a
 * TemplateChartStyleBean, and both backgrounds share the BackgroundStyleBean type.
 */
package com.solberix.dashboard.api.bean.widget.chart;

import com.solberix.dashboard.api.bean.plate.style.table.PlateTableBean;
import com.solberix.dashboard.api.bean.widget.setting.table.BackgroundStyleBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateStyleBean {
    /**
     * 表格样式
     */
    private PlateTableBean table;
    /**
     * 图表样式
     */
    private TemplateChartStyleBean chart;
    /**
     * 模板背景
     */
    private BackgroundStyleBean templateBackground;
    /**
     * 组件背景
     */
    private BackgroundStyleBean widgetBackground;
    /**
     * 主题
     */
    private String theme;
    public PlateTableBean getTable() {
        return table;
    }

    /**
     * This setter is named setTableBean while the getter is getTable, so the two do not share one
     * bean property name.
     */
    public void setTableBean(PlateTableBean table) {
        this.table = table;
    }

    public TemplateChartStyleBean getChart() {
        return chart;
    }

    public void setChart(TemplateChartStyleBean chart) {
        this.chart = chart;
    }

    public BackgroundStyleBean getTemplateBackground() {
        return templateBackground;
    }

    public void setTemplateBackground(BackgroundStyleBean templateBackground) {
        this.templateBackground = templateBackground;
    }

    public BackgroundStyleBean getWidgetBackground() {
        return widgetBackground;
    }

    public void setWidgetBackground(BackgroundStyleBean widgetBackground) {
        this.widgetBackground = widgetBackground;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
}
