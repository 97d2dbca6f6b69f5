/*
 * Folds a summary widget's result filters into ordinary filters and targets. parse first appends
 * the targets of every filter target, then turns each filter dimension into a Filter by building a
 * temporary widget from its dimensions and translating their tree filters. It then either merges
 * the base filters directly or runs the temporary query through the executor and converts the
 * returned tree into a filter on those dimensions. Each filter is added to the widget through its
 * builder, and at the end the filter dimension and filter target lists are emptied. Only group and
 * cross widgets are handled; detail widgets throw.
 */
package com.solberix.base.spider.result;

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
 * 结果筛选的解析器.
 * 把对应列的值获取出来使用filter过滤掉对应的值,
 * filter写入对应的组件的filter里.
 */
@Open
public class ResultFilterParser {
    /**
     * 解析交叉组件的结果筛选.
     */
    public CrossWidget parseCross(CrossWidget crossWidget, final ResultFilterExecutor executor) {
        // The visitor returns a widget of the same kind it visited, so anything else means parsing
        // went wrong.
        AbstractSummaryWidget abstractSummaryWidget = parse(crossWidget, executor);
        if (abstractSummaryWidget instanceof CrossWidget) {
            return (CrossWidget) abstractSummaryWidget;
        } else {
            throw new EngineException("Cross Result filter parser is failed ! ");
        }
    }


    /**
     * 解析分组组件的结果筛选.
     */
    public GroupWidget parseGroup(GroupWidget groupWidget, ResultFilterExecutor executor) {
        AbstractSummaryWidget resultWidget = parse(groupWidget, executor);
        if (resultWidget instanceof GroupWidget) {
            return (GroupWidget) resultWidget;
        } else {
            throw new EngineException("Group Result filter parser is failed ! ");
        }
    }


    public AbstractSummaryWidget parse(AbstractSummaryWidget summaryWidget, final ResultFilterExecutor executor) {
        List<FilterTarget> filterTargets = summaryWidget.getFilterTargets();
        AbstractSummaryWidget result = summaryWidget;
        // Targets are expanded before filter dimensions, so the temporary widgets built later copy
        // the added targets too.
        if (CollectionUtils.isNotEmpty(filterTargets)) {
            result = expandTarget(summaryWidget, filterTargets);
        }
        // The filter dimensions are read from the input widget, not from the widget that target
        // expansion returned.
        List<FilterDimension> filterDimensions = summaryWidget.getFilterDimensions();
        if (CollectionUtils.isNotEmpty(filterDimensions)) {
            result = expandDimensionFilter(result, filterDimensions, executor);
        }
        // Runs in every case, even when neither list had entries.
        return removeFilterField(result);
    }

    private AbstractSummaryWidget removeFilterField(AbstractSummaryWidget abstractSummaryWidget) {
        // Clearing both lists leaves a widget whose result filtering is fully expressed as filters
        // and targets.
        return abstractSummaryWidget.setFilterDimensions(new ArrayList<>()).setFilterTargets(new ArrayList<>());
    }

    /**
     * 把组件中的维度替换为转换后的维度.
     */
    private void updateDirectWidget(AbstractSummaryWidget summaryWidget, ResultFilterExecutor executor) {
        // Each dimension is replaced by what TreeFilterToBaseFilterTranslator makes of it, given
        // the dimension's type from the executor; a null result drops that dimension from the
        // list.
        List<Dimension> oldDimensionList = summaryWidget.getDimensions();
        List<Dimension> updateDimensionList = new ArrayList<Dimension>();
        oldDimensionList.forEach(dimension -> {
            Dimension newDimension = new TreeFilterToBaseFilterTranslator(dimension, summaryWidget, executor.dimensionType(summaryWidget.getTableId(), dimension)).translate();
            CollectionUtils.putIfNotNull(updateDimensionList, newDimension);
        });
        summaryWidget.setDimensions(updateDimensionList);
    }


    /**
     * 直接把已有维度的BaseFilter合并就好.
     */
    private Filter getBaseDirectFilter(AbstractSummaryWidget directWidget) {
        List<Dimension> dimensionList = directWidget.getDimensions();
        List<Filter> filterList = new ArrayList<Filter>();
        // Dimensions whose base filter list is null add nothing.
        dimensionList.forEach(dimension -> CollectionUtils.putAllIfNotNull(filterList, dimension.getBaseFilters()));
        return WidgetFilterUtils.mergeAndDirectFilterList(filterList);
    }


    private boolean hasDimensionFilter(AbstractSummaryWidget directWidget) {
        List<Dimension> dimensions = directWidget.getDimensions();
        // True when no dimension has a tree filter left, which is the case where base filters
        // alone describe the result and no query is needed.
        return dimensions.stream().noneMatch(directDimension -> CollectionUtils.isNotEmpty(directDimension.getTreeFilters()));
    }


