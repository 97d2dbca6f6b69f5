/*
 * Moves case-when projections out of a query criteria and records them as custom-group metadata
 * instead. A boolean flag array with one entry per projection, set by the match strategy, drives
 * every step. Flagged projections, and the groups at the same index, are passed through a visitor
 * that unwraps the case-when. A CustomGroupInfo is then built from the case-when columns at the
 * flagged indexes. IN conditions on case-when projections are rewritten by
 * CustomGroupConditionParser into tests on group members and ranges. A criteria that already
 * carries custom-group info is returned unchanged.
 */
package com.solberix.base.spider.customgroup;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.bicriteria.BICriteriaProjectionTransformer;
import com.solberix.api.bicriteria.BICriteriaTransformUtils;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.group.CustomGroupInfoImpl;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.utils.CollectionUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class CaseWhenToCustomGroupTransformer {
    /**
     * Decides which case-when projections are converted; it is only consulted for projections that
     * already are CaseWhenProjection instances.
     */
    private Predicate<CaseWhenProjection> matchStrategy;

    private CaseWhenToCustomGroupTransformer(Predicate<CaseWhenProjection> matchStrategy) {
        this.matchStrategy = matchStrategy;
    }

    /**
     * Strategy used by CriteriaCaseWhenParser. Its predicate returns false for every projection,
     * so no flags are set and no custom-group info is produced, although conditions are still
     * rewritten.
     */
    public static CaseWhenToCustomGroupTransformer oneToNumbers() {
        return new CaseWhenToCustomGroupTransformer(CaseWhenToCustomGroupTransformer::isOneToNumbersCustomGroup);
    }

    /**
     * Matches any case-when projection whose case-when column is non-null.
     */
    public static CaseWhenToCustomGroupTransformer all() {
        return new CaseWhenToCustomGroupTransformer(p -> p.getCaseWhen() != null);
    }


    public BICriteria transform(BICriteria biCriteria) {
        if (biCriteria.getBaseCriteria().getCustomGroupInfo() != null) {
            return biCriteria;
        }
        // The visitor unwraps matching case-when projections throughout the whole criteria. The
        // base criteria is then replaced by one computed from the original input, where the
        // case-when projections are still present to be flagged.
        return new BICriteriaBuilder(new BICriteriaProjectionTransformer(removeCaseWhenProjectionVisitor()).transform(biCriteria))
                .setBaseCriteria(transform(biCriteria.getBaseCriteria()))
                .build();
    }


    public BaseCriteria transform(BaseCriteria baseCriteria) {
        if (baseCriteria.getCustomGroupInfo() != null) {
            return baseCriteria;
        }
        List<Projection> projectionList = baseCriteria.getProjections();
        // One flag per projection index; the group and custom-group steps below index into this
        // same array, so they rely on group i belonging to projection i.
        Boolean[] flags = projectionList.stream().map(this::isNeedTransformCaseWhenProjection).toArray(Boolean[]::new);

        return new BaseCriteriaBuilder(baseCriteria)
                .setProjections(updateProjectionList(projectionList, flags))
                .setGroups(updateGroupList(baseCriteria.getGroups(), flags))
                .setConditions(updateConditionList(baseCriteria.getConditions()))
                .setCustomGroupInfo(buildCustomGroupInfo(projectionList, flags))
                .build();
    }

    /**
     * Rewrites conditions for every case-when projection with a non-null column, independent of
     * the match strategy and the flags; a null or empty list is returned as is.
     */
    private List<Condition> updateConditionList(List<Condition> conditionList) {
        if (CollectionUtils.isEmpty(conditionList)) {
            return conditionList;
        }
        CustomGroupConditionParser parser = new CustomGroupConditionParser();
        return conditionList.stream().map(condition -> parser.parse(condition, getCaseWhenCustomGroupHelper())).collect(Collectors.toList());
    }

    /**
     * Lets the condition parser recognise case-when projections and read their column; a
     * projection counts as custom-grouped exactly when it is a CaseWhenProjection with a non-null
     * case-when.
     */
    private CustomGroupConditionParser.CustomGroupHelper getCaseWhenCustomGroupHelper() {
        return new CustomGroupConditionParser.CustomGroupHelper() {
            @Override
            public boolean containCustomGroup(Projection projection) {
                return projection instanceof CaseWhenProjection && ((CaseWhenProjection) projection).getCaseWhen() != null;
            }

            @Override
            public CustomGroupColumn getCustomGroupColumn(Projection projection) {
                return containCustomGroup(projection) ? ((CaseWhenProjection) projection).getCaseWhen() : null;
            }
        };
    }

    /**
     * Unwraps the group at each flagged index; a group list longer than the projection list would
     * index past the flag array.
     */
    private List<Group> updateGroupList(List<Group> groupList, Boolean[] flags) {
        if (CollectionUtils.isEmpty(groupList)) {
            return groupList;
        }

        return IntStream.range(0, groupList.size())
                .mapToObj(i -> flags[i] ? BICriteriaTransformUtils.transform(groupList.get(i), removeCaseWhenProjectionVisitor()) : groupList.get(i))
                .collect(Collectors.toList());
    }

    /**
     * Keeps the list length and order, swapping only flagged entries for their unwrapped
     * projection.
     */
    private List<Projection> updateProjectionList(List<Projection> projectionList, Boolean[] flags) {
        return IntStream.range(0, projectionList.size())
                .mapToObj(i -> flags[i] ? projectionList.get(i).accept(removeCaseWhenProjectionVisitor()) : projectionList.get(i))
                .collect(Collectors.toList());
    }

    /**
     * Returns null when nothing was flagged. Example: flags [false, true, false] give columns [0,
     * 1, 0] and the map {1 -> case-when column of projection 1}.
     */
    private CustomGroupInfo buildCustomGroupInfo(List<Projection> projectionList, Boolean[] flags) {
        if (Arrays.stream(flags).noneMatch(flag -> flag)) {
            return null;
        }

        int[] customGroupColumns = IntStream.range(0, projectionList.size()).map(i -> flags[i] ? 1 : 0).toArray();
        Map<Integer, CustomGroupColumn> customGroupColumnMap = IntStream.range(0, projectionList.size())
                .filter(i -> flags[i])
                .boxed()
                .collect(Collectors.toMap(Function.identity(), i -> getCustomGroupColumn(projectionList.get(i))));
        return new CustomGroupInfoImpl(customGroupColumns, customGroupColumnMap);
    }

    private CustomGroupColumn getCustomGroupColumn(Projection projection) {
        return projection instanceof CaseWhenProjection ? ((CaseWhenProjection) projection).getCaseWhen() : null;
    }

    /**
     * True only for case-when projections the strategy accepts; a null strategy accepts every
     * case-when projection.
     */
    private boolean isNeedTransformCaseWhenProjection(Projection projection) {
        return projection instanceof CaseWhenProjection &&
                (matchStrategy == null || matchStrategy.test((CaseWhenProjection) projection));
    }

    // Replaces each matching case-when projection by the projection it wraps.
    private ProjectionVisitor<Projection> removeCaseWhenProjectionVisitor() {
        return new DoNothingProjectionVisitor() {
            @Override
            public Projection visit(CaseWhenProjection projection) {
                return isNeedTransformCaseWhenProjection(projection) ? projection.getProjection() : projection;
            }
        };
    }

    // Not implemented yet: matches no projection.
    private static boolean isOneToNumbersCustomGroup(CaseWhenProjection projection) {
        return false;
    }
}
