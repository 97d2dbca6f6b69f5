/*
 * For each basic target whose projection is a distinct-count aggregate, adds the counted field as
 * a new dimension on both axes, y first and then x. init takes working lists from the criteria,
 * realExpand visits the targets and inserts dimensions, and expand builds a new criteria from the
 * updated working state. The inserted dimension positions are recorded per target in
 * expandIndexes, which getExpandIndexes returns, running expand first if nothing is recorded yet.
 * init replaces the list fields on every expand, but expandIndexes and isExpand keep their entries
 * between calls.
 */
package com.solberix.spider.impl.executor.tier.strategy;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.bicriteria.bitargets.property.TierTargetExpandIndexMap;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.bicriteria.bidimension.BIFieldDimension;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.impl.criterion.group.CustomGroupInfoImpl;
import com.solberix.impl.criterion.group.GroupImpl;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.impl.criteria.ProjectionAliasUpdater;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ProjectionNameUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

public class CrossCriteriaExpandStrategy implements CriteriaExpandStrategy {

    /**
     * Maps target index to the dimension positions inserted for that target; entries are shifted
     * whenever a later insertion lands at or before them.
     */
    private final Map<Integer, List<Integer>> expandIndexes = new HashMap<>();
    /**
     * Marks each target index that received at least one inserted dimension.
     */
    private final Map<Integer, Boolean> isExpand = new HashMap<>();
    /**
     * Built from the existing dimension names so that each added projection is given an alias
     * through getAlias.
     */
    private AliasChecker aliasChecker;
    private List<BIDimension> biDimensions;
    private List<Projection> projections;
    private List<BIDimension> bixDimensions;
    private List<BIDimension> biyDimensions;
    private List<Group> groups;
    private List<BITarget> biTargets;
    private Entity entity;
    private CustomGroupInfo customGroupInfo;

    @Override
    public BICriteria expand(BICriteria criteria) {
        BaseCriteria baseCriteria = criteria.getBaseCriteria();
        // init has to run before realExpand, since the visitors read and mutate the fields it
        // sets.
        init(criteria, baseCriteria);

        realExpand();
        return new BICriteriaBuilder(criteria)
                .setBIDimensions(biDimensions)
                .setBIXDimensions(bixDimensions)
                .setBIYDimensions(biyDimensions)
                .setBaseCriteria(new BaseCriteriaBuilder(baseCriteria)
                        .setProjections(projections)
                        .setGroups(groups)
                        .setEntity(entity)
                        .setCustomGroupInfo(customGroupInfo)
                        .build())
                .build();

    }

    private void realExpand() {
        // The loop index is handed to the visitor so insertions are recorded against the target's
        // position in biTargets.
        for (int i = 0; i < biTargets.size(); i++) {
            biTargets.get(i).accept(getTargetVisitor(i));
        }
    }

    private BITargetVisitor<Object> getTargetVisitor(int index) {
        return new BITargetVisitor<Object>() {
            @Override
            public Object visit(BIBasicTarget target) {
                // Only basic targets are inspected; the other target kinds leave the criteria
                // unchanged.
                Projection projection = target.getProjection();
                projection.accept(getProjectionVisitor(index));
                return null;
            }

            @Override
            public Object visit(BIFormulaTarget target) {
                return null;
            }

            @Override
            public Object visit(BITableCalSingleTarget target) {
                return null;
            }

            @Override
            public Object visit(BITableCalMultiTarget target) {
                return null;
            }

            @Override
            public Object visit(BIMetricTarget target) {
                return null;
            }
        };
    }

    private ProjectionVisitor<Integer> getProjectionVisitor(int index) {
        return new ProjectionVisitor<Integer>() {

            @Override
            public Integer visit(AggregateBasicFunctionProjection projection) {
                DisaggregateProjection temp = projection.getProjection();
                // Only DISTINCT_COUNT aggregates trigger expansion, using the inner disaggregate
                // projection, which is the counted field.
                if (CriteriaExpendStrategyUtils.isDistinctCount(projection)) {
                    expandNotSelect(temp, index);
                }
                return null;
            }

            @Override
            public Integer visit(AggregateFormulaProjection projection) {
                return null;
            }

            @Override
            public Integer visit(DisaggregateBasicFunctionProjection projection) {
                return null;

            }

            @Override
            public Integer visit(DisaggregateFormulaProjection projection) {
                return null;
            }

            @Override
            public Integer visit(FieldProjection projection) {
                return null;
            }

            @Override
            public Integer visit(ConstantProjection projection) {
                return null;
            }

            @Override
            public Integer visit(CaseWhenProjection projection) {
                return null;
            }
        };
    }

    /**
     * Both positions are recorded before expandSimple changes any list, so the sizes are
     * pre-insertion values. The x position uses size + 1 because the y insertion happens first;
     * e.g. dimensions [y0, x0] give y at 1 and x at 3, matching the final [y0, new, x0, new].
     */
    private void expandNotSelect(DisaggregateProjection temp, int index) {
        //扩展y轴不选列
        expandIndex(index, biyDimensions.size());
        //扩展x轴不选列
        expandIndex(index, biDimensions.size() + 1);

        expandSimple(temp);

    }


