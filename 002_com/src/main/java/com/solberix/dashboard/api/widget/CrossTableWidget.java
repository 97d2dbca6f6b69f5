/*
 * Models a cross table widget whose column dimensions are resolved lazily from the bean's view.
 * getColDimensionIds reads the view's column ids once and keeps the allowed subset;
 * getColDimension turns those ids into dimensions via getDrillDimensionList and caches them. Row
 * dimensions follow the same pattern in getDimensionList. Style queries read the table style from
 * the widget settings.
 */
package com.solberix.dashboard.api.widget;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.setting.table.TableStyleBean;
import com.solberix.dashboard.api.bean.widget.table.CrossTableBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.WidgetSettingsBean;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.setting.table.FineWidgetTableMetricStyle;
import com.solberix.dashboard.api.widget.setting.table.FineWidgetTableStyle;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.List;

public class CrossTableWidget extends AbstractTableWidget<CrossTableBean> {

    private List<FineDimension> colDimensions;
    private List<String> orgColDimensionIds;
    private List<String> colDimensionIds;
    private boolean initTargetView;

    public CrossTableWidget() {
    }

    public CrossTableWidget(CrossTableBean bean) {
        super(bean);
        initTargetView(bean);
    }

    public void setColDimensions(List<FineDimension> colDimensions) {
        this.colDimensions = colDimensions;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public <T> T accept(FineWidgetVisitor<T> visitor) throws FineEngineException {
        return visitor.visit(this);
    }

    public List<FineDimension> getColDimension() {
        // An empty list as well as null triggers a rebuild, so a list set to empty through
        // setColDimensions or setViewDimensions is recomputed from the ids on the next call.
        if (CollectionUtils.isEmpty(colDimensions)) {
            List<String> cols = getColDimensionIds();
            colDimensions = getDrillDimensionList(cols);
        }
        return colDimensions;
    }

    public List<FineDimension> getColDimensionList() {
        return getColDimension();
    }

    @Override
    public List<FineDimension> getDimensionList() {
        if (CollectionUtils.isEmpty(dimensions)) {
            List<String> dims = getDimensionIds();
            dimensions = getDrillDimensionList(dims);
        }
        return dimensions;
    }

    public List<String> getColDimensionIds() {
        // Cached after the first call: orgColDimensionIds keeps the full column list from the
        // view, and colDimensionIds only the ids that getAllowedIds keeps.
        if (colDimensionIds == null) {
            orgColDimensionIds = getValue().getView().getCols();
            this.colDimensionIds = getAllowedIds(orgColDimensionIds);
        }
        return colDimensionIds;
    }

    /**
     * Writes the same field as setColDimensions.
     */
    public void setViewDimensions(List<FineDimension> viewDimensions) {
        this.colDimensions = viewDimensions;
    }

    public boolean isShowColSum() {
        // True only when the metric style is shown and its position is 2 or 3; for position 1 with
        // show on, the result is false.
        FineWidgetTableMetricStyle metric = getWidgetSettings().getTableStyle().getMetric();
        return metric.isShow() &&
                (metric.getPosition() == 2 ||
                        (metric.getPosition() == 3));
    }

    public boolean isShowChildColSum() {
        return getWidgetSettings().getTableStyle().isShowChildColSum();
    }

    public boolean isShowChildRowSum() {
        return getWidgetSettings().getTableStyle().isShowChildRowSum();
    }

    public boolean isColSumLeft() {
        FineWidgetTableStyle tableStyle = getWidgetSettings().getTableStyle();
        // Compares the column position to the literal left, so any other value gives false.
        return CompareUtils.isEqual(tableStyle.getColPosition(), "left");
    }

    public int getColCounts() {
        TableWidgetBean widgetBean = getValue();
        WidgetSettingsBean settingsBean = widgetBean.getSettings();
        TableStyleBean styleBean = settingsBean.getTableStyle();
        return styleBean.getColCounts();
    }
}
