/*
 * Copies a field's dimension settings onto its DimensionDef. For a measure, bindMeasureDefSetting
 * binds trend lines, cordon lines and the number format, then the value axis: reversal, label and
 * title, a base-10 log scale, and a custom min/max/step. For a dimension, bindDimensionDefSetting
 * binds a date format and then the category-axis label and title. Formula-based values are
 * evaluated with the given Calculator through BinderUtil.executeFormula, and any formula that
 * yields null is skipped.
 */
package com.solberix.dashboard.api.chart.binder;

import com.solberix.dashboard.api.bean.chart.format.FormatDef;
import com.solberix.dashboard.api.bean.chart.style.DimensionDef;
import com.solberix.dashboard.api.bean.chart.style.MeasureConfig;
import com.solberix.dashboard.api.bean.chart.style.TextAlign;
import com.solberix.dashboard.api.bean.chart.style.Title;
import com.solberix.dashboard.api.bean.chart.style.def.AbstractLineStyle;
import com.solberix.dashboard.api.bean.chart.style.def.CordonStyle;
import com.solberix.dashboard.api.bean.chart.style.def.TrendLineStyle;
import com.solberix.dashboard.api.bean.chart.style.type.FitStyle;
import com.solberix.dashboard.api.bean.widget.chart.FontStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.analysis.AbstractLineStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.analysis.CordonStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.analysis.TrendLineStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.axis.AxisLabelStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.axis.AxisScaleStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.axis.AxisTitleStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.axis.CategoryAxisStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.axis.ValueAxisStyleBean;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.impl.widget.services.DimensionBeanService;
import com.fr.script.Calculator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 度量字段配置属性的绑定，包括数字格式以及坐标轴的相关设置和趋势线布局线
 */
public class DimensionStyleBinder {
    /**
     * Base applied to the axis when the value axis is marked logarithmic.
     */
    private static final double LOG_BASE = 10;


    /**
     * @param def           度量字段布局设置
     * @param dimensionBean 度量字段
     * @param calculator    计算器
     * @param chartWidget   图表组件
     * @description 度量字段属性设置
     */
    public static void bindMeasureDefSetting(DimensionDef def, WidgetDimensionBean dimensionBean, Calculator calculator,
                                             VanChartWidget chartWidget) {
        // Without target settings nothing is bound, not even the number format. The value axis
        // below is read from dimensionBean.getSettings() rather than from this bean.
        DimensionSettingsBean settingsBean = chartWidget.getTargetSettingsBean(dimensionBean);
        if (settingsBean == null) {
            return;
        }
        // Trend and cordon lists are replaced on each call rather than appended, so binding twice
        // does not duplicate lines.
        bindTrendLineStyle(def, settingsBean.getTrendLine());
        bindCordonStyle(def, settingsBean.getCordon(), calculator);
        bindMeasureFormat(def, dimensionBean, chartWidget);
        if (dimensionBean.getSettings() != null) {
            bindValueAxisStyle(def, dimensionBean.getSettings().getValueAxis(), calculator);
        }
    }

    /**
     * @description 维度字段属性设置
     */
    public static void bindDimensionDefSetting(DimensionDef def, WidgetDimensionBean dimensionBean,
                                               AbstractTableWidget widget) {
        // The date format is bound before the null settings check, so a date dimension gets a
        // format even without settings.
        bindDateFormat(def, dimensionBean, widget);
        DimensionSettingsBean settingsBean = dimensionBean.getSettings();
        if (settingsBean == null) {
            return;
        }
        bindAxisTickAndTitle(def, settingsBean.getCategoryAxis());
    }

    private static void bindDateFormat(DimensionDef def, WidgetDimensionBean dimensionBean, AbstractTableWidget widget) {
        if (dimensionBean != null && DimensionBeanService.isDate(dimensionBean)) {
            DimensionSettingsBean settingsBean = widget.getDimensionSettingsBean(dimensionBean);
            def.setFormat(createDateFormatDef(dimensionBean, settingsBean));
        }
    }

