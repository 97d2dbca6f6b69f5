/*
 * Replaces custom grouping on a criteria with explicit CASE WHEN projections. Each projection
 * position flagged in CustomGroupInfo becomes a case-when projection, and each group whose
 * projection sits at a flagged position is rewritten the same way. A copy of the criteria is then
 * built with both new lists and the custom group info cleared. A criteria with no custom group
 * info is returned unchanged.
 */
package com.solberix.direct.utils;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.group.GroupImpl;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class CustomGroupToCaseWhenTransformer {


    public BaseCriteria transform(BaseCriteria baseCriteria){
        CustomGroupInfo customGroupInfo = baseCriteria.getCustomGroupInfo();
        if(customGroupInfo==null){
            return baseCriteria;
        }
        List<Projection> projections = baseCriteria.getProjections();
        // Walks by index because CustomGroupInfo is keyed by projection position; unflagged
        // projections stay in place, so the output list keeps the original order and size.
        List<Projection> projectionList = IntStream.range(0, projections.size()).mapToObj(i -> {
            if (customGroupInfo.hasCustomGroup(i)) {
                return buildCaseWhenProjection(projections.get(i), customGroupInfo.getCustomGroupColumn(i));
            } else {
                return projections.get(i);
            }
        }).collect(Collectors.toList());

        //转group
        List<Group> groups = baseCriteria.getGroups();
        List<Group> groupList = groups.stream().map(group -> {
            Projection projection = group.getProjection();
            // Finds the position with indexOf on the original list, so the first equal projection
            // wins. A group whose projection is not selected gets -1, which is passed straight to
            // hasCustomGroup.
            int index = projections.indexOf(projection);
            if (customGroupInfo.hasCustomGroup(index)) {
                return new GroupImpl(buildCaseWhenProjection(projection, customGroupInfo.getCustomGroupColumn(index)));
            } else {
                return group;
            }
        }).collect(Collectors.toList());

        // Clearing customGroupInfo makes a second transform on the result return at once, so the
        // case-when rewrite is not applied twice.
        return new BaseCriteriaBuilder(baseCriteria)
                .setProjections(projectionList)
                .setCustomGroupInfo(null)
                .setGroups(groupList)
                .build();
    }

    private CaseWhenProjection buildCaseWhenProjection(Projection projection, CustomGroupColumn customGroupColumn){
        // The assert only runs when assertions are enabled; without them, a projection that is not
        // a DisaggregateProjection fails at the cast with ClassCastException.
        assert projection instanceof DisaggregateProjection;
        return BaseProjections.caseWhen((DisaggregateProjection) projection,customGroupColumn);
    }
}
