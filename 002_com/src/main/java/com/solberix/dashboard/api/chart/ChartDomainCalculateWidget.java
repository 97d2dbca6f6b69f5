/*
 * Narrows a layer calculation to the single domain dimension, so the engine returns only that
 * dimension's values: there are no targets, the dimensions lose their filters, and there are no
 * filter dimensions or filter targets.
 */
package com.solberix.dashboard.api.chart;

import com.solberix.dashboard.api.bean.widget.geom.GeomAttr;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.targets.FineTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 维度限定
 */
public class ChartDomainCalculateWidget extends ChartCalculateWidget {
    private static final int NOT_FOUND = -1;
    private String domainId;

    public ChartDomainCalculateWidget(String domainId, TableWidgetBean bean, String dimensionId, GeomAttr geomAttr, Map<String, GeomWidget> attrWidgetMap) {
        super(bean, dimensionId, geomAttr, attrWidgetMap);
        this.domainId = domainId;
    }

    @Override
    public List<String> getDimensionIds() {
        // Only the domain id is grouped, whatever dimensions the layer would normally use.
        List<String> result = new ArrayList<String>();
        result.add(domainId);
        return result;
    }

    @Override
    public List<String> getTargetIds() {
        return new ArrayList<String>();
    }

    /**
     * 获取所有Dimension，并去掉其筛选
     */
    @Override
    public List<FineDimension> getDimensionList() {
        List<FineDimension> dimensionList = super.getDimensionList();
        for (FineDimension fineDimension : dimensionList) {
            // Setting each returned dimension's filters to null lets the domain list every value
            // rather than only those kept by dimension filters.
            fineDimension.setFilters(null);
        }
        return dimensionList;
    }

    @Override
    public List<FineDimension> getFilterDimension() {
        return new ArrayList<FineDimension>();
    }

    @Override
    public List<FineTarget> getFilterTarget() {
        return new ArrayList<FineTarget>();
    }
}