    private static void bindMeasureFormat(DimensionDef def, WidgetDimensionBean dimensionBean,
                                          AbstractTableWidget widget) {
        // createMeasureFormatDef falls back to default settings when this is null, so a format is
        // always set.
        DimensionSettingsBean settingsBean = widget.getTargetSettingsBean(dimensionBean);
        def.setFormat(createMeasureFormatDef(settingsBean));
    }

    /**
     * @description 度量字段坐标轴的相关属性
     */
    public static void bindValueAxisStyle(DimensionDef def, ValueAxisStyleBean bean, Calculator calculator) {
        if (bean == null) {
            return;
        }
        //坐标轴反转
        def.setReverse(bean.isReversed());
        // The value axis reuses the category-axis label and title binding; because this call
        // compiles, ValueAxisStyleBean is a CategoryAxisStyleBean.
        bindAxisTickAndTitle(def, bean);
        //坐标轴为对数
        if (bean.isLog()) {
            def.setLogBase(LOG_BASE);
        }
        bindValueAxisCustomTickSetting(def, bean.getCustomScale(), calculator);
    }

    /**
     * @description 绑定坐标轴的刻度，且自定义
     */
    private static void bindValueAxisCustomTickSetting(DimensionDef def, AxisScaleStyleBean customBean,
                                                       Calculator calculator) {
        // A null or invalid custom scale leaves the axis fully automatic.
        if (customBean == null || !customBean.isValid()) {
            return;
        }
        String min = customBean.getMinScale();
        String max = customBean.getMaxScale();
        String interval = customBean.getIntervalScale();
        //设置def的MeasureConfig对象
        MeasureConfig customConfig = def.getConfig();
        // Min, max and step are evaluated independently; only those yielding a number are stored
        // and marked fixed. For example, if only the min formula gives a number, fixedMin is set
        // and max and step stay automatic.
        Number result;
        result = BinderUtil.executeFormula(calculator, min);
        if (result != null) {
            customConfig.setMin(result.doubleValue());
            def.setFixedMin(true);
        }
        result = BinderUtil.executeFormula(calculator, max);
        if (result != null) {
            customConfig.setMax(result.doubleValue());
            def.setFixedMax(true);
        }
        result = BinderUtil.executeFormula(calculator, interval);
        if (result != null) {
            customConfig.setStep(result.doubleValue());
            def.setFixedStep(true);
        }
    }


    /**
     * @description 绑定坐标轴上的标题
     */
    private static void bindAxisTickAndTitle(DimensionDef def, CategoryAxisStyleBean bean) {
        if (bean == null) {
            return;
        }
        AxisLabelStyleBean label = bean.getLabel();
        AxisTitleStyleBean titleBean = bean.getTitle();
        // The label controls tick visibility, rotation, alignment and tick font.
        if (label != null) {
            def.setEnableTick(label.isDisplayed());
            def.setRotation(label.getRotation());
            def.setAlign(parseTextAlign(label.getFontStyle()));
            BinderUtil.bindFontStyle(def.getStyle(), label.getFontStyle());
        }
        Title title = def.getTitle();
        if (titleBean != null) {
            // A hidden title gets empty text, but its font style is still bound.
            title.setText(titleBean.isDisplayed() ? titleBean.getTitle() : "");
            BinderUtil.bindFontStyle(title.getStyle(), titleBean.getFontStyle());
        }
    }

    /**
     * The alignment code is read only when BinderUtil.customStyle reports a custom style;
     * otherwise it is 0. Code 1 maps to LEFT, 2 to CENTER, 3 to RIGHT, and every other value to
     * AUTO.
     */
    public static TextAlign parseTextAlign(FontStyleBean styleBean) {
        int align;
        align = BinderUtil.customStyle(styleBean) ? styleBean.getFontAlign() : 0;
        switch (align) {
            case 1:
                return TextAlign.LEFT;
            case 2:
                return TextAlign.CENTER;
            case 3:
                return TextAlign.RIGHT;
            default:
                return TextAlign.AUTO;
        }
    }

