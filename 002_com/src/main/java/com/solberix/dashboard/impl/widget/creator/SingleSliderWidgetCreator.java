/*
 * Turns one chosen dimension of a slider definition into a single slider widget. The index given
 * to the constructor picks that dimension in both getTableId and createDimensions, so both work on
 * the same field. createDimensions translates that one dimension with a cell provider looked up by
 * its field id. getFilterSource combines the first translated dimension with the table id to build
 * the source for two extra filters that exclude infinite values, added on top of the parent's
 * controller filters.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.base.api.widget.SingleSliderWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.NumberNotEqualFilter;
import com.solberix.base.api.widget.filter.source.DefaultFieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.number.SingleSliderWidgetBean;
import com.solberix.dashboard.api.widget.control.number.FineSingleSliderWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.impl.widget.parser.field.dimension.translator.FineDimensionTranslator;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;

import java.util.ArrayList;
import java.util.List;

public class SingleSliderWidgetCreator extends ControllerWidgetCreator<SingleSliderWidgetBean, FineSingleSliderWidget> {
    /**
     * Position in getDimensions() of the dimension this slider covers; it must be a valid index
     * there, or List.get throws IndexOutOfBoundsException.
     */
    private int dimensionIndex;

    public SingleSliderWidgetCreator(FineSingleSliderWidget fineWidget, int dimensionIndex) {
        super(fineWidget);
        this.dimensionIndex = dimensionIndex;
    }

    @Override
    public String getTableId() {
        FineDimension fineDimension = getDimensions().get(dimensionIndex);
        String fieldId = fineDimension.getFieldId();
        // The dimension's field id is resolved to its real field id through the config widget
        // cell, and the table id is then derived from that real id.
        String realFieldId = widgetCellProvider.getConfigWidgetCell().getRealFieldId(fieldId);
        return FieldIdUtils.getTableIdByFieldID(realFieldId);
    }

    @Override
    public List<Dimension> createDimensions() {
        FineDimension fineDimension = getDimensions().get(dimensionIndex);
        // A cell provider is looked up for this dimension's own field here, instead of the
        // widgetCellProvider that getTableId reads.
        WidgetCellProvider widgetCellProvider = WidgetCellCreator.getCellProviderByField(fineDimension.getFieldId());
        FineDimensionTranslator fineDimensionTranslator = new FineDimensionTranslator(CollectionUtils.list(fineDimension), new WidgetContext().setWidgetCellProvider(widgetCellProvider));
        return fineDimensionTranslator.getDimensions();
    }

    @Override
    public List<Filter> getControllerFilters() {
        // The parent's filters are copied into a new list before anything is appended, so the
        // returned list belongs to this method.
        List<Filter> filters = new ArrayList<>(super.getControllerFilters());
        //不要传递Infinity
        CollectionUtils.putIfNotNull(filters, new NumberNotEqualFilter(getFilterSource(), Double.NEGATIVE_INFINITY));
        // Both infinite bounds get their own not-equal filter on the same source, so each call
        // adds exactly two filters to the parent's.
        CollectionUtils.putIfNotNull(filters, new NumberNotEqualFilter(getFilterSource(), Double.POSITIVE_INFINITY));
        return filters;
    }

    private FilterSource getFilterSource() {
        // Only the first translated dimension is used; an empty translation ends in
        // UnsupportedEngineException, which also aborts getControllerFilters.
        Dimension dimension = CollectionUtils.getFirstElement(createDimensions());
        if (dimension == null) {
            throw new UnsupportedEngineException();
        }
        String fieldId = dimension.getFieldId();
        // The filter source pairs the translated field id with the table id from getTableId, which
        // resolves through the real field id.
        return new DefaultFieldFilterSource(fieldId, getTableId());
    }


    @Override
    public SingleSliderWidget create() throws FineEngineException {
        SingleSliderWidget singleSliderWidget = new SingleSliderWidget();
        update(singleSliderWidget);
        return singleSliderWidget;
    }
}
