/*
 * Rewrites a BI criteria whose targets must be tied to different conditions. Each target is passed
 * through UpdateTargetConditionVisitor together with the condition map, and every old-to-new pair
 * is recorded. Orders and BI conditions are then remapped through that record, while dimensions
 * pass through unchanged. The base criteria's projections are rebuilt as dimension projections
 * followed by the projections of basic targets only. An empty condition map makes translate return
 * its argument as it is.
 */
package com.solberix.base.direct.multi;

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
import com.solberix.base.direct.multi.visitor.BIConditionTranslateBIHeaderVisitor;
import com.solberix.base.direct.multi.visitor.BIOrderTranslateBIHeaderVisitor;
import com.solberix.base.direct.multi.visitor.UpdateTargetConditionVisitor;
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

/**
 * 处理多明细表的criteria
 */
public class BICriteriaMultiTranslator {

	/**
	 * String keys mapped to conditions, handed unchanged to a new UpdateTargetConditionVisitor for
	 * each target.
	 */
	private Map<String, Condition> conditionMap;

	public BICriteriaMultiTranslator(Map<String, Condition> conditionMap) {
		this.conditionMap = conditionMap;
	}

	public BICriteria translate(BICriteria biCriteria) {
		// When CollectionUtils.isEmptyMap reports the map empty, nothing is rebuilt and the same
		// criteria instance is returned.
		if (CollectionUtils.isEmptyMap(conditionMap)) {
			return biCriteria;
		}
		List<BITarget> biTargets = biCriteria.getBITargets();
		// Keyed by the original targets, so lookups depend on BITarget equals and hashCode. If two
		// original targets are equal, they share one entry and the later put wins.
		Map<BITarget, BITarget> oldToNewTargetMap = new HashMap<>();
		// The new target list keeps the original order, one result per input target.
		List<BITarget> newTargets = biTargets.stream().map(biTarget -> {
			BITarget accept = biTarget.accept(new UpdateTargetConditionVisitor(conditionMap));
			oldToNewTargetMap.put(biTarget, accept);
			return accept;
		}).collect(Collectors.toList());
		List<Projection> newProjections = getNewProjections(biCriteria.getBIDimensions(), newTargets);
		List<BIOrder> newBIOrders = newOrder(biCriteria.getBIOrders(), oldToNewTargetMap);
		List<BICondition> newBIConditions = newBiCondition(biCriteria.getBIConditions(), oldToNewTargetMap);
		// The builder starts from the original criteria and replaces only the base projections,
		// targets, conditions and orders.
		return new BICriteriaBuilder(biCriteria).setBaseCriteria(new BaseCriteriaBuilder(biCriteria.getBaseCriteria())
						.setProjections(newProjections).build())
				.setBITargets(newTargets)
				.setBIConditions(newBIConditions)
				.setBIOrders(newBIOrders)
				.build();
	}

	private List<BICondition> newBiCondition(List<BICondition> biConditions, Map<BITarget, BITarget> oldToNewTargetMap) {
		// Dimensions map to themselves, and targets map through the old-to-new record. Map.get
		// yields null for a target that was not among this criteria's own targets.
		return biConditions.stream().map(biCondition -> biCondition.accept(new BIConditionTranslateBIHeaderVisitor(biDimension -> biDimension,
				oldToNewTargetMap::get))).collect(Collectors.toList());
	}

	@NotNull
	private List<BIOrder> newOrder(List<BIOrder> biOrders, Map<BITarget, BITarget> oldToNewTargetMap) {
		// Orders are remapped exactly as conditions are, so a sort on an old target now refers to
		// its rewritten counterpart.
		return biOrders.stream().map(biOrder -> biOrder.accept(new BIOrderTranslateBIHeaderVisitor(biDimension -> biDimension,
				oldToNewTargetMap::get))).collect(Collectors.toList());
	}

	/**
	 * 根据指标，维度获取对应的projection
	 *
	 * @param biDimensions 维度对象
	 * @param biTargets    指标对象
	 * @return projectionlist
	 */
	private List<Projection> getNewProjections(List<BIDimension> biDimensions, List<BITarget> biTargets) {
		// Only basic targets contribute a projection. Formula, table-calculation and metric
		// targets, and basic targets whose projection is null, are dropped by the Optional filter.
		List<Projection> targetProjections = biTargets.stream().map(biTarget -> biTarget.accept(targetProjectionVisitor()))
				.filter(Optional::isPresent)
				.map(Optional::get)
				.collect(Collectors.toList());

		List<Projection> dimensionProjections = biDimensions.stream().map(BIDimension::getProjection)
				.collect(Collectors.toList());
		// Dimension projections come first, matching other code in this package that reads the
		// first groups.size() projections as group projections.
		return new ListBuilder().addAll(dimensionProjections).addAll(targetProjections).build();
	}

	@NotNull
	private BITargetVisitor<Optional<Projection>> targetProjectionVisitor() {
		return new BITargetVisitor<Optional<Projection>>() {
			@Override
			public Optional<Projection> visit(BIBasicTarget target) {
				return Optional.ofNullable(target.getProjection());
			}

			@Override
			public Optional<Projection> visit(BIFormulaTarget target) {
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
				return Optional.empty();
			}
		};
	}
}
