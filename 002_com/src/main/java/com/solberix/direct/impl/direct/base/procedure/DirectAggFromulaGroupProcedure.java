/*
 * Rewrites a query criteria whose groups or dimension-filter keys contain an aggregate formula,
 * then maps the result columns back to the original order. process first asks the next stage for
 * its tag; if that tag already contains this one, or no such dimension exists, the criteria passes
 * through unchanged. Otherwise nextCriteria drops those groups, appends them to the summaries as
 * non-aggregating fixed dimensions, and turns filters on them into measure filters. It also fills
 * the index arrays that handleAgg hands to FilterDataModel. The arrays are instance state,
 * overwritten on every rewrite, so nextCriteria must run before the wrapper is built.
 */
package com.solberix.direct.impl.direct.base.procedure;

import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.direct.HyperTools;
import com.solberix.direct.impl.model.FilterDataModel;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.DirectCriteria;
import com.solberix.selector.api.DirectCriteriaBuilder;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * 将含聚合公式的分组维度移入汇总，并把结果映射回原维度顺序
 */
public class DirectAggFromulaGroupProcedure extends AbstractPipeTagProcedure<DirectCriteria, DirectCriteria, DataModel, DataModel> {

    /**
     * Index maps between the old column order (groups, summaries) and the new one (kept groups,
     * summaries, moved groups); an entry is -1 when indexOf finds no match.
     */
    private int[] indexNewMapOld, indexOldMapNew;

    public DirectAggFromulaGroupProcedure(Tag tag) {
        super(null, tag);
    }

    @Override
    public DataModel process(DirectCriteria criteria) {
        // When the next stage's tag already includes this procedure's tag, the criteria goes on
        // without rewriting.
        Tag tag = next.handleTag(criteria);
        if (tag.contains(this.tag)) {
            return castResult(next.process(criteria));
        }
        // A rewrite happens only if some group, or some dimension in any filter key, contains an
        // aggregate formula.
        if (hasAggFormulaFromGroup(criteria)) {
            return handleAgg(criteria);
        } else {
            return castResult(next.process(criteria));
        }
    }

    private DataModel handleAgg(DirectCriteria criteria) {
        // nextCriteria runs first because it sets indexOldMapNew, which the wrapper below reads.
        DirectCriteria nextCriteria = nextCriteria(criteria);
        DataModel dataModel = next.process(nextCriteria);
        return new FilterDataModel(dataModel, indexOldMapNew);
    }

    @Override
    public DirectCriteria nextCriteria(DirectCriteria criteria) {
        List<Dimension> oldGroups = criteria.getGroups();
        // Keeps the groups without an aggregate formula, in their original order; this is null
        // when the criteria has no groups.
        List<Dimension> groups = oldGroups == null ? null : oldGroups.stream().filter((group) -> !HyperTools.containAggFormula(group)).collect(Collectors.toList());
        // The groups removed above, in their original order; they are re-added later as summaries.
        List<Dimension> aggGroups = oldGroups.stream().filter((group) -> !CollectionUtils.contains(groups, group)).collect(Collectors.toList());
        recordIndex(groups, criteria);
        DirectCriteriaBuilder builder = new DirectCriteriaBuilder(criteria);
        //聚合
        List<Dimension> summaries = new ArrayList<>(criteria.getSummaries());
        // The list is copied but the dimension objects are shared, so re-grouping each summary to
        // the reduced groups also changes the summaries of the incoming criteria.
        summaries.stream().forEach((summary) -> {
            ((FixedDimension) summary).setGroups(groups);
        });
        // Each moved group becomes a non-aggregating fixed dimension over the kept groups, placed
        // after the existing summaries, which is the order recordIndex assumes.
        List<Dimension> newSummaries = aggGroups.stream()
                .map((group) -> {
                            return new FixedDimension(groups, BaseDimensions.noAgg(group));
                        }
                ).collect(Collectors.toList());
        summaries.addAll(newSummaries);
        //过滤
        Map<List<Dimension>, Condition> dimensionsFilters = new HashMap<>();
        List<Condition> measureFilters = new ArrayList<>();
        if (criteria.getMeasureFilters() != null) {
            measureFilters.addAll(criteria.getMeasureFilters());
        }
        // The last dimension of a filter key decides its fate: an aggregate formula sends the
        // condition to the measure filters, and otherwise the key loses its moved groups. Empty
        // keys are dropped, and if two keys reduce to the same list, the later one replaces the
        // earlier.
        criteria.getDimensionsFilters().entrySet().stream()
                .forEach((entry) -> {
                    List<Dimension> dimensions = entry.getKey();
                    if (CollectionUtils.isEmpty(dimensions)) {
                        return;
                    }
                    Dimension filterDimension = dimensions.get(dimensions.size() - 1);
                    if (HyperTools.containAggFormula(filterDimension)) {
                        measureFilters.add(entry.getValue());
                    } else {
                        List<Dimension> newDimensions = dimensions.stream()
                                .filter((dimension) -> !aggGroups.contains(dimension))
                                .collect(Collectors.toList());
                        dimensionsFilters.put(newDimensions, entry.getValue());
                    }
                });
        return builder
                .setGroups(groups)
                .setSummaries(summaries)
                .setDimensionsFilters(dimensionsFilters)
                .setMeasureFilters(measureFilters)
                .build();
    }

    /**
     * Example: groups [A, F, B] with F holding a formula, and summaries [S], give new order [A, B,
     * S, F] and old order [A, F, B, S]. This yields indexOldMapNew [0, 3, 1, 2] and indexNewMapOld
     * [0, 2, 3, 1].
     */
    private void recordIndex(List<Dimension> groups, DirectCriteria criteria) {
        List<Dimension> aggFormulaDimensions = criteria.getGroups().stream().filter((group) -> !CollectionUtils.contains(groups, group)).collect(Collectors.toList());
        List<Dimension> newDimensions = new ListBuilder()
                .addAll(groups)
                .addAll(criteria.getSummaries())
                .addAll(aggFormulaDimensions)
                .build();
        List<Dimension> oldDimensions = new ListBuilder()
                .addAll(criteria.getGroups())
                .addAll(criteria.getSummaries())
                .build();
        indexNewMapOld = new int[newDimensions.size()];
        IntStream.range(0, newDimensions.size()).forEach((i) -> indexNewMapOld[i] = oldDimensions.indexOf(newDimensions.get(i)));
        indexOldMapNew = new int[oldDimensions.size()];
        IntStream.range(0, oldDimensions.size()).forEach((i) -> indexOldMapNew[i] = newDimensions.indexOf(oldDimensions.get(i)));
    }

    private boolean hasAggFormulaFromGroup(DirectCriteria criteria) {
        List<Dimension> groups = new ArrayList<>();
        groups.addAll(criteria.getGroups());
        // The dimensions of every filter key count as well, so a formula used only in a filter
        // also triggers the rewrite.
        criteria.getDimensionsFilters().keySet().forEach((dimensions) -> groups.addAll(dimensions));

        List<Dimension> aggFormulaGroups = groups.stream()
                .filter((dimension) -> HyperTools.containAggFormula(dimension))
                .collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(aggFormulaGroups)) {
            return true;
        }
        return false;
    }
}
