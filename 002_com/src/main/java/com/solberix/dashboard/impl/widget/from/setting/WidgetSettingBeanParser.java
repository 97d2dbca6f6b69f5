/*
 * Converts a widget settings bean into a FineWidgetSetting through its builder, copying each field
 * one to one. The nested table style and its metric style are converted by the overloaded parse
 * methods, so a null at any level becomes null at that level rather than an error. Only these two
 * nested objects are converted; chart attributes, chart style and backgrounds are passed through
 * as the bean holds them.
 */
package com.solberix.dashboard.impl.widget.from.setting;

import com.solberix.dashboard.api.bean.widget.setting.table.TableMetricStyleBean;
import com.solberix.dashboard.api.bean.widget.setting.table.TableStyleBean;
import com.solberix.dashboard.api.bean.widget.table.WidgetSettingsBean;
import com.solberix.dashboard.api.widget.setting.FineWidgetSetting;
import com.solberix.dashboard.api.widget.setting.table.FineWidgetTableMetricStyle;
import com.solberix.dashboard.api.widget.setting.table.FineWidgetTableStyle;

public class WidgetSettingBeanParser {

    /**
     * Null settings give null; otherwise the table style goes through the TableStyleBean overload
     * before the builder is built.
     */
    public FineWidgetSetting parse(WidgetSettingsBean settingsBean) {
        if (null == settingsBean) {
            return null;
        }
        return new FineWidgetSetting.Builder()
                .setChartAttr(settingsBean.getChartAttr())
                .setChartStyle(settingsBean.getChartStyle())
                .setGisBackground(settingsBean.getGisBackground())
                .setTableAttr(settingsBean.getTableAttr())
                .setTitleHeight(settingsBean.getTitleHeight())
                .setTitleBackground(settingsBean.getTitleBackground())
                .setTransmitLinkages(settingsBean.isTransmitLinkages())
                .setWidgetBackground(settingsBean.getWidgetBackground())
                .setNameStyleType(settingsBean.getNameStyleType())
                .setTableStyle(parse(settingsBean.getTableStyle()))
                .build();
    }

    /**
     * Builds a table style, copying row and column counts, positions, sum flags, fonts and colours
     * straight from the bean; only the metric style is converted, by the TableMetricStyleBean
     * overload.
     */
    public FineWidgetTableStyle parse(TableStyleBean styleBean) {
        if (null == styleBean) {
            return null;
        }
        return new FineWidgetTableStyle.Builder()
                .setColCounts(styleBean.getColCounts())
                .setExpandColHeader(styleBean.isExpandColHeader())
                .setColPosition(styleBean.getColPosition())
                .setExpandRowHeader(styleBean.isExpandRowHeader())
                .setFont(styleBean.getFont())
                .setForm(styleBean.getForm())
                .setFreezeDim(styleBean.isFreezeDim())
                .setMetric(parse(styleBean.getMetric()))
                .setRowCounts(styleBean.getRowCounts())
                .setRowHeight(styleBean.getRowHeight())
                .setRowPosition(styleBean.getRowPosition())
                .setShowChildColSum(styleBean.isShowChildColSum())
                .setShowChildRowSum(styleBean.isShowChildRowSum())
                .setShowColSum(styleBean.isShowColSum())
                .setShowRowSum(styleBean.isShowRowSum())
                .setShowSequence(styleBean.isShowSequence())
                .setShowTitle(styleBean.isShowTitle())
                .setStyle(styleBean.getStyle())
                .setSumRowText(styleBean.getSumRowText())
                .setTextWrapper(styleBean.isTextWrapper())
                .setThemeColor(styleBean.getThemeColor())
                .setTotalRows(styleBean.getTotalRows())
                .setTransmitLinkages(styleBean.isTransmitLinkages())
                .build();
    }

    /**
     * Null gives null; otherwise the show flag, position and type are passed to the constructor in
     * that order.
     */
    public FineWidgetTableMetricStyle parse(TableMetricStyleBean styleBean) {
        if (null == styleBean) {
            return null;
        }
        return new FineWidgetTableMetricStyle(styleBean.isShow(), styleBean.getPosition(), styleBean.getType());
    }
}
