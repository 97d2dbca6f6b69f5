/*
 * Turns an IntervalAttr setting into a bar-style interval geometry. It picks a bar width, a corner
 * radius, a default label position, a row limit and whether big-data mode applies, and it passes
 * itself to a visitor to build the Geom. The width depends on two things: whether sizes are
 * percentages, which is decided by whether measure fields appear on both view axes, and whether
 * measures overlap, which is read from the widget's view and view attributes. calculateGeomAttrs
 * runs the base pass first and then writes the round radius into the options of the geom returned
 * by getGeom().
 */
package com.solberix.dashboard.api.chart.geom.widget;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Interval;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.geom.IntervalAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.size.SizeAttr;
import com.solberix.dashboard.api.bean.widget.setting.WidgetView;
import com.solberix.dashboard.api.bean.widget.setting.table.ViewAttrBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.utils.GeomWidgetToGeomVisitor;
import com.solberix.dashboard.api.chart.utils.VanChartWidgetUtils;
import com.solberix.dashboard.impl.widget.services.DimensionBeanService;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Map;

public class IntervalWidget extends GeomWidget<IntervalAttr, Interval> {


    /**
     * Row cap reported through getFitLimitCount for interval charts.
     */
    private static final int CHART_MAX_ROW_COUNT_FIT_INTERVAL = 100000;

    public IntervalWidget(IntervalAttr value, ChartCalculateWidget calWidget) {
        super(value, calWidget);
    }

    @Override
    public double getCurrentGeomSize() {
        SizeAttr value = getGeomAttr().getSize();
        // A width of -1 means no width was set, so a default is used. Percent sizing gives 0.4
        // when measures overlap and 0.7 otherwise; all other cases get an absolute 30.
        if (value.getIntervalWidth() == -1.0) {
            if (isSizeByPercent()) {
                return isMeasuresOverlapped() ? 0.4 : 0.7;
            }
            return 30;
        }
        return value.getIntervalWidth();
    }

    @Override
    public String getDefaultLabelPos() {
        return "outside";
    }

    @Override
    public void calculateGeomAttrs() {
        super.calculateGeomAttrs();
        Interval interval = getGeom();
        // This runs after super.calculateGeomAttrs(), so the radius is written onto the geom once
        // the shared attributes have been applied.
        interval.getOptions().setRoundRadius(getIntervalRoundRadius());
    }

    public int getIntervalRoundRadius() {
        SizeAttr sizeAttr = getGeomAttr().getSize();
        // A radius of -1 means unset and maps to 0. Any other value, including other negatives, is
        // returned as it is.
        if (sizeAttr.getRoundRadius() == -1) {
            return 0;
        }
        return sizeAttr.getRoundRadius();
    }

    /**
     * Returns true at the first id whose bean passes DimensionBeanService.isTarget with code 5,
     * and an empty list gives false. An id missing from the map looks up a null bean, which goes
     * to isTarget unchanged.
     */
    private boolean hasMeasureInAxis(List<String> ids) {
        ChartCalculateWidget calWidget = getCalWidget();
        Map<String, WidgetDimensionBean> dimensions = calWidget.getTranDimensions();
        for (String id : ids) {
            WidgetDimensionBean bean = dimensions.get(id);
            if (DimensionBeanService.isTarget(bean, 5)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSizeByPercent() {
        // Map charts never size by percent, whatever fields are on the axes.
        if (VanChartWidgetUtils.isMapChart(getValue())) {
            return false;
        }
        WidgetView view = getValue().getView();
        // Percent sizing applies when either list lacks such a field. For example, if views holds
        // one but dimension holds none, the first test is already true.
        return !hasMeasureInAxis(view.getDimension()) || !hasMeasureInAxis(view.getViews());
    }

    public boolean isMeasuresOverlapped() {
        TableWidgetBean bean = getValue();
        WidgetView view = bean.getView();
        ViewAttrBean viewAttr = bean.getViewAttr();
        // Both flags start false. If the first assignment throws, both stay false; if the second
        // throws, the x result is kept. Either way the exception is only logged.
        boolean xOverlapped = false, yOverlapped = false;
        try {
            xOverlapped = dimensionOnly(view.getViews()) && viewAttr.getDimension().getType() == 1;
            yOverlapped = dimensionOnly(view.getDimension()) && viewAttr.getViews().getType() == 1;
        } catch (FineEngineException ex) {
            FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
        }

        return xOverlapped || yOverlapped;
    }

    @Override
    public Geom accept(GeomWidgetToGeomVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getFitLimitCount() {
        return CHART_MAX_ROW_COUNT_FIT_INTERVAL;
    }

    @Override
    public boolean supportBigData() {
        // Big-data mode needs the shared attribute check to pass and the field types on X and Y to
        // differ.
        return isGeomAttrSatisfy() && isDiffTypeInXAndY();
    }
}
