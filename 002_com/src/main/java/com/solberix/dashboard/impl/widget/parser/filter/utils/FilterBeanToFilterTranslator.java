/*
 * Converts filter beans into direct filters with a FilterBeanToDirectFilterVisitor built on the
 * widget context. Both methods drop null beans and null results, and both return an empty list for
 * null or empty input. They differ only in how the visitor maps field ids.
 */
package com.solberix.dashboard.impl.widget.parser.filter.utils;

import com.solberix.base.api.widget.filter.Filter;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBeanVisitor;
import com.solberix.dashboard.impl.widget.parser.filter.visitor.FilterBeanToDirectFilterVisitor;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;
import com.solberix.utils.CollectionUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class FilterBeanToFilterTranslator {
    private WidgetContext widgetContext;

    public FilterBeanToFilterTranslator(WidgetContext widgetContext) {
        this.widgetContext = widgetContext;
    }

    public List<Filter> translateBaseFilter(List<FilterBean> filterBeans) {
        // Base filters map each field id to the real field id from its widget cell config before
        // filtering.
        FilterBeanVisitor<Filter> visitor = new FilterBeanToDirectFilterVisitor(widgetContext, fineFieldId -> WidgetCellCreator.getCellProviderByField(fineFieldId).getConfigWidgetCell().getRealFieldId(fineFieldId));
        if (CollectionUtils.isEmpty(filterBeans)) {
            return new ArrayList<>();
        }
        return filterBeans
                .stream().filter(Objects::nonNull).map(filterBean -> filterBean.accept(visitor)).filter(Objects::nonNull).collect(Collectors.toList());
    }

    public List<Filter> translateTreeFilter(List<FilterBean> filterBeans) {
        if (CollectionUtils.isEmpty(filterBeans)) {
            return new ArrayList<>();
        }
        // Tree filters keep field ids exactly as given, using an identity mapping.
        FilterBeanVisitor<Filter> visitor = new FilterBeanToDirectFilterVisitor(widgetContext,
                fineFieldId -> fineFieldId);
        return filterBeans.stream()
                .filter(Objects::nonNull).map(filterBean -> filterBean.accept(visitor)).filter(Objects::nonNull).collect(Collectors.toList());
    }

}
