/*
 * Applies a widget's style settings to a built VanChart in a fixed sequence: facet data and style,
 * condition settings, the widget's legend, grid and axis styles, then line-radar tick adjustments.
 * After those come the template's font, colours and theme, and finally map configuration. Light or
 * dark is decided from the background the widget actually shows. realBackground works that out
 * from the widget, global widget and template backgrounds, in that order of precedence. Every
 * method is static and writes into the chart it is given.
 */
package com.solberix.dashboard.api.chart.binder;

import com.solberix.dashboard.api.bean.chart.chart.VanChart;
import com.solberix.dashboard.api.bean.chart.grammar.facet.Facet;
import com.solberix.dashboard.api.bean.chart.grammar.geom.GeomType;
import com.solberix.dashboard.api.bean.chart.grammar.guide.legend.Legend;
import com.solberix.dashboard.api.bean.chart.style.DimensionDef;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.chart.style.theme.AxisLineStyle;
import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.chart.style.theme.GlobalStyle;
import com.solberix.dashboard.api.bean.chart.style.theme.LineStyle;
import com.solberix.dashboard.api.bean.chart.style.theme.Style;
import com.solberix.dashboard.api.bean.chart.style.type.ThemeStyle;
import com.solberix.dashboard.api.bean.widget.chart.TemplateChartStyleBean;
import com.solberix.dashboard.api.bean.widget.chart.TemplateStyleBean;
import com.solberix.dashboard.api.bean.widget.chart.type.Location;
import com.solberix.dashboard.api.bean.widget.setting.style.ChartStyleBean;
import com.solberix.dashboard.api.bean.widget.setting.style.LegendStyleBean;
import com.solberix.dashboard.api.bean.widget.setting.style.LineStyleBean;
import com.solberix.dashboard.api.bean.widget.setting.table.BackgroundStyleBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.utils.CompareUtils;
import com.fr.general.ComparatorUtils;

import java.util.Map;

public class ChartStyleBinder {
    /**
     * Page background for the "bi-theme-dark" theme when the template background is auto;
     * DEFAULT_COLOR covers other themes and the widget fallback.
     */
    public static final String DARK_COLOR = "#191B2B";
    public static final String DEFAULT_COLOR = "#ffffff";
    /**
     * Widget fallback background for "bi-theme-dark" when neither the widget nor the template
     * background decides.
     */
    public static final String DARK_WIDGET_COLOR = "#242640";

    /**
     * Radar tick handling runs after facet binding and reads the facets' definitions. The
     * template's font, colours and theme are applied after the widget's own styles, just before
     * map configuration.
     */
    public static void bindChartStyle(VanChart chart, TableWidgetBean chartBean, VanChartWidget chartWidget) throws Exception{
        FacetStyleBinder.bindFacetDataAndStyle(chart, chartBean, chartWidget);

        ConditionStyleBinder.bindConditionSetting(chart, chartWidget);

        bindWidgetStyle(chart, chartBean.getSettings().getChartStyle());

        specialTreatmentForChart(chart);

        bindTemplateStyle(chart, chartBean);

        MapConfigBinder.bindMapConfig(chartWidget, chart);
    }

    /**
     * Starts from the global default colours and font; without a template style the chart keeps
     * those defaults and the light theme.
     */
    private static void bindTemplateStyle(VanChart chart, TableWidgetBean chartBean) {
        boolean isDark = false;
        String[] colors = GlobalStyle.getDefaultColors();
        FontStyle fontStyle = GlobalStyle.getDefaultFontStyle();
        TemplateStyleBean templateStyle = chartBean.getTemplateStyle();
        if (templateStyle != null) {
            // Dark detection uses the background the widget really shows, not the template's theme
            // name.
            String background = realBackground(templateStyle, chartBean);
            isDark = GlobalStyle.isDark(background);
            chart.getShared().setDarkTheme(isDark);

            TemplateChartStyleBean chartStyle = templateStyle.getChart();
            if (chartStyle != null) {
                // The template font replaces the defaults only when it is custom. The mobile flag
                // set here is overwritten below from the widget bean.
                BinderUtil.bindFontStyle(fontStyle, chartStyle.getFont(), chart.isMobile());
                // A null or empty template palette keeps the default colours.
                if (chartStyle.getChartColor() != null && chartStyle.getChartColor().length > 0) {
                    colors = chartStyle.getChartColor();
                }

            }
        }
        fontStyle.setMobile(chartBean.isMobile());
        chart.applyFontStyle(fontStyle);
        chart.applyGlobalColors(colors, GlobalStyle.getGradientColors());
        chart.applyTheme(isDark ? ThemeStyle.DARK : ThemeStyle.DEFAULT);
    }

