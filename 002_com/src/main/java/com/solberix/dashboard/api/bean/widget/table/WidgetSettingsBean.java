/*
 * Jackson-mapped settings block of a table widget, reached through TableWidgetBean.settings, where
 * it is left out of output when null. It holds per-key chart attributes, chart and table style,
 * table attributes, backgrounds for the title, the widget and the map view, a title height and a
 * name style code. The class only stores values and hands back the same references it was given.
 * ignoreUnknown lets JSON with extra keys load without error, and those keys are dropped.
 */
package com.solberix.dashboard.api.bean.widget.table;

import com.solberix.dashboard.api.bean.widget.geom.GeomAttr;
import com.solberix.dashboard.api.bean.widget.setting.style.ChartStyleBean;
import com.solberix.dashboard.api.bean.widget.setting.table.BackgroundStyleBean;
import com.solberix.dashboard.api.bean.widget.setting.table.GisBackgroundStyleBean;
import com.solberix.dashboard.api.bean.widget.setting.table.TableAttrBean;
import com.solberix.dashboard.api.bean.widget.setting.table.TableStyleBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WidgetSettingsBean {

	/**
	 * Map from key to GeomAttr; null until set, and the getter returns the same map that was
	 * passed in.
	 */
	private Map<String, GeomAttr> chartAttr;
	private ChartStyleBean chartStyle;
	private TableStyleBean tableStyle;
	/**
	 * Defaults to false when the key is absent from JSON.
	 */
	private boolean transmitLinkages;
	private TableAttrBean tableAttr;
	/**
	 * Title and widget backgrounds have the same type but are separate fields, so each can be set
	 * or left null on its own.
	 */
	private BackgroundStyleBean titleBackground;
	private BackgroundStyleBean widgetBackground;
	/**
	 * Both ints default to 0 when missing, and no range is enforced, so any int given to a setter
	 * is stored as it is.
	 */
	private int titleHeight;
	private int nameStyleType;
	private GisBackgroundStyleBean gisBackground;
	public boolean isTransmitLinkages() {
		return transmitLinkages;
	}

	public void setTransmitLinkages(boolean transmitLinkages) {
		this.transmitLinkages = transmitLinkages;
	}

	public BackgroundStyleBean getTitleBackground() {
		return titleBackground;
	}

	public void setTitleBackground(BackgroundStyleBean titleBackground) {
		this.titleBackground = titleBackground;
	}

    public GisBackgroundStyleBean getGisBackground() {
        return gisBackground;
    }

    public void setGisBackground(GisBackgroundStyleBean gisBackground) {
        this.gisBackground = gisBackground;
    }

    public BackgroundStyleBean getWidgetBackground() {
		return widgetBackground;
	}

	public void setWidgetBackground(BackgroundStyleBean widgetBackground) {
		this.widgetBackground = widgetBackground;
	}

	public int getTitleHeight() {
		return titleHeight;
	}

	public void setTitleHeight(int titleHeight) {
		this.titleHeight = titleHeight;
	}

	public int getNameStyleType() {
		return nameStyleType;
	}

	public void setNameStyleType(int nameStyleType) {
		this.nameStyleType = nameStyleType;
	}

	public Map<String, GeomAttr> getChartAttr() {
		return chartAttr;
	}

	public void setChartAttr(Map<String, GeomAttr> chartAttr) {
		this.chartAttr = chartAttr;
	}

	public ChartStyleBean getChartStyle() {
		return chartStyle;
	}

	public void setChartStyle(ChartStyleBean chartStyle) {
		this.chartStyle = chartStyle;
	}

	public TableStyleBean getTableStyle() {
		return tableStyle;
	}

	public void setTableStyle(TableStyleBean tableStyle) {
		this.tableStyle = tableStyle;
	}

	public TableAttrBean getTableAttr() {
		return tableAttr;
	}

	public void setTableAttr(TableAttrBean tableAttr) {
		this.tableAttr = tableAttr;
	}

}