    /**
     * @description 绑定警戒线属性
     */
    private static void bindCordonStyle(DimensionDef def, List<CordonStyleBean> beanList, Calculator calculator) {
        List<CordonStyle> cordonStyleList = new ArrayList<CordonStyle>();
        // Each cordon line's position is its formula result as a double; lines whose formula
        // yields null are dropped.
        for (CordonStyleBean bean : beanList) {
            Number value = BinderUtil.executeFormula(calculator, bean.getFormula());
            if (value != null) {
                CordonStyle cordonStyle = new CordonStyle();
                BindLineStyle(cordonStyle, bean);
                cordonStyle.setValue(value.doubleValue());
                cordonStyleList.add(cordonStyle);
            }
        }
        def.setCordonStyleList(cordonStyleList);
    }

    /**
     * @description 绑定趋势线的属性
     */
    private static void bindTrendLineStyle(DimensionDef def, List<TrendLineStyleBean> beanList) {
        List<TrendLineStyle> trendLineStyleList = new ArrayList<TrendLineStyle>();
        // Each trend line copies its fit style, parsed by FitStyle.parse, plus the forecast's
        // forward and backward counts.
        for (TrendLineStyleBean bean : beanList) {
            TrendLineStyle trendLineStyle = new TrendLineStyle();
            BindLineStyle(trendLineStyle, bean);
            trendLineStyle.setFitStyle(FitStyle.parse(bean.getFit()));
            trendLineStyle.setForward(bean.getForecast().getForward());
            trendLineStyle.setBack(bean.getForecast().getBackward());
            trendLineStyleList.add(trendLineStyle);
        }
        def.setTrendLineStyleList(trendLineStyleList);
    }

    /**
     * Shared by cordon and trend lines: copies color, line type as the border style, and name.
     */
    private static void BindLineStyle(AbstractLineStyle lineStyle, AbstractLineStyleBean bean) {
        lineStyle.setColor(bean.getColor());
        lineStyle.setBorderStyle(bean.getLineType());
        lineStyle.setName(bean.getName());
    }


    /**
     * @description 创建度量字段的数字相关格式属性
     */
    public static FormatDef createMeasureFormatDef(DimensionSettingsBean settingsBean) {
        // A fresh DimensionSettingsBean supplies the default formatting values when no settings
        // exist, so a FormatDef is always returned.
        if (settingsBean == null) {
            settingsBean = new DimensionSettingsBean();
        }
        FormatDef formatDef = new FormatDef();
        formatDef.setFormatStyle(settingsBean.getFormatStyle());
        formatDef.setFormatDecimal(settingsBean.getFormatDecimal());
        formatDef.setNumLevel(settingsBean.getNumLevel());
        formatDef.setUnit(settingsBean.getUnit());
        formatDef.setNumSeparators(settingsBean.isNumSeparators());
        return formatDef;

    }

    /**
     * @param dimensionBean 字段
     * @param settingsBean  页面设置
     * @description 获日期字段的格式化属性
     */
    public static FormatDef createDateFormatDef(WidgetDimensionBean dimensionBean, DimensionSettingsBean settingsBean) {
        // Starts with group 5 and date format type 0. The group is replaced by the dimension's
        // group type when a group exists, and the type by the "type" entry of the settings'
        // dateFormat map. For example, group type 3 with a type entry of 2 yields group 3 and type
        // 2.
        FormatDef formatDef = new FormatDef();
        formatDef.setDate(true);
        formatDef.setGroup(5);
        formatDef.setDateFormatType(0);
        if (dimensionBean.getGroup() != null) {
            formatDef.setGroup(dimensionBean.getGroup().getType());
        }
        if (settingsBean != null && settingsBean.getDateFormat() != null) {
            Map<String, Integer> map = settingsBean.getDateFormat();
            if (map.containsKey("type")) {
                formatDef.setDateFormatType(map.get("type"));
            }
        }
        return formatDef;
    }

}
