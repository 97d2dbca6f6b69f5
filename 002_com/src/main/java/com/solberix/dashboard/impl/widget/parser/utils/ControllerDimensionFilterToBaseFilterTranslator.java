/*
 * Folds a dimension's tree filters into its base filters when the judge accepts every tree filter.
 * The constructor captures the tree filter list and builds the judge from the target ids and a
 * value type. translate either returns the dimension untouched or merges the tree filters into one
 * filter and the existing base filters into another. It then clears the tree filters and stores
 * both merged filters as the new base filters. When a filter source is given, each non-null result
 * is rewritten by a source-updating visitor, and the dimension passed in is changed in place and
 * also returned.
 */
package com.solberix.dashboard.impl.widget.parser.utils;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.field.Field;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.utils.FilterSourceUpdateVisitor;
import com.solberix.base.utils.WidgetFilterUtils;
import com.solberix.constant.Type;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 将维度的树形过滤条件合并后转为基础过滤条件
 */
public class ControllerDimensionFilterToBaseFilterTranslator {

    private Dimension directDimension;
    private FilterSource filterSource;

    /**
     * This is the list the dimension returned at construction; translate gives the dimension a new
     * empty tree filter list, but this field still refers to the old one.
     */
    private List<Filter> filterList;

    /**
     * 用于判断维度下的filter能否转为direct filter
     */
    private DimensionFilterTranslateJudge judgeVisitor;

    /**
     * The type goes only to the judge; the shorter constructors default it to Type.String and the
     * filter source to null.
     */
    public ControllerDimensionFilterToBaseFilterTranslator(Dimension directDimension, FilterSource filterSource, List<Target> directTargets, Type type) {
        this.directDimension = directDimension;
        this.filterSource = filterSource;
        this.filterList = directDimension.getTreeFilters();
        init(directTargets, type);
    }

    private void init(List<Target> directTargets, Type type) {
        List<String> targetIds = directTargets.stream().map(Field::getId).collect(Collectors.toList());
        judgeVisitor = new DimensionFilterTranslateJudge(targetIds, type);
    }

    public ControllerDimensionFilterToBaseFilterTranslator(Dimension directDimension, List<Target> directTargets) {
        this(directDimension, null, directTargets, Type.String);
    }

    public ControllerDimensionFilterToBaseFilterTranslator(Dimension directDimension, FilterSource filterSource, List<Target> directTargets) {
        this(directDimension, filterSource, directTargets, Type.String);
    }

    public ControllerDimensionFilterToBaseFilterTranslator(Dimension directDimension, List<Target> directTargets, Type type) {
        this(directDimension, null, directTargets, type);
    }

    /**
     * Returns the dimension unchanged when CollectionUtils reports the tree filters as not
     * non-empty, or when any judged filter answers false.
     */
    public Dimension translate() {
        return !CollectionUtils.isNotEmpty(filterList) || !couldTranslate() ? directDimension : translateDimensionFilters();
    }

    private Dimension translateDimensionFilters() {
        // The tree filters are merged from a CollectionUtils.copy of the list; the result goes
        // first in the new base list, ahead of the merged old base filters.
        Filter translatedFilter = WidgetFilterUtils.mergeAndDirectFilterList(CollectionUtils.copy(filterList));
        Filter oldBaseFilter = WidgetFilterUtils.mergeAndDirectFilterList(directDimension.getBaseFilters());
        // Clearing the tree filters after the merge keeps the same conditions from sitting in both
        // the tree and the base lists.
        directDimension.setTreeFilters(new ArrayList<>());
        directDimension.setBaseFilters(updateFilterSource(CollectionUtils.list(translatedFilter, oldBaseFilter)));
        return directDimension;
    }

    /**
     * With no filter source the list is returned as given, nulls included; otherwise null entries
     * are dropped before each filter is rewritten.
     */
    private List<Filter> updateFilterSource(List<Filter> filterList) {
        if (Objects.isNull(filterSource)) {
            return filterList;
        }
        return filterList.stream()
                .filter(Objects::nonNull)
                .map(filter -> filter.accept(new FilterSourceUpdateVisitor(filterSource)))
                .collect(Collectors.toList());
    }

    /**
     * Null filters and null judge answers are skipped rather than counted as refusals, and
     * allMatch on an empty stream is true, so a list holding only nulls counts as translatable.
     */
    private boolean couldTranslate() {
        return filterList.stream()
                .filter(Objects::nonNull)
                .map(directFilter -> directFilter.accept(judgeVisitor))
                .filter(Objects::nonNull)
                .allMatch(Boolean::booleanValue);
    }
}