    /**
     * 将filterDimension转换为dimensionFilter的形式拼接到Filter上.
     */
    private AbstractSummaryWidget expandDimensionFilter(AbstractSummaryWidget summaryWidget, FilterDimension filterDimension, final ResultFilterExecutor executor) {
        // A filter dimension with no dimensions, or whose dimensions carry neither base nor tree
        // filters, leaves the widget unchanged.
        if (CollectionUtils.isEmpty(filterDimension.getDimensions()) || !hasFilter(filterDimension)) {
            return summaryWidget;
        }
        return summaryWidget.accept(new ComponentWidgetVisitor<AbstractSummaryWidget>() {
            @Override
            public AbstractSummaryWidget visit(GroupWidget groupWidget) {
                // The temporary group takes the filter dimension's dimensions and this widget's
                // table, filters and targets; the resulting filter is added through a builder
                // seeded with the visited widget.
                GroupWidget group = new ResultFilterWidgetCreator().createGroup(filterDimension, groupWidget);
                Filter filter = getFilter(group, executor);
                return new GroupWidgetBuilder(groupWidget).addFilter(filter).build();
            }

            @Override
            public AbstractSummaryWidget visit(CrossWidget crossWidget) {
                CrossWidget cross = new ResultFilterWidgetCreator().createCross(filterDimension, crossWidget);
                Filter filter = getFilter(cross, executor);
                return new CrossWidgetBuilder(crossWidget).addFilter(filter).build();
            }

            @Override
            public AbstractSummaryWidget visit(DetailWidget detailWidget) {
                throw new UnsupportedOperationException();
            }
        });
    }


    private Filter getFilter(GroupWidget group, ResultFilterExecutor executor) {
        // Dimensions must be translated first, because hasDimensionFilter and getBaseDirectFilter
        // read the translated dimensions.
        updateDirectWidget(group, executor);
        if (hasDimensionFilter(group)) {
            return getBaseDirectFilter(group);
        } else {
            // Otherwise the temporary group query is executed, and the returned tree, read against
            // the translated dimensions, becomes the filter.
            Tree result = executor.group(group);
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
            // The X tree is paired with the column dimensions and the Y tree with the row
            // dimensions; createCross puts the filter dimensions in the rows and leaves the
            // columns empty.
            CollectionUtils.putIfNotNull(filters, new TreeDataToDirectFilterTranslator(result.getXTree(), crossWidget.getColDimensions(), crossWidget.getTableId()).parseFilter());
            CollectionUtils.putIfNotNull(filters, new TreeDataToDirectFilterTranslator(result.getYTree(), crossWidget.getRowDimensions(), crossWidget.getTableId()).parseFilter());
            // Both filters must hold; null results are left out of the conjunction.
            return new AndFilter(filters);
        }
    }

    private boolean hasFilter(FilterDimension filterDimension) {
        return filterDimension.getDimensions().stream().anyMatch(dimension -> CollectionUtils.isNotEmpty(dimension.getBaseFilters()) || CollectionUtils.isNotEmpty(dimension.getTreeFilters()));
    }


    /**
     * 依次解析每个filterDimension并加到组件的筛选上.
     */
    private AbstractSummaryWidget expandDimensionFilter(AbstractSummaryWidget summaryWidget, List<FilterDimension> filterDimensions, final ResultFilterExecutor executor) {
        // Filter dimensions are applied in list order, each on the widget returned by the previous
        // step.
        AbstractSummaryWidget result = summaryWidget;
        for (FilterDimension filterDimension : filterDimensions) {
            result = expandDimensionFilter(result, filterDimension, executor);
        }
        return result;
    }


    private AbstractSummaryWidget expandTarget(AbstractSummaryWidget summaryWidget, List<FilterTarget> filterTargets) {
        return summaryWidget.accept(new ComponentWidgetVisitor<AbstractSummaryWidget>() {

            @Override
            public AbstractSummaryWidget visit(GroupWidget groupWidget) {
                GroupWidgetBuilder groupWidgetBuilder = new GroupWidgetBuilder(groupWidget);
                // Every filter target's targets are appended to the widget's own; the filter
                // targets themselves are cleared later by removeFilterField.
                filterTargets.forEach(filtertarget -> {
                    groupWidgetBuilder.addTargets(filtertarget.getTargets());
                });
                return groupWidgetBuilder.build();
            }

            @Override
            public AbstractSummaryWidget visit(CrossWidget crossWidget) {
                CrossWidgetBuilder crossWidgetBuilder = new CrossWidgetBuilder(crossWidget);
                filterTargets.forEach(filtertarget -> {
                    crossWidgetBuilder.addTargets(filtertarget.getTargets());
                });
                return crossWidgetBuilder.build();
            }

            @Override
            public AbstractSummaryWidget visit(DetailWidget detailWidget) {
                // Detail widgets are not supported in either expansion step.
                throw new UnsupportedOperationException();
            }
        });

    }
}