    /**
     * Existing recorded positions at or above dimensionIndex move up by one because the insertion
     * pushes them right; e.g. {0: [1, 3]} with an insert at 1 for target 1 becomes {0: [2, 4], 1:
     * [1]}.
     */
    private void expandIndex(int targetIndex, int dimensionIndex) {
        for (Map.Entry<Integer, List<Integer>> entry : expandIndexes.entrySet()) {
            List<Integer> newList = new ArrayList<>();
            for (int index : entry.getValue()) {
                newList.add(index >= dimensionIndex ? index + 1 : index);
            }
            entry.setValue(newList);
        }
        expandIndexes.computeIfAbsent(targetIndex, new Function<Integer, List<Integer>>() {
            @Override
            public List<Integer> apply(Integer integer) {
                return new ArrayList<>();
            }
        }).add(dimensionIndex);
        isExpand.put(targetIndex, true);
    }


    private void expandSimple(DisaggregateProjection temp) {
        // y is expanded before x to match the order of the positions recorded in expandNotSelect;
        // each side gets its own aliased projection from a separate getAlias call.
        expandYSimple(new ProjectionAliasUpdater(temp, aliasChecker.getAlias(ProjectionNameUtils.getProjectName(temp))).update());
        expandXSimple(new ProjectionAliasUpdater(temp, aliasChecker.getAlias(ProjectionNameUtils.getProjectName(temp))).update());
    }

    private void expandXSimple(Projection temp) {
        // size is read before the add, so it is the new dimension's index at the end of the list;
        // the projection is inserted at that same index, and the group is appended.
        int size = biDimensions.size();
        BIFieldDimension tempDimension = new BIFieldDimension(temp);
        biDimensions.add(tempDimension);
        bixDimensions.add(tempDimension);
        projections.add(size, temp);
        groups.add(new GroupImpl(temp));
        customGroupInfo = updateCustomGroupInfoWhenAddDimension(customGroupInfo, size, size);
    }

    private void expandYSimple(Projection temp) {
        // The new y dimension goes at ySize, the end of the y block at the front of biDimensions,
        // and its projection and group are inserted at the same index.
        int size = biDimensions.size();
        int ySize = biyDimensions.size();
        BIFieldDimension tempDimension = new BIFieldDimension(temp);
        biDimensions.add(ySize, tempDimension);
        biyDimensions.add(tempDimension);
        projections.add(ySize, temp);
        groups.add(ySize, new GroupImpl(temp));
        // Custom-group flags at or after ySize shift up one to make room for the inserted column.
        customGroupInfo = updateCustomGroupInfoWhenAddDimension(customGroupInfo, size, ySize);
    }


    private void init(BICriteria criteria, BaseCriteria baseCriteria) {
        // Working lists come from CollectionUtils.copy and are then changed with add during
        // expansion.
        biDimensions = CollectionUtils.copy(criteria.getBIDimensions());
        projections = CollectionUtils.copy(baseCriteria.getProjections());
        bixDimensions = CollectionUtils.copy(criteria.getBIXDimensions());
        biyDimensions = CollectionUtils.copy(criteria.getBIYDimensions());
        groups = CollectionUtils.copy(baseCriteria.getGroups());
        biTargets = CollectionUtils.copy(criteria.getBITargets());
        entity = criteria.getBaseCriteria().getEntity();
        customGroupInfo = criteria.getBaseCriteria().getCustomGroupInfo();
        initAliasChecker();
    }


    /**
     * Rebuilds custom-group flags after inserting one column at index among groupSize old columns:
     * positions below index stay, the others move up one, and the new column is left unflagged.
     * E.g. groupSize 3, index 1 and a custom group on old column 2 give flags [0, 0, 0, 1] and map
     * {3: column}. Returns null only for null input.
     */
    public static CustomGroupInfo updateCustomGroupInfoWhenAddDimension(CustomGroupInfo customGroupInfo, int groupSize, int index) {
        if (customGroupInfo == null) {
            return null;
        }
        Map<Integer, CustomGroupColumn> map = new HashMap<Integer, CustomGroupColumn>();
        int[] customGroupColumns = new int[groupSize + 1];
        Arrays.fill(customGroupColumns, 0);
        for (int i = 0; i < groupSize; i++) {
            int realIndex = i < index ? i : i + 1;
            if (customGroupInfo.hasCustomGroup(i)) {
                map.put(realIndex, customGroupInfo.getCustomGroupColumn(i));
                customGroupColumns[realIndex] = 1;
            }
        }

        return new CustomGroupInfoImpl(customGroupColumns, map);
    }

    private void initAliasChecker() {
        // Names come from the current dimension projections, with null names dropped.
        List<String> aliasList = biDimensions.stream().
                map(BIDimension::getProjection)
                .map(ProjectionNameUtils::getProjectName).filter(Objects::nonNull)
                .collect(Collectors.toList());
        aliasChecker = new AliasChecker(aliasList);
    }

    @Override
    public TierTargetExpandIndexMap getExpandIndexes(BICriteria criteria) {
        if (expandIndexes.isEmpty()) {
            expand(criteria);
        }
        return new TierTargetExpandIndexMap(expandIndexes, isExpand);
    }
}
