/*
 * Adds to the abstract hyper adapter a criteriaProperty field for subclasses, plus a helper that
 * collects a summary widget's data filters into a new list.
 */
package com.solberix.base.direct.adapter;

import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.AbstractSummaryWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.api.property.CriteriaProperty;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class HyperAbstractTableAdapter extends HyperAbstractAdapter {
    protected CriteriaProperty criteriaProperty;


    public HyperAbstractTableAdapter(EntityGenerator entityGenerator) {
        super(entityGenerator);
    }


    /**
     * Returns a new list holding the widget's filters. A null filter list leaves it empty because
     * putAllIfNotNull skips null sources.
     */
    protected List<Filter> gatherEntityFilter(AbstractSummaryWidget groupWidget) {
        List<Filter> entityFilter = new ArrayList<>();

        List<Dimension> dimensions = new ArrayList<>();
        List<Target> targets = new ArrayList<>();
        //添加普通字段
        CollectionUtils.putAllIfNotNull(dimensions, groupWidget.getDimensions());
        //添加筛选字段
        if (CollectionUtils.isNotEmpty(groupWidget.getFilterDimensions())) {
            // Flattens the dimension list of each filter dimension into the local list; null inner
            // lists are skipped.
            groupWidget.getFilterDimensions().stream().forEach(filterDimension -> CollectionUtils.putAllIfNotNull(dimensions, filterDimension.getDimensions()));
        }
        //添加普通字段
        CollectionUtils.putAllIfNotNull(targets, groupWidget.getTargets());
        //添加筛选字段
        if (CollectionUtils.isNotEmpty(groupWidget.getFilterTargets())) {
            // Flattens the targets of each filter target in the same way.
            groupWidget.getFilterTargets().stream().forEach(filterTarget -> CollectionUtils.putAllIfNotNull(targets, filterTarget.getTargets()));
        }

        //添加数据过滤条件
        CollectionUtils.putAllIfNotNull(entityFilter, groupWidget.getFilters());
        return entityFilter;
    }

}
