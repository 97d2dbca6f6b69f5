/*
 * Holds one plate style: identity, theme name, widget spacing, and nested background, title font,
 * chart and table settings. Getters for the nested beans never return null, but on an empty field
 * they hand back a default object that is not saved, while equals, hashCode and clone read the raw
 * fields. initTime is left out of equality, hashing and cloning.
 */
package com.solberix.dashboard.api.bean.plate;

import com.solberix.dashboard.api.bean.plate.style.background.PlateBackgroundBean;
import com.solberix.dashboard.api.bean.plate.style.chart.PlateChartBean;
import com.solberix.dashboard.api.bean.plate.style.table.PlateTableBean;
import com.solberix.dashboard.api.bean.plate.style.title.PlateTitleFontBean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlateStyleBean {

    /**
     * 自定义样式id
     */
    private String id;
    /**
     * 主题颜色
     */
    private String theme;
    /**
     * 自定义样式名称
     */
    private String name;
    /**
     * 初始化时间
     */
    private long initTime;
    /**
     * 挂件间距
     */
    private int widgetGap;
    /**
     * 模板背景
     */
    private PlateBackgroundBean templateBackground;
    /**
     * 挂件背景
     */
    private PlateBackgroundBean widgetBackground;
    /**
     * 标题背景
     */
    private PlateBackgroundBean titleBackground;
    /**
     * 标题字体
     */
    private PlateTitleFontBean titleFont;
    /**
     * 图表配置
     */
    private PlateChartBean chart;
    /**
     * 表格配置
     */
    private PlateTableBean table;
    /**
     * 控件风格
     */
    private String controlTheme;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public int getWidgetGap() {
        return widgetGap;
    }

    public void setWidgetGap(int widgetGap) {
        this.widgetGap = widgetGap;
    }

    /**
     * Returns a fresh PlateBackgroundBean on null without storing it, so edits to that object are
     * lost; call setTemplateBackground to keep them. The other background getters below follow the
     * same pattern.
     */
    public PlateBackgroundBean getTemplateBackground() {
        if (templateBackground == null) {
            return new PlateBackgroundBean();
        }
        return templateBackground;
    }

    public void setTemplateBackground(PlateBackgroundBean templateBackground) {
        this.templateBackground = templateBackground;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PlateBackgroundBean getWidgetBackground() {
        if (widgetBackground == null) {
            return new PlateBackgroundBean();
        }
        return widgetBackground;
    }

    public void setWidgetBackground(PlateBackgroundBean widgetBackground) {
        this.widgetBackground = widgetBackground;
    }

    public PlateBackgroundBean getTitleBackground() {
        if (titleBackground == null) {
            return new PlateBackgroundBean();
        }
        return titleBackground;
    }

    public void setTitleBackground(PlateBackgroundBean titleBackground) {
        this.titleBackground = titleBackground;
    }

    /**
     * Like the background getters, a missing title font yields a new default PlateTitleFontBean on
     * each call, so two calls return different instances.
     */
    public PlateTitleFontBean getTitleFont() {
        if (titleFont == null) {
            return new PlateTitleFontBean();
        }
        return titleFont;
    }

    public void setTitleFont(PlateTitleFontBean titleFont) {
        this.titleFont = titleFont;
    }

    /**
     * A null chart or table setting also comes back as a new default bean; the stored field stays
     * null until a setter runs.
     */
    public PlateChartBean getChart() {
        if (chart == null) {
            return new PlateChartBean();
        }
        return chart;
    }

    public void setChart(PlateChartBean chart) {
        this.chart = chart;
    }

    public PlateTableBean getTable() {
        if (table == null) {
            return new PlateTableBean();
        }
        return table;
    }

    public void setTable(PlateTableBean table) {
        this.table = table;
    }

    public String getControlTheme() {
        return controlTheme;
    }

    public void setControlTheme(String controlTheme) {
        this.controlTheme = controlTheme;
    }

    /**
     * Compares fields directly, not through the getters, so a style whose chart is null need not
     * equal one holding a default PlateChartBean. initTime is not compared, so two styles that
     * differ only in initialization time are equal.
     */
    @Override
    public boolean equals(Object o) {

        return o instanceof PlateStyleBean
                && AssistUtils.equals(this.widgetGap, ((PlateStyleBean) o).widgetGap)
                && AssistUtils.equals(this.id, ((PlateStyleBean) o).id)
                && AssistUtils.equals(this.theme, ((PlateStyleBean) o).theme)
                && AssistUtils.equals(this.name, ((PlateStyleBean) o).name)
                && AssistUtils.equals(this.templateBackground, ((PlateStyleBean) o).templateBackground)
                && AssistUtils.equals(this.widgetBackground, ((PlateStyleBean) o).widgetBackground)
                && AssistUtils.equals(this.titleBackground, ((PlateStyleBean) o).titleBackground)
                && AssistUtils.equals(this.titleFont, ((PlateStyleBean) o).titleFont)
                && AssistUtils.equals(this.chart, ((PlateStyleBean) o).chart)
                && AssistUtils.equals(this.table, ((PlateStyleBean) o).table)
                && AssistUtils.equals(this.controlTheme, ((PlateStyleBean) o).controlTheme);
    }

    /**
     * Hashes the same eleven fields that equals compares, keeping the two consistent; initTime is
     * excluded from both.
     */
    @Override
    public int hashCode() {

        return AssistUtils.hashCode(id, theme, name, widgetGap, templateBackground, widgetBackground, titleBackground, titleFont, chart, table, controlTheme);
    }

    @Override
    public String toString() {

        return AssistUtils.toString(this);
    }

    /**
     * Shallow copy built with new and the setters rather than super.clone: nested beans are shared
     * with the original, so editing the copy's chart object through getChart also changes the
     * original's. initTime is not copied, so the copy starts at 0.
     */
    @Override
    public PlateStyleBean clone() {
        PlateStyleBean plateStyleBean = new PlateStyleBean();
        plateStyleBean.setId(this.id);
        plateStyleBean.setTheme(this.theme);
        plateStyleBean.setName(this.name);
        plateStyleBean.setWidgetGap(this.widgetGap);
        // Passes the raw field, not getTemplateBackground, so a null background stays null in the
        // copy rather than becoming a default bean.
        plateStyleBean.setTemplateBackground(this.templateBackground);
        plateStyleBean.setWidgetBackground(this.widgetBackground);
        plateStyleBean.setTitleBackground(this.titleBackground);
        plateStyleBean.setTitleFont(this.titleFont);
        plateStyleBean.setChart(this.chart);
        plateStyleBean.setTable(this.table);
        plateStyleBean.setControlTheme(this.controlTheme);
        return plateStyleBean;
    }
}
