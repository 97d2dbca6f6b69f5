/*
 * Builds a detail engine widget. Its dimensions are translated with a fuller context than the base
 * uses and then cached. That context adds date slot values taken from date widgets, the controller
 * widget map and the bean's fields. create runs the shared update, then adds sort order, page
 * index, row limit and the data flags. Last, it appends each dimension's base and tree filters to
 * the filters that update set.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.base.api.widget.DetailWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.detail.DetailWidgetBean;
import com.solberix.dashboard.api.widget.FineDetailWidget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.impl.widget.parameter.FineParameterContainer;
import com.solberix.dashboard.impl.widget.parser.field.dimension.translator.FineDimensionTranslator;
import com.solberix.dashboard.impl.widget.parser.field.helper.DirectWidgetHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.WidgetFieldTranslatorHelper;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;
import com.solberix.spider.common.api.structure.value.parser.SingleDateSlotValue;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailWidgetCreator extends AbstractComponentWidgetCreator<DetailWidgetBean, FineDetailWidget> {
    /**
     * Filled on first use by getDateSlotValueMap.
     */
    private Map<String, SingleDateSlotValue> dateSlotValueMap;

    public DetailWidgetCreator(FineDetailWidget fineWidget) {
        super(fineWidget);
    }



    /**
     * Detail widgets contribute no drill filters.
     */
    @Override
    public List<Filter> getDrillFilters() {
        return new ArrayList<>();
    }

    public boolean isRealData() {
        return fineWidget.getValue().isRealData();
    }

    public boolean isAllData() {
        return DirectWidgetHelper.isAllData(fineWidget);
    }

    /**
     * The row limit is the widget's total rows value.
     */
    public int getLimit() {
        return fineWidget.getTotalRows();
    }

    @Override
    public List<Dimension> createDimensions() {
        // The cache is reused only when it is non-empty, so an empty result is translated again on
        // every call.
        if (CollectionUtils.isNotEmpty(directDimensions)) {
            return directDimensions;
        }
        List<FineDimension> dimensions = getDimensions();
        // Besides table id, name and provider, the context carries date slot values, the
        // controller widget map and the bean's new fields.
        directDimensions = new FineDimensionTranslator(dimensions, new WidgetContext().setTableId(getTableId()).setTableName(getTableName()).setWidgetCellProvider(widgetCellProvider).setDateSlotValueMap(getDateSlotValueMap()).setControllerWidgetMap(getWidgetIdValueMapFromWidget()).setWidgetBeanFields(fineWidget.widgetBeanNewFields())).getDimensions();
        return directDimensions;
    }




    public List<String> getSortSequence() {
        return fineWidget.getSortSequence();
    }

    /**
     * Computed from the date widget map on the first call and then returned as is; a null result
     * is computed again next time.
     */
    protected Map<String, SingleDateSlotValue> getDateSlotValueMap() {
        if (dateSlotValueMap != null) {
            return dateSlotValueMap;
        }
        dateSlotValueMap = WidgetFieldTranslatorHelper.getDateSlotValueMap(getDateWidgetIdValueMap());
        return dateSlotValueMap;
    }

    protected Map<String, FineWidget> getDateWidgetIdValueMap() {
        return DirectWidgetHelper.getWidgetIdValueMap(fineWidget);
    }




    @Override
    protected FineParameterContainer getParameter() {
        return fineWidget.getParameter();
    }



    /**
     * Reads directDimensions, which only createDimensions fills. create ensures this by calling
     * update first, while calling this method on a fresh creator throws NullPointerException.
     */
    @Override
    public List<Filter> getFieldBaseFilters() {
        List<Filter> filters = new ArrayList<>();
        // For each dimension, its base filters are added before its tree filters.
        for (Dimension directDimension : directDimensions) {
            List<Filter> baseFilters = directDimension.getBaseFilters();
            List<Filter> treeFilters = directDimension.getTreeFilters();
            if (CollectionUtils.isNotEmpty(baseFilters)) {
                filters.addAll(baseFilters);
            }
            if (CollectionUtils.isNotEmpty(treeFilters)) {
                filters.addAll(treeFilters);
            }
        }
        return filters;
    }

    public int getPageIndex() {
        return fineWidget.getPage();
    }

    @Override
    public DetailWidget create() throws FineEngineException {
        DetailWidget directDetailWidget = new DetailWidget();
        super.update(directDetailWidget);
        directDetailWidget.setSortSequence(getSortSequence());
        directDetailWidget.setAllData(isAllData());
        directDetailWidget.setRealData(isRealData());
        directDetailWidget.setPageIndex(getPageIndex());
        directDetailWidget.setLimit(getLimit());
        // The base and controller filters set by update stay first, and the field filters follow.
        directDetailWidget.setFilters(new ListBuilder().addAll(directDetailWidget.getFilters()).addAll(getFieldBaseFilters()).build());
        return directDetailWidget;
    }
}
