/*
 * Holds a widget's display settings as a value object with getters only: chart attributes and
 * style, table attributes and style, title and widget backgrounds, a GIS background, title height,
 * a name style code and a linkage flag. Instances are made through the nested Builder. Its setters
 * write into one private working instance, and build() hands back a copy of that instance. The
 * Builder can therefore go on being edited without touching settings it has already produced.
 * equals and hashCode both cover the same ten fields, so equal settings hash alike. Every copy
 * made here is shallow, so the chart map and the style beans are shared between copies.
 */
package com.solberix.dashboard.api.widget.setting;

import com.solberix.dashboard.api.bean.widget.geom.GeomAttr;
import com.solberix.dashboard.api.bean.widget.setting.style.ChartStyleBean;
import com.solberix.dashboard.api.bean.widget.setting.table.BackgroundStyleBean;
import com.solberix.dashboard.api.bean.widget.setting.table.GisBackgroundStyleBean;
import com.solberix.dashboard.api.bean.widget.setting.table.TableAttrBean;
import com.solberix.dashboard.api.widget.setting.table.FineWidgetTableStyle;
import com.fr.stable.AssistUtils;

import java.util.Map;

public class FineWidgetSetting {
    private Map<String, GeomAttr> chartAttr;
    private ChartStyleBean chartStyle;
    private TableAttrBean tableAttr;
    private BackgroundStyleBean titleBackground;
    private BackgroundStyleBean widgetBackground;
    private int titleHeight;
    private int nameStyleType;
    private GisBackgroundStyleBean gisBackground;
    private FineWidgetTableStyle tableStyle;
    private boolean transmitLinkages;

    /**
     * Leaves both ints at 0, the flag false and every reference null; a Builder with no setter
     * calls produces exactly this state.
     */
    public FineWidgetSetting() {
    }

    /**
     * Shallow copy: each of the ten fields is assigned directly, so the chart attribute map and
     * every bean are shared with the source rather than duplicated. A null argument throws
     * NullPointerException on the first field read.
     */
    public FineWidgetSetting(FineWidgetSetting setting) {
        this.chartAttr = setting.chartAttr;
        this.chartStyle = setting.chartStyle;
        this.tableAttr = setting.tableAttr;
        this.titleBackground = setting.titleBackground;
        this.widgetBackground = setting.widgetBackground;
        this.titleHeight = setting.titleHeight;
        this.nameStyleType = setting.nameStyleType;
        this.gisBackground = setting.gisBackground;
        this.tableStyle = setting.tableStyle;
        this.transmitLinkages = setting.transmitLinkages;
    }

    /**
     * Returns the stored map itself, so a caller that mutates it also changes this setting and
     * every copy sharing that map.
     */
    public Map<String, GeomAttr> getChartAttr() {
        return chartAttr;
    }

    public ChartStyleBean getChartStyle() {
        return chartStyle;
    }

    public TableAttrBean getTableAttr() {
        return tableAttr;
    }

    public BackgroundStyleBean getTitleBackground() {
        return titleBackground;
    }

    public BackgroundStyleBean getWidgetBackground() {
        return widgetBackground;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public int getNameStyleType() {
        return nameStyleType;
    }

    public GisBackgroundStyleBean getGisBackground() {
        return gisBackground;
    }

    public FineWidgetTableStyle getTableStyle() {
        return tableStyle;
    }

    public boolean isTransmitLinkages() {
        return transmitLinkages;
    }

    /**
     * instanceof gives false for null and for other types. The three primitive fields are checked
     * first, so the && chain stops before the reference comparisons whenever one of them differs.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FineWidgetSetting
                && AssistUtils.equals(this.titleHeight, ((FineWidgetSetting) o).titleHeight)
                && AssistUtils.equals(this.nameStyleType, ((FineWidgetSetting) o).nameStyleType)
                && AssistUtils.equals(this.transmitLinkages, ((FineWidgetSetting) o).transmitLinkages)
                && AssistUtils.equals(this.chartAttr, ((FineWidgetSetting) o).chartAttr)
                && AssistUtils.equals(this.chartStyle, ((FineWidgetSetting) o).chartStyle)
                && AssistUtils.equals(this.tableAttr, ((FineWidgetSetting) o).tableAttr)
                && AssistUtils.equals(this.titleBackground, ((FineWidgetSetting) o).titleBackground)
                && AssistUtils.equals(this.widgetBackground, ((FineWidgetSetting) o).widgetBackground)
                && AssistUtils.equals(this.gisBackground, ((FineWidgetSetting) o).gisBackground)
                && AssistUtils.equals(this.tableStyle, ((FineWidgetSetting) o).tableStyle);
    }

    /**
     * Hashes the same ten fields that equals compares, which keeps equal instances at equal hash
     * codes. A field added to the class must go into equals, hashCode, the copy constructor and
     * the Builder together.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(chartAttr, chartStyle, tableAttr, titleBackground, widgetBackground,
                titleHeight, nameStyleType, gisBackground, tableStyle, transmitLinkages);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Fluent builder in which each setter writes one field and returns this, so calls chain. For
     * example, new Builder().setTitleHeight(30).setTransmitLinkages(true).build() yields
     * titleHeight 30 and transmitLinkages true, with every other field at 0, false or null.
     */
    public static class Builder {
        /**
         * Working instance that the setters mutate; it is never returned directly, only copied by
         * build().
         */
        private FineWidgetSetting setting = new FineWidgetSetting();

        public Builder() {
        }

        /**
         * Copies the given setting first, so editing through this builder leaves the source object
         * unchanged, and fields never set keep the source's values.
         */
        public Builder(FineWidgetSetting setting) {
            this.setting = new FineWidgetSetting(setting);
        }

        /**
         * Stores the map reference as given, with no copy and no null check.
         */
        public Builder setChartAttr(Map<String, GeomAttr> chartAttr) {
            this.setting.chartAttr = chartAttr;
            return this;
        }

        public Builder setChartStyle(ChartStyleBean chartStyle) {
            this.setting.chartStyle = chartStyle;
            return this;
        }

        public Builder setTableAttr(TableAttrBean tableAttr) {
            this.setting.tableAttr = tableAttr;
            return this;
        }

        public Builder setTitleBackground(BackgroundStyleBean titleBackground) {
            this.setting.titleBackground = titleBackground;
            return this;
        }

        public Builder setWidgetBackground(BackgroundStyleBean widgetBackground) {
            this.setting.widgetBackground = widgetBackground;
            return this;
        }

        public Builder setTitleHeight(int titleHeight) {
            this.setting.titleHeight = titleHeight;
            return this;
        }

        public Builder setNameStyleType(int nameStyleType) {
            this.setting.nameStyleType = nameStyleType;
            return this;
        }

        public Builder setGisBackground(GisBackgroundStyleBean gisBackground) {
            this.setting.gisBackground = gisBackground;
            return this;
        }

        public Builder setTableStyle(FineWidgetTableStyle tableStyle) {
            this.setting.tableStyle = tableStyle;
            return this;
        }

        public Builder setTransmitLinkages(boolean transmitLinkages) {
            this.setting.transmitLinkages = transmitLinkages;
            return this;
        }

        /**
         * Returns a fresh copy, not the working instance, so later setter calls or repeated
         * build() calls don't alter settings already built. The copy is shallow, so the map and
         * beans stay shared.
         */
        public FineWidgetSetting build() {
            return new FineWidgetSetting(setting);
        }
    }
}
