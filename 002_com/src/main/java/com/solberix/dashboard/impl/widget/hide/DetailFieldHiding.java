/*
 * Field hiding for detail tables, where the fields are the view dimensions, the column dimensions
 * and the settings targets in that order. hideWidgetBean records the used positions in
 * selectFieldIndex for hideResult, and wraps the bean with an index that selects every position.
 * hideWidget goes through hideWidgetBean, so one of them must run before hideResult.
 */
package com.solberix.dashboard.impl.widget.hide;

import com.solberix.dashboard.api.bean.widget.detail.DetailWidgetBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.FineDetailWidget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.impl.widget.hide.bean.FieldHidingDetailWidgetBean;
import com.solberix.dashboard.impl.widget.hide.result.FieldHidingDetailTableResult;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.utils.ListBuilder;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

class DetailFieldHiding extends AbstractFieldHiding<DetailWidgetBean, FineDetailWidget, BIDetailResult> {

    /**
     * Set by hideWidgetBean and read by hideResult; it is null until hideWidgetBean has run on
     * this instance.
     */
    private SelectFieldIndex selectFieldIndex;

    @Override
    public TableWidgetBean hideWidgetBean(DetailWidgetBean bean) {
        selectFieldIndex = getAllFieldIndex(bean);
        if (needFieldHiding()) {
            return new FieldHidingDetailWidgetBean(allSelectIndex(bean), bean);
        }
        return bean;
    }

    /**
     * Same list as the overridden getDimensionList, but getFieldIndex narrows it to used entries.
     */
    private SelectFieldIndex getAllFieldIndex(DetailWidgetBean bean) {
        return getFieldIndex(new ListBuilder().
                addAll(super.getDimensionList(bean)).
                addAll(getTargetIdFromTable(bean.getSettings(), bean.getDimensions())).
                build());
    }

    /**
     * Overridden so that anything using the list, including getDimensionFieldIndex, also sees
     * settings targets after the view and column dimensions.
     */
    @Override
    protected List<WidgetDimensionBean> getDimensionList(TableWidgetBean bean) {
        return new ListBuilder().
                addAll(super.getDimensionList(bean)).
                addAll(getTargetIdFromTable(bean.getSettings(), bean.getDimensions())).
                build();
    }

    /**
     * Selects every position, used or not: for three fields it gives positions [0, 1, 2], all
     * three ids and allSelect true.
     */
    private SelectFieldIndex allSelectIndex(DetailWidgetBean bean) {
        List<WidgetDimensionBean> dimensionList = getDimensionList(bean);
        List<String> dimensionIds = new ArrayList<>();
        int[] useIndex = IntStream.range(0, dimensionList.size())
                .peek((index) -> dimensionIds.add(dimensionList.get(index).getId())).toArray();
        return buildIndex(dimensionIds, useIndex, dimensionList.size());
    }


    /**
     * If rebuilding the widget throws, the error is logged and the original widget is returned.
     */
    @Override
    public FineWidget hideWidget(FineDetailWidget fineDetailWidget) {
        TableWidgetBean tableWidgetBean = hideWidgetBean(fineDetailWidget.getValue());
        if (needFieldHiding()) {
            try {
                return newWidget(fineDetailWidget, tableWidgetBean);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "error return newWidget, widgetName = {}", fineDetailWidget.getWidgetName());
                return fineDetailWidget;
            }
        }
         return fineDetailWidget;
    }

    @Override
    public BIResult hideResult(BIDetailResult biDetailTableResult) {
        if (needFieldHiding()) {
            return new FieldHidingDetailTableResult(selectFieldIndex, biDetailTableResult);
        }
        return biDetailTableResult;
    }
}
