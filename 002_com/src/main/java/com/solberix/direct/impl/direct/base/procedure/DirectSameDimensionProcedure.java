/*
 * Removes dimensions that are equal apart from their alias from the groups, summaries and filter
 * keys, and normalises every condition with SimpleConditionVisitor. Unlike the aggregate-formula
 * stage, this one rewrites every criteria unless the next stage's tag already contains this tag.
 * nextCriteria records, in sameDimensionMap, which surviving column each original column reads
 * from. handleSameDimension then wraps the downstream result in a FilterDataModel with that map,
 * so callers still see one column per original dimension.
 */
package com.solberix.direct.impl.direct.base.procedure;

import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.model.FilterDataModel;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.DirectCriteria;
import com.solberix.selector.api.DirectCriteriaBuilder;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.helper.ConditionHelper;
import com.solberix.selector.helper.visitor.SimpleConditionVisitor;
import com.solberix.selector.translator.utils.DimensionUtils;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class DirectSameDimensionProcedure extends AbstractPipeTagProcedure<DirectCriteria, DirectCriteria, DataModel, DataModel> {
    /**
     * For each original column (groups, then summaries), the index of its alias-insensitive match
     * among the surviving columns. Example: groups [A, A2], where A2 is A under another alias, and
     * summaries [S] give [0, 0, 1].
     */
    private int[] sameDimensionMap;
    private SimpleConditionVisitor simpleConditionVisitor = new SimpleConditionVisitor();

    public DirectSameDimensionProcedure(Tag tag) {
        super(null, tag);
    }

    @Override
    public DataModel process(DirectCriteria criteria) {
        Tag tag = next.handleTag(criteria);
        if (tag.contains(this.tag)) {
            return castResult(next.process(criteria));
        } else {
            return handleSameDimension(criteria);
        }
    }

    private DataModel handleSameDimension(DirectCriteria criteria) {
        DirectCriteria nextCriteria = nextCriteria(criteria);
        DataModel dataModel = next.process(nextCriteria);
        return new FilterDataModel(dataModel, sameDimensionMap);
    }

    @Override
    public DirectCriteria nextCriteria(DirectCriteria criteria) {
        List<Dimension> oldDimensions = new ListBuilder().addAll(criteria.getGroups()).addAll(criteria.getSummaries()).build();
        // Filled as a side effect of isSimpleDimension, groups before summaries, so a summary
        // equal to a group is dropped and its column reads from the group.
        List<Dimension> newDimension = new ArrayList<Dimension>();
        List<Dimension> newGroups = criteria.getGroups().stream()
                .filter((dimension) -> isSimpleDimension(newDimension, dimension))
                .collect(Collectors.toList());
        List<Dimension> newSummarise = criteria.getSummaries().stream()
                .filter((dimension) -> isSimpleDimension(newDimension, dimension))
                .collect(Collectors.toList());
        Map<List<Dimension>, Condition> newDimensionFilter = simpleDimensionFilter(criteria);
        List<Condition> newMeasureFilter = new ArrayList<Condition>();
        // Each measure filter is normalised, then kept only if no alias-insensitively equal
        // condition is already present.
        criteria.getMeasureFilters().stream()
                .forEach((value) -> {
                    Condition tmp = value.accept(simpleConditionVisitor);
                    if (!ConditionHelper.containsWithOutAlias(newMeasureFilter, tmp)) {
                        newMeasureFilter.add(tmp);
                    }
                });
        sameDimensionMap = new int[oldDimensions.size()];
        // Takes the first alias-insensitive match; getAsInt throws NoSuchElementException if there
        // is none.
        IntStream.range(0, oldDimensions.size()).forEach((i) -> sameDimensionMap[i] = indexOfByNewDimension(newDimension, oldDimensions.get(i)));
        return new DirectCriteriaBuilder(criteria)
                .setGroups(newGroups)
                .setSummaries(newSummarise)
                .setDimensionsFilters(newDimensionFilter)
                .setMeasureFilters(newMeasureFilter)
                .build();
    }

    private int indexOfByNewDimension(List<Dimension> newDimensinon, Dimension dimension) {
        return IntStream.range(0, newDimensinon.size())
                .filter((index) -> DimensionUtils.equalsWithoutAlias(newDimensinon.get(index), dimension))
                .findFirst().getAsInt();
    }

    /**
     * Checks and registers at once: the first dimension of an alias-equal set is added to the
     * collection and kept, and later ones return false.
     */
    private boolean isSimpleDimension(Collection<Dimension> dimensions, Dimension dimension) {
        if (!DimensionUtils.containsWithoutAlias(dimensions, dimension)) {
            dimensions.add(dimension);
            return true;
        }
        return false;
    }

    private Map<List<Dimension>, Condition> simpleDimensionFilter(DirectCriteria criteria) {
        Map<List<Dimension>, Condition> newDimensionFilter = new HashMap<List<Dimension>, Condition>();
        criteria.getDimensionsFilters().entrySet().stream()
                .forEach((entry) -> {
                    List<Dimension> key = entry.getKey();
                    Condition value = entry.getValue();
                    List<Dimension> newKey = new ArrayList<>();
                    // The collected list is discarded; the filter's side effect is what fills
                    // newKey with the deduplicated key.
                    key.stream().filter((dimension) -> isSimpleDimension(newKey, dimension)).collect(Collectors.toList());
                    // Keys that reduce to the same list are merged by combining their conditions
                    // with AND; for example, keys [A, A2] and [A] both become [A].
                    if (newDimensionFilter.containsKey(newKey)) {
                        Condition tmp = newDimensionFilter.get(newKey);
                        Condition newValue = BaseDimRestrictions.and(tmp, value);
                        newDimensionFilter.put(newKey, newValue.accept(simpleConditionVisitor));
                    } else {
                        newDimensionFilter.put(newKey, value.accept(simpleConditionVisitor));
                    }
                });
        return newDimensionFilter;
    }
}