    /**
     * The widget's own background comes first, falling back to the global widget background when
     * auto, and a valid colour there is returned. If that value is not auto and the widget has no
     * detail setting, the template background is used, or the theme's page colour when it is auto.
     * Otherwise the theme's widget colour is returned: "bi-theme-dark" gives DARK_WIDGET_COLOR and
     * any other theme white.
     */
    public static String realBackground(TemplateStyleBean templateStyleBean, TableWidgetBean bean) {
        String widgetBackground = getBackgroundColor(bean.getSettings().getWidgetBackground());
        String globalWidgetBackGround = getBackgroundColor(templateStyleBean.getWidgetBackground());
        widgetBackground = GlobalStyle.isAuto(widgetBackground) ? globalWidgetBackGround : widgetBackground;
        if (GlobalStyle.hasValidColor(widgetBackground)) {
            return widgetBackground;
        }
        if (!GlobalStyle.isAuto(widgetBackground) && !bean.isDetailSetting()) {
            String templateBackground = getBackgroundColor(templateStyleBean.getTemplateBackground());
            String themeBackground = ComparatorUtils.equals(templateStyleBean.getTheme(), "bi-theme-dark") ? DARK_COLOR : DEFAULT_COLOR;
            if (GlobalStyle.isAuto(templateBackground)) {
                templateBackground = themeBackground;
            }
            return templateBackground;
        }
        return ComparatorUtils.equals(templateStyleBean.getTheme(), "bi-theme-dark") ? DARK_WIDGET_COLOR : DEFAULT_COLOR;
    }

    /**
     * A missing bean and an image background both give an empty string, as neither carries a
     * colour.
     */
    private static String getBackgroundColor(BackgroundStyleBean background) {
        if (background == null) {
            return "";
        }
        return CompareUtils.isEqual(background.getType(), "image") ? "" : background.getColor();
    }

    /**
     * The legend is always bound, while grid lines are set only when enabled, leaving the facet's
     * existing style otherwise. Each call replaces the chart's style with a new Style, which gets
     * an axis line style only when the bean has one.
     */
    private static void bindWidgetStyle(VanChart chart, ChartStyleBean chartStyle) {
        bindLegendStyle(chart.getLegend(), chartStyle.getLegend());

        if (chartStyle.getvGrid().isEnabled()) {
            LineStyle vGrid = new LineStyle();
            bindGridLineStyle(vGrid, chartStyle.getvGrid());
            chart.getFacetX().setGridLineStyle(vGrid);
        }
        if (chartStyle.gethGrid().isEnabled()) {
            LineStyle hGrid = new LineStyle();
            bindGridLineStyle(hGrid, chartStyle.gethGrid());
            chart.getFacetY().setGridLineStyle(hGrid);
        }
        Style style = new Style();
        chart.setStyle(style);
        if (chartStyle.getAxis() != null) {
            AxisLineStyle axisLineStyle = new AxisLineStyle();
            bindGridLineStyle(axisLineStyle, chartStyle.getAxis());
            style.setAxisLineStyle(axisLineStyle);
        }
    }

    private static void bindLegendStyle(Legend legend, LegendStyleBean bean) {
        legend.setEnabled(bean.isEnabled());
        legend.setPosition(Location.parse(bean.getPosition()));
        legend.setBorderColor(bean.getBorderColor());
        // The legend font changes only when the bean's font style passes BinderUtil.customStyle.
        BinderUtil.bindFontStyle(legend.getStyle(), bean.getFontStyle());
    }

    private static void bindGridLineStyle(LineStyle gridLineStyle, LineStyleBean bean) {
        gridLineStyle.setEnabled(bean.isEnabled());
        gridLineStyle.setColor(bean.getColor());
        gridLineStyle.setType(bean.getType());
        gridLineStyle.setWidth(bean.getWidth());
    }

    private static void specialTreatmentForChart(VanChart chart) {
        if (chart.hasGeom(GeomType.LINE_RADAR)) {
            specialTreatmentForLineRadar(chart);
        }
    }

    /**
     * Marks ticks invalid on both facets. When measures map to geoms this covers the defs "0" and
     * "1" if the measures overlap, else each measure's def. Otherwise only the last dimension's
     * def is marked, and nothing when there are no dimensions.
     */
    private static void specialTreatmentForLineRadar(VanChart chart) {
        Facet[] facets = new Facet[]{chart.getFacetX(), chart.getFacetY()};
        for (Facet facet : facets) {
            boolean measureToGeoms = facet.isMeasuresToGeoms();
            Map<String, DimensionDef> defs = facet.getDefs();
            if (measureToGeoms) {
                if (facet.isMeasuresOverlapped()) {
                    // Overlapped measures are looked up under the fixed keys "0" and "1", so those
                    // defs must exist or the call fails on null.
                    defs.get("0").setTickValid(false);
                    defs.get("1").setTickValid(false);
                } else {
                    for (Field measure : facet.getMeasures()) {
                        defs.get(measure.getId()).setTickValid(false);
                    }
                }
            } else {
                String[] dimIds = facet.getDimensionIds();
                if (dimIds.length > 0) {
                    defs.get(dimIds[dimIds.length - 1]).setTickValid(false);
                }
            }
        }
    }
}
