/*
 * parse first adds the targets from every filter target to the widget. It then handles each filter
 * dimension in order. A helper widget is built for it, and its dimensions are translated using
 * types from the executor. If none of those dimensions has tree filters, their base filters are
 * ANDed directly. Otherwise the helper is run and its result tree is turned into a filter. That
 * filter is added to the widget through its builder, and the result filter lists are cleared at
 * the end. Only group and cross widgets are supported, and detail widgets throw.
 */
package com.solberix.base.direct.result;

import com.solberix.api.model.Cross;
import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.AbstractSummaryWidget;
import com.solberix.base.api.widget.ComponentWidgetVisitor;
import com.solberix.base.api.widget.CrossWidget;
import com.solberix.base.api.widget.DetailWidget;
import com.solberix.base.api.widget.GroupWidget;
import com.solberix.base.api.widget.builder.CrossWidgetBuilder;
import com.solberix.base.api.widget.builder.GroupWidgetBuilder;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.dimension.FilterDimension;
import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.FilterTarget;
import com.solberix.base.utils.WidgetFilterUtils;
import com.solberix.exception.EngineException;
import com.solberix.utils.CollectionUtils;
import com.fr.common.annotations.Open;

import java.util.ArrayList;
import java.util.List;

/**
 * 将结果过滤（过滤指标、过滤维度）展开为组件上的普通过滤条件.
 */
@Open
public class ResultFilterParser {
    /**
     * parseCross and parseGroup both throw EngineException when parse returns a widget of the
     * other kind.
     */
    public CrossWidget parseCross(CrossWidget crossDirectWidget, ResultFilterExecutor executor) {
        AbstractSummaryWidget summaryWidget = parse(crossDirectWidget, executor);
        if (summaryWidget instanceof CrossWidget) {
            return (CrossWidget) summaryWidget;
        } else {
            throw new EngineException("Cross Result filter parser is failed ! ");
        }
    }

    public GroupWidget parseGroup(GroupWidget groupDirectWidget, ResultFilterExecutor executor) {
        AbstractSummaryWidget summaryWidget = parse(groupDirectWidget, executor);
        if (summaryWidget instanceof GroupWidget) {
            return (GroupWidget) summaryWidget;
        } else {
            throw new EngineException("Group Result filter parser is failed ! ");
        }
    }

    public AbstractSummaryWidget parse(AbstractSummaryWidget abstractDirectWidget, ResultFilterExecutor executor) {
        AbstractSummaryWidget widgetTemp = abstractDirectWidget;
        List<FilterTarget> filterTargets = abstractDirectWidget.getFilterTargets();
        if (CollectionUtils.isNotEmpty(filterTargets)) {
            widgetTemp = expandTarget(abstractDirectWidget, filterTargets);
        }
        // Filter dimensions are read from the input widget, then applied to the widget that came
        // out of the target step.
        List<FilterDimension> filterDimensions = abstractDirectWidget.getFilterDimensions();
        if (CollectionUtils.isNotEmpty(filterDimensions)) {
            widgetTemp = expandDimensionFilter(widgetTemp, filterDimensions, executor);
        }
        // Clearing both lists keeps result filters from being applied twice. When neither list had
        // entries, the input widget itself is changed and returned.
        return removeFilterField(widgetTemp);
    }

    private AbstractSummaryWidget removeFilterField(AbstractSummaryWidget widgetTemp) {
        return widgetTemp.setFilterDimensions(new ArrayList<FilterDimension>()).setFilterTargets(new ArrayList<FilterTarget>());
    }

    /**
     * 处理结果过滤的widget
     *
     * @param widget 需要被改造的widget
     */
    private void updateDirectWidget(AbstractSummaryWidget widget, ResultFilterExecutor executor) {
        List<Dimension> oldDimensionList = widget.getDimensions();
        List<Dimension> updateDimensionList = new ArrayList<Dimension>();
        oldDimensionList.forEach(dimension -> {
            // Each dimension is translated using the type the executor resolves for it. A null
            // translation drops that dimension from the new list.
            Dimension newDimension = new TreeFilterToBaseFilterTranslator(dimension, widget, executor.dimensionType(widget.getTableId(), dimension)).translate();
            CollectionUtils.putIfNotNull(updateDimensionList, newDimension);
        });
        // The helper widget's dimensions are replaced in place, so later steps see only the
        // translated dimensions.
        widget.setDimensions(updateDimensionList);
    }

    /**
     * Returns true when no dimension has any tree filters. In getFilter that means the base
     * filters alone are enough and no query is run.
     */
    private boolean hasDimensionFilter(AbstractSummaryWidget summaryWidget) {
        List<Dimension> dimensions = summaryWidget.getDimensions();
        return dimensions.stream().noneMatch(directDimension -> CollectionUtils.isNotEmpty(directDimension.getTreeFilters()));
    }

    /**
     * Collects the base filters of every dimension and ANDs them into one filter.
     */
    private Filter getBaseDirectFilter(AbstractSummaryWidget summaryWidget) {
        List<Dimension> dimensionList = summaryWidget.getDimensions();
        List<Filter> filters = new ArrayList<Filter>();
        dimensionList.forEach(dimension -> {
            CollectionUtils.putAllIfNotNull(filters, dimension.getBaseFilters());
        });
        return WidgetFilterUtils.mergeAndDirectFilterList(filters);
    }

