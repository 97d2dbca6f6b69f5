/*
 * Rewrites a BI criteria so that each target carries its own condition, taken from a map keyed by
 * name. Every target is passed through an update visitor, and each original is remembered against
 * its replacement. Orders and conditions that point at targets are then rebuilt through that
 * old-to-new map, while dimensions pass through unchanged. The base projections are rebuilt as all
 * dimension projections followed by the projections of basic targets only. The result is a new
 * criteria that copies the input and replaces its projections, targets, conditions and orders.
 */
package com.solberix.base.spider.multi;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.spider.multi.visitor.BIConditionTranslateBIHeaderVisitor;
import com.solberix.base.spider.multi.visitor.BIOrderTranslateBIHeaderVisitor;
import com.solberix.base.spider.multi.visitor.UpdateTargetConditionVisitor;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class BiCriteriaMultiTranslator {
    /**
     * 指标对应的条件
     */
    private Map<String, Condition> conditionMap;

    public BiCriteriaMultiTranslator(Map<String, Condition> conditionMap) {
        // The map is kept by reference and read on every call to translate.
        this.conditionMap = conditionMap;
    }

    public BICriteria translate(BICriteria biCriteria) {
        // With no per-target conditions there is nothing to rewrite, so the same criteria object
        // is returned.
        if (CollectionUtils.isEmptyMap(conditionMap)) {
            return biCriteria;
        }
        List<BITarget> biTargets = biCriteria.getBITargets();
        // Keyed by the original target objects, so lookups depend on BITarget equality; two equal
        // targets share one entry, and the last one stored wins.
        Map<BITarget, BITarget> oldToNewTargetMap = new HashMap<>();
        // The new list keeps the original target order, because its position is used again when
        // projections are rebuilt.
        List<BITarget> newTargets = biTargets.stream().map(biTarget -> {
            BITarget accept = biTarget.accept(new UpdateTargetConditionVisitor(conditionMap));
            oldToNewTargetMap.put(biTarget, accept);
            return accept;
        }).collect(Collectors.toList());
        // Projections are taken from the new targets, not the old ones, so any projection change
        // made by the update visitor is carried into the base criteria.
        List<Projection> newProjections = getNewProjections(biCriteria.getBIDimensions(), newTargets);
        List<BIOrder> newBIOrders = newOrder(biCriteria.getBIOrders(), oldToNewTargetMap);
        List<BICondition> newBIConditions = newBiCondition(biCriteria.getBIConditions(), oldToNewTargetMap);
        // The builder starts from a copy of the input criteria, so everything not set here is kept
        // as it was.
        return new BICriteriaBuilder(biCriteria).setBaseCriteria(
                new BaseCriteriaBuilder(biCriteria.getBaseCriteria())
                        .setProjections(newProjections)
                        .build())
                .setBITargets(newTargets)
                .setBIConditions(newBIConditions)
                .setBIOrders(newBIOrders)
                .build();
    }

    /**
     * 根据旧的指标对象和新的指标定义对象，生成新的筛选项集合
     *
     * @param biConditions   old conditions
     * @param oldToNewTargetMap oldToNewTargetMap
     * @return new Condition
     */
    private List<BICondition> newBiCondition(List<BICondition> biConditions, Map<BITarget, BITarget> oldToNewTargetMap) {
        return biConditions.stream().map(biCondition -> {
            // Dimensions map to themselves and targets are looked up in the old-to-new map, so
            // only the target references inside each condition change.
            return biCondition.accept(new BIConditionTranslateBIHeaderVisitor(biDimension -> biDimension, oldToNewTargetMap::get));
        }).collect(Collectors.toList());
    }

    /**
     * 根据指标原始的定义信息与转化后的定义信息，生成新的排序
     *
     * @param biOrders          old order
     * @param oldToNewTargetMap oldToNewTargetMap
     * @return new order
     */
    @NotNull
    private List<BIOrder> newOrder(List<BIOrder> biOrders, Map<BITarget, BITarget> oldToNewTargetMap) {
        return biOrders.stream().map(biOrder -> {
            // Uses the same identity mapping for dimensions and the same map lookup for targets as
            // the conditions, so orders and conditions end up pointing at the same new target
            // objects.
            return biOrder.accept(new BIOrderTranslateBIHeaderVisitor(biDimension -> biDimension, oldToNewTargetMap::get));
        }).collect(Collectors.toList());
    }


    /**
     * 构建新的projection
     */
    private List<Projection> getNewProjections(List<BIDimension> biDimensions, List<BITarget> biTargets) {
        List<Projection> targetProjections = biTargets.stream().map(biTarget -> {
            // Only basic targets yield a projection; empty results are dropped, so for targets
            // basic, formula and basic this gives two projections in target order.
            return biTarget.accept(targetProjectionVisitor());
        }).filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList());
        List<Projection> dimensionProjections = biDimensions.stream().map(BIDimension::getProjection).collect(Collectors.toList());
        // Dimension projections go first. Code elsewhere treats the first groups-count projections
        // as group projections, so this order matters.
        return new ListBuilder().addAll(dimensionProjections).addAll(targetProjections).build();
    }

    @NotNull
    private BITargetVisitor<Optional<Projection>> targetProjectionVisitor() {
        return new BITargetVisitor<Optional<Projection>>() {
            @Override
            public Optional<Projection> visit(BIBasicTarget target) {
                // ofNullable turns a basic target without a projection into empty, and the filter
                // above then drops it.
                return Optional.ofNullable(target.getProjection());
            }

            @Override
            public Optional<Projection> visit(BIFormulaTarget target) {
                // Formula targets add no projection of their own to the base criteria.
                return Optional.empty();
            }

            @Override
            public Optional<Projection> visit(BITableCalSingleTarget target) {
                return Optional.empty();
            }

            @Override
            public Optional<Projection> visit(BITableCalMultiTarget target) {
                return Optional.empty();
            }

            @Override
            public Optional<Projection> visit(BIMetricTarget target) {
                // Metric targets, like both table-calculation kinds, add no projection.
                return Optional.empty();
            }
        };
    }
}
