/*
 * Moves a dimension's tree filters into its base filters when a judge visitor, built from the
 * widget's target ids and a value type, approves each one. translate then clones the dimension,
 * clears its tree filters and sets base filters to the And of the rewritten tree filters followed
 * by the And of the old base filters, remapped to a fixed FilterSource when one was given.
 * Otherwise the original dimension is returned.
 */
package com.solberix.base.spider.result;

import com.solberix.base.api.widget.AbstractSummaryWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.field.Field;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.source.ExistDimension;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.impl.utils.ExistDimensionCreatorVisitor;
import com.solberix.base.utils.FilterSourceUpdateVisitor;
import com.solberix.base.utils.WidgetFilterUtils;
import com.solberix.constant.Type;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class TreeFilterToBaseFilterTranslator {
    private Dimension dimension;
    private FilterSource filterSource;
    private List<Filter> filterList;
    private AbstractSummaryWidget widget;
    private TreeFilterTranslateJudge judgeVisitor;

    public TreeFilterToBaseFilterTranslator(Dimension dimension, FilterSource filterSource, AbstractSummaryWidget widget, Type type) {
        this.dimension = dimension;
        this.filterSource = filterSource;
        this.filterList = dimension.getTreeFilters();
        this.widget = widget;
        init(widget.getTargets(), type);
    }

    /**
     * Only the target ids are kept for the judge, together with the type chosen by the
     * constructor.
     */
    private void init(List<Target> directTargets, Type type) {
        List<String> targetIds = directTargets.stream().map(Field::getId).collect(Collectors.toList());
        judgeVisitor = new TreeFilterTranslateJudge(targetIds, type);
    }


    /**
     * No fixed source, so updateFilterSource leaves filters untouched, and values are judged as
     * Type.String.
     */
    public TreeFilterToBaseFilterTranslator(Dimension dimension, AbstractSummaryWidget summaryWidget) {
        this(dimension, null, summaryWidget, Type.String);
    }

    public TreeFilterToBaseFilterTranslator(Dimension dimension, AbstractSummaryWidget summaryWidget, Type type) {
        this(dimension, null, summaryWidget, type);
    }

    public Dimension translate() {
        // Translation needs a non-empty list and every non-null judgment true; otherwise the same
        // dimension object comes back, not a clone.
        return CollectionUtils.isNotEmpty(filterList) && couldTranslate() ? translateDimensionFilters() : dimension;
    }


    private Dimension translateDimensionFilters() {
        // Each tree filter has its source rewritten through getDimensionByID, nulls are dropped,
        // and the rest are joined with And.
        Filter translatedFilter = WidgetFilterUtils.mergeAndDirectFilterList(
                filterList.stream()
                        .filter(Objects::nonNull)
                        .map(filter -> filter.accept(new TargetFilterSourceTranslatorVisitor(this::getDimensionByID)))
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList())
        );
        Filter oldBaseFilter = WidgetFilterUtils.mergeAndDirectFilterList(dimension.getBaseFilters());
        Dimension result = dimension.clone();
        result.setTreeFilters(new ArrayList<Filter>());
        result.setBaseFilters(updateFilterSource(CollectionUtils.list(translatedFilter, oldBaseFilter)));
        return result;
    }

    private ExistDimension getDimensionByID(String id) {
        if (CompareUtils.isEqual(dimension.getId(), id)) {
            Dimension clone = dimension.clone();
            // Base filters are cleared on this copy so the ExistDimension built from it does not
            // carry them.
            clone.setBaseFilters(new ArrayList<Filter>());
            return clone.accept(new ExistDimensionCreatorVisitor(widget.getDimensions()));
        } else {
            // Only this translator's own dimension can be resolved; any other id raises
            // NoFieldFoundException.
            throw new NoFieldFoundException(id);
        }
    }

    private List<Filter> updateFilterSource(List<Filter> filterList) {
        // Without a fixed source the list, including any null entries, is returned as is.
        if (Objects.isNull(filterSource)) {
            return filterList;
        }
        return filterList.stream()
                .filter(Objects::nonNull)
                .map(directFilter -> directFilter.accept(new FilterSourceUpdateVisitor(filterSource)))
                .collect(Collectors.toList());
    }

    private boolean couldTranslate() {
        // Null judgments are skipped, and allMatch on an empty stream is true, so a list holding
        // only nulls counts as translatable.
        return filterList.stream()
                .filter(Objects::nonNull)
                .map(directFilter -> directFilter.accept(judgeVisitor))
                .filter(Objects::nonNull)
                .allMatch(Boolean::booleanValue);
    }
}
