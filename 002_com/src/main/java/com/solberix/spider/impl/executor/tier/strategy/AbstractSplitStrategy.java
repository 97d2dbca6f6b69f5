/*
 * Splits one BI criteria into a list of "tier" criteria, each keeping only a growing prefix of the
 * dimensions. split returns the input alone when there are no dimensions; otherwise it hands off
 * to the subclass's realSplit, which builds its tiers through tierSplit. For each prefix,
 * createBICriteria and createNewCriteria rebuild the x and y dimension lists, projections, groups
 * and custom-group info to match. Every tier keeps all basic-target projections and drops the
 * original conditions and orders.
 */
package com.solberix.spider.impl.executor.tier.strategy;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.impl.criterion.group.CustomGroupInfoImpl;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSplitStrategy implements CriteriaSplitStrategy {

    @Override
    public List<BICriteria> split(BICriteria biCriteria) {
        List<BICriteria> criteriaList = new ArrayList<>();
        List<BIDimension> biDimensions = biCriteria.getBIDimensions();
        // A null or empty dimension list yields a one-element list holding the original criteria
        // object, and realSplit is never called.
        if (biDimensions == null || biDimensions.isEmpty()) {
            criteriaList.add(biCriteria);
            return criteriaList;
        }

        return realSplit(biCriteria);
    }

    /**
     * Starts from an empty prefix, so the first returned criteria has no dimensions at all.
     */
    protected List<BICriteria> tierSplit(List<BIDimension> biDimensions, BICriteria biCriteria) {
        return tierSplit(new ArrayList<>(), biDimensions, biCriteria);
    }

    /**
     * Returns biDimensions.size() + 1 criteria: first for `result` as passed, then one per
     * appended dimension; e.g. result [] and dimensions [a, b] give tiers [], [a], [a, b].
     */
    protected List<BICriteria> tierSplit(List<BIDimension> result, List<BIDimension> biDimensions, BICriteria biCriteria) {
        List<BICriteria> biCriteriaList = new ArrayList<>();
        biCriteriaList.add(createBICriteria(result, biCriteria));
        for (BIDimension biDimension : biDimensions) {
            // `result` is appended to in place, so callers that reuse their list pass a copy.
            result.add(biDimension);
            List<BIDimension> temp = CollectionUtils.copy(result);
            BICriteria element = createBICriteria(temp, biCriteria);
            biCriteriaList.add(element);
        }
        return biCriteriaList;
    }

    protected abstract List<BICriteria> realSplit(BICriteria biCriteria);


    /**
     * The new x and y lists come from CollectionUtils.retainAll of the dimension subset against
     * the original x and y lists, so each tier's axes follow the subset.
     */
    private BICriteria createBICriteria(List<BIDimension> biDimensions, BICriteria biCriteria) {
        List<BIDimension> newDimension = CollectionUtils.copy(biDimensions);
        List<BIDimension> bixDimensions = biCriteria.getBIXDimensions();
        List<BIDimension> biyDimensions = biCriteria.getBIYDimensions();
        List<BIDimension> newBIxDimensions = CollectionUtils.retainAll(newDimension, bixDimensions);
        List<BIDimension> newBIyDimensions = CollectionUtils.retainAll(newDimension, biyDimensions);
        BaseCriteria newBaseCriteria = createNewCriteria(newDimension, biCriteria);
        return new BICriteriaBuilder(biCriteria)
                .setBIDimensions(newDimension)
                .setBIXDimensions(newBIxDimensions)
                .setBIYDimensions(newBIyDimensions)
                .setBaseCriteria(newBaseCriteria)
                .setBIConditions(new ArrayList<>())
                .setBIOrders(new ArrayList<>()).build();

    }

    /**
     * New projections are the original projections matching a subset dimension (compared with
     * CompareUtils.isEqual), in their original order, followed by one projection per basic target.
     */
    private BaseCriteria createNewCriteria(List<BIDimension> temp, BICriteria biCriteria) {
        List<BITarget> biTargets = biCriteria.getBITargets();
        BaseCriteria baseCriteria = biCriteria.getBaseCriteria();
        List<Projection> projections = baseCriteria.getProjections();
        List<Projection> newProjections = new ArrayList<>();
        for(Projection projection: projections) {
            if (contains(temp, projection)) {
                newProjections.add(projection);
            }
        }
        for(BITarget target: biTargets) {
            Projection projection = getProjectionFromTarget(target);
            if (projection != null) {
                newProjections.add(projection);
            }
        }
        return new BaseCriteriaBuilder(baseCriteria)
                .setProjections(newProjections)
                .setGroups(updateGroup(baseCriteria.getGroups(), newProjections))
                .setCustomGroupInfo(updateCustomGroup(baseCriteria.getCustomGroupInfo(), temp, biCriteria.getBIDimensions()))
                .setEntity(baseCriteria.getEntity())
                .build();
    }

    /**
     * For each subset position i, looks up that dimension's position in the full list and copies
     * its custom-group column to i; e.g. full [a, b, c] with a custom group on c and subset [a, c]
     * gives map {1: column} and flags [0, 1]. Returns null when the input is null or nothing
     * carried over.
     */
    private CustomGroupInfo updateCustomGroup(CustomGroupInfo customGroupInfo, List<BIDimension> temp, List<BIDimension> dimensions) {
        if (NullUtils.isNull(customGroupInfo)) {
            return null;
        }
        Map<Integer, CustomGroupColumn> customGroupColumnMap = new HashMap<>();
        int[] customGroupIndex = new int[temp.size()];
        for (int i = 0; i < customGroupIndex.length; i++) {
            customGroupIndex[i] = 0;
            int index = dimensions.indexOf(temp.get(i));
            if (customGroupInfo.hasCustomGroup(index)) {
                CustomGroupColumn customGroupColumn = customGroupInfo.getCustomGroupColumn(index);
                if (!NullUtils.isNull(customGroupColumn)) {
                    customGroupColumnMap.put(i, customGroupColumn);
                    customGroupIndex[i] = 1;
                }
            }
        }
        return customGroupColumnMap.isEmpty() ? null : new CustomGroupInfoImpl(customGroupIndex, customGroupColumnMap);
    }

    /**
     * Only basic targets yield a projection; formula, table-calculation and metric targets yield
     * null, which createNewCriteria skips.
     */
    private Projection getProjectionFromTarget(BITarget target) {
        return target.accept(new BITargetVisitor<Projection>() {
            @Override
            public Projection visit(BIBasicTarget basicTarget) {
                return basicTarget.getProjection();
            }

            @Override
            public Projection visit(BIFormulaTarget formulaTarget) {
                return null;
            }

            @Override
            public Projection visit(BITableCalSingleTarget tableCalSingleTarget) {
                return null;
            }

            @Override
            public Projection visit(BITableCalMultiTarget target) {
                return null;
            }

            @Override
            public Projection visit(BIMetricTarget target) {
                return null;
            }
        });
    }

    /**
     * Returns null, not an empty list, both for null or empty input and when no group's projection
     * survives; matching uses List.contains, so it relies on Projection equality.
     */
    private List<Group> updateGroup(List<Group> groups, List<Projection> newProjections) {
        List<Group> newGroup = new ArrayList<>();
        if (groups == null || groups.size() == 0) {
            return null;
        }
        for (Group group : groups) {
            Projection projection = group.getProjection();
            if (newProjections.contains(projection)) {
                newGroup.add(group);
            }
        }
        return newGroup.isEmpty() ? null: newGroup;
    }

    /**
     * Linear scan comparing each dimension's projection with CompareUtils.isEqual.
     */
    private boolean contains(List<BIDimension> temp, Projection projection) {
        for(BIDimension dimension : temp) {
            if (CompareUtils.isEqual(dimension.getProjection(), projection)) {
                return true;
            }
        }
        return false;
    }

}