    private AbstractSummaryWidget expandDimensionFilter(AbstractSummaryWidget abstractDirectWidget, FilterDimension filterDimension, ResultFilterExecutor executor) {
        // A filter dimension with no dimensions, or with no base or tree filter on any of them,
        // leaves the widget unchanged.
        if (!CollectionUtils.isEmpty(filterDimension.getDimensions()) && hasFilter(filterDimension)) {
            return abstractDirectWidget.accept(new ComponentWidgetVisitor<AbstractSummaryWidget>() {
                @Override
                public AbstractSummaryWidget visit(GroupWidget groupWidget) {
                    // The helper widget is built from the filter dimension. The resulting filter
                    // is then added to a copy of the original widget made by the builder.
                    GroupWidget group = new ResultFilterWidgetCreator().createGroup(filterDimension, groupWidget);
                    Filter filter = ResultFilterParser.this.getFilter(group, executor);
                    return new GroupWidgetBuilder(groupWidget).addFilter(filter).build();
                }

                @Override
                public AbstractSummaryWidget visit(CrossWidget crossWidget) {
                    CrossWidget cross = new ResultFilterWidgetCreator().createCross(filterDimension, crossWidget);
                    Filter filter = ResultFilterParser.this.getFilter(cross, executor);
                    return new CrossWidgetBuilder(crossWidget).addFilter(filter).build();
                }

                @Override
                public AbstractSummaryWidget visit(DetailWidget detailWidget) {
                    throw new UnsupportedOperationException();
                }
            });
        } else {
            return abstractDirectWidget;
        }
    }

    private Filter getFilter(GroupWidget group, ResultFilterExecutor executor) {
        updateDirectWidget(group, executor);
        // Without tree filters the base filters are combined directly. With tree filters the
        // helper must be run so that the qualifying group values are known.
        if (hasDimensionFilter(group)) {
            return getBaseDirectFilter(group);
        } else {
            Tree result = executor.group(group);
            // The result tree is turned back into a filter over the group dimensions and table,
            // limited to the values the result kept.
            return new TreeDataToDirectFilterTranslator(result, group.getDimensions(), group.getTableId()).parseFilter();
        }
    }

    private Filter getFilter(CrossWidget crossWidget, ResultFilterExecutor executor) {
        updateDirectWidget(crossWidget, executor);
        if (hasDimensionFilter(crossWidget)) {
            return getBaseDirectFilter(crossWidget);
        } else {
            Cross result = executor.cross(crossWidget);
            List<Filter> filters = new ArrayList<Filter>();
            // Column dimensions are paired with the X tree and row dimensions with the Y tree.
            // Null parts are dropped and the rest are ANDed.
            CollectionUtils.putIfNotNull(filters, new TreeDataToDirectFilterTranslator(result.getXTree(), crossWidget.getColDimensions(), crossWidget.getTableId()).parseFilter());
            CollectionUtils.putIfNotNull(filters, new TreeDataToDirectFilterTranslator(result.getYTree(), crossWidget.getRowDimensions(), crossWidget.getTableId()).parseFilter());
            return new AndFilter(filters);
        }

    }

    /**
     * A filter dimension counts as filtering when any of its dimensions has a base filter or a
     * tree filter.
     */
    private boolean hasFilter(FilterDimension filterDimension) {
        return filterDimension.getDimensions().stream().anyMatch(dimension -> CollectionUtils.isNotEmpty(dimension.getBaseFilters()) || CollectionUtils.isNotEmpty(dimension.getTreeFilters()));
    }

    /**
     * Filter dimensions are applied in list order. Each step takes the previous step's widget, so
     * their filters add up on one widget.
     */
    private AbstractSummaryWidget expandDimensionFilter(AbstractSummaryWidget widget, List<FilterDimension> filterDimensions, ResultFilterExecutor executor) {
        AbstractSummaryWidget currentWidget = widget;
        for (FilterDimension filterDimension : filterDimensions) {
            currentWidget = expandDimensionFilter(currentWidget, filterDimension, executor);
        }
        return currentWidget;
    }

    /**
     * Adds the targets of every filter target to the widget through its builder and returns the
     * rebuilt widget. Detail widgets throw.
     */
    private AbstractSummaryWidget expandTarget(AbstractSummaryWidget widget, List<FilterTarget> filterTargets) {
        return widget.accept(new ComponentWidgetVisitor<AbstractSummaryWidget>() {
            @Override
            public AbstractSummaryWidget visit(GroupWidget groupWidget) {
                GroupWidgetBuilder groupWidgetBuilder = new GroupWidgetBuilder(groupWidget);
                filterTargets.forEach(filtertarget -> groupWidgetBuilder.addTargets(filtertarget.getTargets()));
                return groupWidgetBuilder.build();
            }

            @Override
            public AbstractSummaryWidget visit(CrossWidget crossWidget) {
                CrossWidgetBuilder crossWidgetBuilder = new CrossWidgetBuilder(crossWidget);
                filterTargets.forEach(filtertarget -> crossWidgetBuilder.addTargets(filtertarget.getTargets()));
                return crossWidgetBuilder.build();
            }

            @Override
            public AbstractSummaryWidget visit(DetailWidget detailWidget) {
                throw new UnsupportedOperationException();
            }
        });
    }

}
