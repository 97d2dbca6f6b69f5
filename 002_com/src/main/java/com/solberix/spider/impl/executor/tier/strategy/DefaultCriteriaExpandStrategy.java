/*
 * Expands a BICriteria so that each basic target whose aggregate projection passes
 * CriteriaExpendStrategyUtils.isDistinctCount has its counted field available as a dimension.
 * expand first loads working lists of dimensions, projections and groups into fields, then visits
 * every target by position. A counted field that is already a dimension is recorded by its
 * dimension index. A field that is not selected is appended as a new dimension, projection and
 * group, and the new position is recorded. The new criteria is built from those lists, and the two
 * maps stay on the instance for getExpandIndexes, so one instance describes one expansion.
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
import com.solberix.impl.criterion.group.GroupImpl;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultCriteriaExpandStrategy implements CriteriaExpandStrategy {
    /**
     * Target position to dimension positions holding that target's counted field: either an
     * existing select index or the index the field took when appended.
     */
    private final Map<Integer, List<Integer>> expandIndexes = new HashMap<>();
    /**
     * Target position to true when a new dimension was appended for it, false when an existing
     * dimension was reused.
     */
    private final Map<Integer, Boolean> isExpand = new HashMap<>();
    /**
     * Working lists that init loads and expandSimple appends to; biTargets is only read.
     */
    private List<BIDimension> biDimensions;
    private List<Projection> projections;
    private List<Group> groups;
    private List<BITarget> biTargets;

    @Override
    public BICriteria expand(BICriteria criteria) {
        BaseCriteria baseCriteria = criteria.getBaseCriteria();
        // init must run first so the fields hold the lists that realExpand appends to.
        init(criteria, baseCriteria);
        realExpand(criteria);
        // Keeps everything else from the incoming criteria and replaces only dimensions,
        // projections and groups with the expanded lists.
        return new BICriteriaBuilder(criteria).setBIDimensions(biDimensions).setBaseCriteria(
                new BaseCriteriaBuilder(baseCriteria).setProjections(projections).setGroups(groups).build()).build();
    }

    private void init(BICriteria criteria, BaseCriteria baseCriteria) {
        biDimensions = CollectionUtils.copy(criteria.getBIDimensions());
        projections = CollectionUtils.copy(baseCriteria.getProjections());
        groups = CollectionUtils.copy(baseCriteria.getGroups());
        biTargets = criteria.getBITargets();
    }

    /**
     * The loop index is the target's position and becomes the key in both maps.
     */
    private void realExpand(BICriteria criteria) {
        for (int i = 0; i < biTargets.size(); i++) {
            biTargets.get(i).accept(getTargetVisitor(criteria, i));
        }
    }

    /**
     * Only BIBasicTarget is inspected; formula, table-calc and metric targets add nothing.
     */
    private BITargetVisitor<Object> getTargetVisitor(BICriteria criteria, int index) {
        return new BITargetVisitor<Object>() {
            @Override
            public Object visit(BIBasicTarget target) {
                Projection projection = target.getProjection();
                projection.accept(getProjectionVisitor(criteria, index));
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

    private ProjectionVisitor<Integer> getProjectionVisitor(BICriteria criteria, int index) {
        return new ProjectionVisitor<Integer>() {
            @Override
            public Integer visit(AggregateBasicFunctionProjection projection) {
                // Example: dimensions [A, B] and a distinct count on C give select index -1, so 2
                // is recorded, isExpand is true and C becomes dimension 2. Counting B instead
                // records 1 with isExpand false and appends nothing.
                if (CriteriaExpendStrategyUtils.isDistinctCount(projection)) {
                    DisaggregateProjection temp = projection.getProjection();
                    int selectIndex = CriteriaExpendStrategyUtils.getSelectIndex(biDimensions, temp, criteria);
                    if (isNotSelect(selectIndex)) {
                        expandNotSelect(temp, index);
                    } else {
                        // ArrayList::new receives the Integer key here, so it acts as the initial
                        // capacity, not as list contents.
                        expandIndexes.computeIfAbsent(index, ArrayList::new).add(selectIndex);
                        isExpand.put(index, false);
                    }
                }
                return null;
            }

            @Override
            public Integer visit(AggregateFormulaProjection projection) {
                // The remaining projection kinds return null and trigger no expansion.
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

    private void expandNotSelect(DisaggregateProjection temp, int index) {
        // The size is read before expandSimple appends, so it equals the index the new dimension
        // will take.
        expandIndexes.computeIfAbsent(index, ArrayList::new).add(biDimensions.size());
        isExpand.put(index, true);
        expandSimple(temp);
    }

    private boolean isNotSelect(int selectIndex) {
        // -1 is the value getSelectIndex uses for a field not found among the dimensions.
        return selectIndex == -1;
    }

    private void expandSimple(DisaggregateProjection temp) {
        biDimensions.add(new BIFieldDimension(temp));
        // Inserting at the new dimension's index keeps projection positions aligned with dimension
        // positions; add(int, E) needs that index to be no greater than the projections list's
        // current size.
        projections.add(biDimensions.size() - 1, temp);
        groups.add(new GroupImpl(temp));
    }

    @Override
    public TierTargetExpandIndexMap getExpandIndexes(BICriteria criteria) {
        // Runs expand only to fill the maps and discards the built criteria; if no target expands,
        // the maps stay empty and expand runs again on each call.
        if (expandIndexes.isEmpty()) {
            expand(criteria);
        }
        return new TierTargetExpandIndexMap(expandIndexes, isExpand);
    }
}
