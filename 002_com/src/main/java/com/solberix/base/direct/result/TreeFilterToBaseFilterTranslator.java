/*
 * Turns a dimension's tree filters into base filters, but only when every one of them can be
 * pushed down. The constructor builds a TreeFilterTranslateJudge from the widget's target ids and
 * a field type. translate() asks the judge about each tree filter. Only when all of them pass does
 * it rewrite each filter through TargetFilterSourceTranslatorVisitor, AND the results with the
 * existing base filters, and return a clone whose tree filters are cleared. Otherwise the same
 * dimension object comes back untouched.
 */
package com.solberix.base.direct.result;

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
    /**
     * 原base dimension
     */
    private Dimension dimension;
    /**
     * source filter
     */
    private FilterSource filterSource;
    /**
     * 原筛选条件
     */
    private List<Filter> filterList;
    private AbstractSummaryWidget widget;
    /**
     * Built once in init from the widget's target ids and the type, then reused for every tree
     * filter in couldTranslate.
     */
    private TreeFilterTranslateJudge judgeVisitor;

    /**
     * @param type target 字段的类型。如果是数值类型，字符串包含、开头、结尾类的筛选不能下推。
     */
    public TreeFilterToBaseFilterTranslator(Dimension dimension, FilterSource filterSource, AbstractSummaryWidget widget, Type type) {
        this.dimension = dimension;
        // Null when built through the shorter constructors, in which case updateFilterSource
        // returns the new base filter list as it is.
        this.filterSource = filterSource;
        this.filterList = dimension.getTreeFilters();
        this.widget = widget;
        init(widget.getTargets(), type);
    }

    private void init(List<Target> directTargets, Type type) {
        List<String> targetIds = directTargets.stream().map(Field::getId).collect(Collectors.toList());
        this.judgeVisitor = new TreeFilterTranslateJudge(targetIds, type);
    }

    public TreeFilterToBaseFilterTranslator(Dimension dimension, AbstractSummaryWidget summaryWidget) {
        // No filter source is passed here, so the translated base filters keep whatever sources
        // the visitors gave them.
        this(dimension, null, summaryWidget, com.solberix.constant.Type.String);
    }

    public TreeFilterToBaseFilterTranslator(Dimension dimension, AbstractSummaryWidget summaryWidget, com.solberix.constant.Type type) {
        this(dimension, null, summaryWidget, type);
    }


    public Dimension translate() {
        // 空的或者不能下推的
        if (CollectionUtils.isNotEmpty(filterList) && couldTranslate()) {
            return translateDimensionFilters();
        }
        return dimension;
    }

    private Dimension translateDimensionFilters() {
        // Null filters are skipped both before and after translation, and the remaining ones are
        // AND-merged into one filter.
        Filter translatedFilter = WidgetFilterUtils.mergeAndDirectFilterList(filterList.stream().filter(Objects::nonNull)
                .map(filter -> filter.accept(new TargetFilterSourceTranslatorVisitor(this::getDimensionByID)))
                .filter(Objects::nonNull)
                .collect(Collectors.toList()));
        Filter oldBaseFilter = WidgetFilterUtils.mergeAndDirectFilterList(dimension.getBaseFilters());
        // Works on a clone, so the caller's dimension keeps its own tree and base filters.
        Dimension result = dimension.clone();
        result.setTreeFilters(new ArrayList<>());
        // The new base filters are the translated tree filter plus the previous base filters
        // merged into one. For example, tree filter A with base filters B and C gives [A, B AND C]
        // before the source update.
        result.setBaseFilters(updateFilterSource(CollectionUtils.list(translatedFilter, oldBaseFilter)));
        return result;
    }

    /**
     * Callback used by the translator visitor. Only this translator's own dimension id resolves;
     * any other id throws NoFieldFoundException.
     */
    private ExistDimension getDimensionByID(String dimensionId) {
        if (CompareUtils.isEqual(this.dimension.getId(), dimensionId)) {
            Dimension clone = this.dimension.clone();
            // The clone's base filters are cleared before the ExistDimension is built from the
            // widget's dimensions.
            clone.setBaseFilters(new ArrayList<>());
            return clone.accept(new ExistDimensionCreatorVisitor(widget.getDimensions()));
        }
        throw new NoFieldFoundException(dimensionId);
    }

    private List<Filter> updateFilterSource(List<Filter> filterList) {
        if (Objects.isNull(filterSource)) {
            return filterList;
        }
        // Nulls are dropped and each remaining filter is rewritten by FilterSourceUpdateVisitor
        // against the given source.
        return filterList.stream().filter(Objects::nonNull)
                .map(directFilter -> directFilter.accept(new FilterSourceUpdateVisitor(filterSource)))
                .collect(Collectors.toList());
    }

    /**
     * Null filters and null judge results are both ignored, and allMatch on an empty stream gives
     * true.
     */
    private boolean couldTranslate() {
        return filterList.stream().filter(Objects::nonNull)
                .map(filter -> filter.accept(judgeVisitor))
                .filter(Objects::nonNull)
                .allMatch(Boolean::booleanValue);
    }
}
