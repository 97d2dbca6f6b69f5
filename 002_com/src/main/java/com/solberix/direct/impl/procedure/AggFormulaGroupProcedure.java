/*
 * Rewrites a query so that groups on aggregate-formula projections are removed, those projections
 * are parsed and moved to the end, and the result's columns are mapped back to the caller's order.
 * process asks the next procedure for its tag and checks for an aggregate formula before taking
 * this path. nextCriteria reorders the projections and stores two index maps in fields. handleAgg
 * and the custom-group wrapper read those maps afterwards, so each handleAgg depends on the maps
 * written by its own nextCriteria call just before.
 */
package com.solberix.direct.impl.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.criteria.group.OffsetCustomGroupInfo;
import com.solberix.direct.impl.model.FilterDataModel;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.procedure.DataModelProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.selector.optimize.utils.AggJudgeUtils;
import com.solberix.spider.impl.executor.refactoring.DefaultAggFormulaProjectionParser;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class AggFormulaGroupProcedure extends DataModelProcedure {

    /**
     * Entry i gives the caller position of reordered projection i; used to offset the custom group
     * info.
     */
    private int[] indexNewMapOld;
    /**
     * Entry i gives the reordered position of caller projection i; handed to FilterDataModel to
     * restore the caller's column order.
     */
    private int[] indexOldMapNew;

    AggFormulaGroupProcedure(Tag tag) {
        super(null, tag);
    }

    @Override
    public DataModel process(BaseCriteria criteria) {
        Tag tag = next.handleTag(criteria);
        // If the next procedure already reports this procedure's tag, the criteria pass through
        // untouched.
        if (tag.contains(this.tag)) {
            return castResult(next.process(criteria));
        } else {
            if (hasAggFormula(criteria)) {
                return handleAgg(criteria);
            }
            return castResult(next.process(criteria));
        }

    }

    private DataModel handleAgg(BaseCriteria criteria) {
        BaseCriteria nextCriteria = nextCriteria(criteria);
        DataModel dataModel = next.process(nextCriteria);
        // This is the same test nextCriteria used, so the index maps were written exactly when the
        // result needs remapping.
        if (!shouldAdjust(criteria.getProjections(), criteria.getGroups())) {
            return castResult(dataModel);
        }
        return new FilterDataModel(dataModel, indexOldMapNew);
    }

    @Override
    public BaseCriteria nextCriteria(BaseCriteria criteria) {
        List<Group> oldGroups = criteria.getGroups();
        // Keeps only groups whose projection is not an aggregate formula; a null group list stays
        // null.
        List<Group> groups = oldGroups == null ? null : oldGroups.stream().filter(group -> !AggJudgeUtils.isAggFormulaProjection(group.getProjection())).collect(Collectors.toList());
        BaseCriteriaBuilder builder = new BaseCriteriaBuilder(criteria);
        // Projections are reordered only when both groups and projections are non-empty; otherwise
        // only the group list changes.
        if (shouldAdjust(criteria.getProjections(), oldGroups)) {

            List<Projection> adjustProjection = handlerAggProjections(adjustProjection(criteria.getProjections(), oldGroups, groups));
            CustomGroupInfo customGroupInfo = adjustCustomGroupInfo(criteria.getCustomGroupInfo());
            builder.setProjections(adjustProjection)
                    .setCustomGroupInfo(customGroupInfo);
        }

        return builder.setGroups(groups)
                .build();
    }

    private CustomGroupInfo adjustCustomGroupInfo(CustomGroupInfo customGroupInfo) {
        if (customGroupInfo != null) {
            return new OffsetCustomGroupInfo(customGroupInfo, indexNewMapOld);
        }
        return null;
    }

    private List<Projection> adjustProjection(List<Projection> projections, List<Group> oldGroups, List<Group> groups) {
        // Reached only after shouldAdjust, so oldGroups, and therefore groups, are non-null.
        assert oldGroups != null;
        List<Group> filteredGroup = new ArrayList<>(oldGroups);
        // What remains are the aggregate-formula groups that nextCriteria filtered out.
        filteredGroup.removeAll(groups);
        List<Projection> aggFormulaProjection = filteredGroup.stream().map(Group::getProjection).collect(Collectors.toList());
        List<Projection> adjustProjections = new ArrayList<>(projections);
        List<Projection> temp = new ArrayList<>();
        projections.forEach(projection -> {
            // The match compares group projections with the caller's projections before they are
            // parsed. Matched ones are moved to the end in their original relative order.
            if (aggFormulaProjection.contains(projection)) {
                adjustProjections.remove(projection);
                temp.add(projection);
            }
        });
        adjustProjections.addAll(temp);
        recordIndex(adjustProjections, projections);
        return adjustProjections;
    }

    private boolean shouldAdjust(List<Projection> projections, List<Group> oldGroups) {
        return CollectionUtils.isNotEmpty(oldGroups) && CollectionUtils.isNotEmpty(projections);
    }

    /**
     * Both maps use indexOf, so equal projections all map to the first match. Example: caller
     * order [F, A, B], with F a grouped formula, becomes [A, B, F], giving indexNewMapOld [1, 2,
     * 0] and indexOldMapNew [2, 0, 1].
     */
    private void recordIndex(List<Projection> adjustProjections, List<Projection> projections) {
        indexNewMapOld = new int[projections.size()];
        IntStream.range(0, projections.size()).forEach(i -> indexNewMapOld[i] = projections.indexOf(adjustProjections.get(i)));
        indexOldMapNew = new int[projections.size()];
        IntStream.range(0, projections.size()).forEach(i -> indexOldMapNew[i] = adjustProjections.indexOf(projections.get(i)));
    }

    private boolean hasAggFormula(BaseCriteria criteria) {
        // True when at least one projection is an aggregate formula; the projection list is
        // expected to be non-null.
        List<Projection> collect = criteria.getProjections()
                .stream().filter(AggJudgeUtils::isAggFormulaProjection).collect(Collectors.toList());
        return CollectionUtils.isNotEmpty(collect);
    }

    private List<Projection> handlerAggProjections(List<Projection> projections) {
        return projections.stream().map(this::handlerAggProjection).collect(Collectors.toList());
    }

    private Projection handlerAggProjection(Projection projection) {
        if (AggJudgeUtils.isAggFormulaProjection(projection)) {
            // The isAggFormulaProjection check is what makes this cast hold; any other projection
            // is returned as it is.
            return new DefaultAggFormulaProjectionParser((DisaggregateFormulaProjection) projection).parse();
        }
        return projection;
    }

}
