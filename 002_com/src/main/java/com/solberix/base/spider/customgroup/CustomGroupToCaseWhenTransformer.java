/*
 * Turns custom-group metadata back into case-when projections, the reverse of
 * CaseWhenToCustomGroupTransformer. At each projection index whose custom group the extra strategy
 * accepts, the projection and the group at that index are wrapped in a CaseWhenProjection built
 * from the index's group column. Columns the strategy rejects stay in a rebuilt CustomGroupInfo.
 * At the BICriteria level, a map from each original projection to its replacement is applied
 * through a projection visitor, so references elsewhere follow the new projections.
 */
package com.solberix.base.spider.customgroup;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.bicriteria.BICriteriaProjectionTransformer;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.group.CustomGroupInfoImpl;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.utils.CollectionUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class CustomGroupToCaseWhenTransformer {
    /**
     * Filter applied to each custom-group column; accepted columns are converted and rejected ones
     * stay custom groups.
     */
    private Predicate<CustomGroupColumn> extraMatchStrategy;

    /**
     * Accepts every column, so all custom groups are converted and the resulting custom-group info
     * is null.
     */
    public CustomGroupToCaseWhenTransformer() {
        this(c -> true);
    }

    public CustomGroupToCaseWhenTransformer(Predicate<CustomGroupColumn> extraMatchStrategy) {
        this.extraMatchStrategy = extraMatchStrategy;
    }

    public BICriteria transform(BICriteria biCriteria) {
        BaseCriteria baseCriteria = biCriteria.getBaseCriteria();
        if (baseCriteria.getCustomGroupInfo() == null) {
            return biCriteria;
        }
        // Flags are computed on the original base criteria, before its projections are replaced,
        // so they index the original projection list.
        Boolean[] transformCaseWhenFlag = getTransformCaseWhenFlag(baseCriteria);
        BaseCriteria newBaseCriteria = transform(baseCriteria);
        // Pairs old and new projections by index, which works because updateProjectionList keeps
        // list length and order.
        Map<Projection, Projection> projectionUpdateMap = buildDimensionUpdateMap(baseCriteria.getProjections(), newBaseCriteria.getProjections(), transformCaseWhenFlag);
        ProjectionTransformerVisitor visitor = new ProjectionTransformerVisitor(projectionUpdateMap);
        BICriteria newBICriteria = new BICriteriaProjectionTransformer(visitor).transform(biCriteria);
        // Setting the base criteria last makes the directly transformed one win over whatever the
        // visitor pass produced for it.
        return new BICriteriaBuilder(newBICriteria).setBaseCriteria(newBaseCriteria).build();
    }


    /**
     * Maps only flagged indexes; Collectors.toMap throws IllegalStateException if two flagged
     * original projections are equal keys.
     */
    private Map<Projection, Projection> buildDimensionUpdateMap(List<Projection> originProjectionList, List<Projection> newProjectionList, Boolean[] flag) {
        if (CollectionUtils.isEmpty(originProjectionList)) {
            return new HashMap<>();
        }
        return IntStream.range(0, flag.length)
                .filter(i -> flag[i])
                .boxed()
                .collect(Collectors.toMap(originProjectionList::get, newProjectionList::get));
    }

    /**
     * Returns the input unchanged when there is no custom-group info. Otherwise the two flag
     * arrays are complementary at indexes with a custom group and both false elsewhere.
     */
    public BaseCriteria transform(BaseCriteria baseCriteria) {
        CustomGroupInfo customGroupInfo = baseCriteria.getCustomGroupInfo();
        if (customGroupInfo == null) {
            return baseCriteria;
        }
        Boolean[] transformCaseWhenFlag = getTransformCaseWhenFlag(baseCriteria);
        Boolean[] notTransformCaseWhenFlag = getNotTransformCaseWhenFlag(baseCriteria);

        return new BaseCriteriaBuilder(baseCriteria)
                .setProjections(updateProjectionList(baseCriteria.getProjections(), customGroupInfo, transformCaseWhenFlag))
                .setGroups(updateGroupList(baseCriteria.getGroups(), customGroupInfo, transformCaseWhenFlag))
                .setCustomGroupInfo(getUpdatedCustomGroupInfo(customGroupInfo, notTransformCaseWhenFlag))
                .build();
    }

    /**
     * Each flagged group is rebuilt as a group-by on the case-when wrapper of its own projection,
     * using the column of the same index, so group i must match projection i.
     */
    private List<Group> updateGroupList(List<Group> groupList, CustomGroupInfo customGroupInfo, Boolean[] transformCaseWhenFlag) {
        if (CollectionUtils.isEmpty(groupList)) {
            return groupList;
        }
        return IntStream.range(0, groupList.size())
                .mapToObj(i -> transformCaseWhenFlag[i]
                        ? BaseRestrictions.groupBy(buildCaseWhenProjection(groupList.get(i).getProjection(), customGroupInfo.getCustomGroupColumn(i)))
                        : groupList.get(i))
                .collect(Collectors.toList());
    }

    /**
     * Null or empty lists are returned as is; otherwise length and order are kept, which
     * buildDimensionUpdateMap depends on.
     */
    private List<Projection> updateProjectionList(List<Projection> projectionList, CustomGroupInfo customGroupInfo,
                                                  Boolean[] transformCaseWhenFlag) {
        if (CollectionUtils.isEmpty(projectionList)) {
            return projectionList;
        }
        return IntStream.range(0, projectionList.size())
                .mapToObj(i -> transformCaseWhenFlag[i] ? buildCaseWhenProjection(projectionList.get(i), customGroupInfo.getCustomGroupColumn(i)) : projectionList.get(i))
                .collect(Collectors.toList());
    }


    private boolean isTargetCustomGroup(CustomGroupColumn customGroupColumn) {
        return extraMatchStrategy.test(customGroupColumn);
    }

    /**
     * Returns null when no column is left unconverted. Example: with three projections where only
     * index 2 has a rejected group, columns become [0, 0, 1] and the map {2 -> its column}.
     */
    private CustomGroupInfo getUpdatedCustomGroupInfo(CustomGroupInfo customGroupInfo, Boolean[] notTransformCaseWhenFlag) {
        if (Arrays.stream(notTransformCaseWhenFlag).noneMatch(Boolean::booleanValue)) {
            return null;
        }
        int[] columns = Arrays.stream(notTransformCaseWhenFlag).mapToInt(bool -> bool ? 1 : 0).toArray();
        Map<Integer, CustomGroupColumn> customGroupColumnMap = IntStream.range(0, notTransformCaseWhenFlag.length)
                .filter(i -> notTransformCaseWhenFlag[i])
                .boxed()
                .collect(Collectors.toMap(Function.identity(), customGroupInfo::getCustomGroupColumn));
        return new CustomGroupInfoImpl(columns, customGroupColumnMap);
    }

    /**
     * The assert only runs with assertions enabled; without them a non-disaggregate projection
     * fails at the cast with ClassCastException. The case-when keeps the original alias.
     */
    private CaseWhenProjection buildCaseWhenProjection(Projection projection, CustomGroupColumn customGroupColumn) {
        assert projection instanceof DisaggregateProjection;
        return BaseProjections.caseWhen(((DisaggregateProjection) projection), customGroupColumn, projection.getAlias());
    }

    /**
     * True at indexes with a custom group whose column the strategy accepts; the null check makes
     * the result all false for criteria without custom-group info.
     */
    private Boolean[] getTransformCaseWhenFlag(BaseCriteria baseCriteria) {
        int projectionSize = baseCriteria.getProjections().size();
        CustomGroupInfo customGroupInfo = baseCriteria.getCustomGroupInfo();
        return IntStream.range(0, projectionSize)
                .mapToObj(i -> customGroupInfo != null
                        && customGroupInfo.hasCustomGroup(i)
                        && isTargetCustomGroup(customGroupInfo.getCustomGroupColumn(i)))
                .toArray(Boolean[]::new);
    }

    /**
     * Same test with the strategy result negated, marking the custom groups that must stay in the
     * custom-group info.
     */
    private Boolean[] getNotTransformCaseWhenFlag(BaseCriteria baseCriteria) {
        int projectionSize = baseCriteria.getProjections().size();
        CustomGroupInfo customGroupInfo = baseCriteria.getCustomGroupInfo();
        return IntStream.range(0, projectionSize)
                .mapToObj(i -> customGroupInfo != null
                        && customGroupInfo.hasCustomGroup(i)
                        && !isTargetCustomGroup(customGroupInfo.getCustomGroupColumn(i)))
                .toArray(Boolean[]::new);
    }

}
