/*
 * Decides how to apply the name-keyed conditions of a MultiProperty to a BI criteria. It takes the
 * target projections that follow the leading group projections and looks each one up by name. It
 * then buckets the targets by the condition found; a target with no entry gets an empty
 * and-condition. If exactly one bucket results, its condition is added straight to the base
 * criteria. Otherwise the whole criteria goes to BICriteriaMultiTranslator.
 */
package com.solberix.base.direct.multi;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;
import com.fr.common.annotations.Open;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 处理多明细表的criteria
 */
@Open
public class MultiEntityParser {


	public BICriteria parse(BICriteria biCriteria, MultiProperty property) {
		if (property.getConditionMap().isEmpty()) {
			// An empty condition map means nothing to apply, so the input criteria is returned
			// unchanged.
			return biCriteria;
		}
		BaseCriteria baseCriteria = biCriteria.getBaseCriteria();
		List<Projection> targetProjection = getTargetProjection(baseCriteria);
		Map<String, Condition> projectionConditionMap = property.getConditionMap();
		Map<Condition, List<Projection>> conditionProjectionMap = displace(targetProjection, projectionConditionMap);
		// For example, three targets all mapped to condition C give one bucket, and C alone is
		// added. Zero target projections give zero buckets and fall through to the translator.
		if (conditionProjectionMap.size() == 1) {
			return createSimpleCriteria(biCriteria, conditionProjectionMap);
		}
		return new BICriteriaMultiTranslator(projectionConditionMap).translate(biCriteria);
	}

	private BICriteria createSimpleCriteria(BICriteria biCriteria, Map<Condition, List<Projection>> conditionProjectionMap) {
		Set<Condition> conditions = conditionProjectionMap.keySet();
		return new BICriteriaBuilder(biCriteria).setBaseCriteria(new BaseCriteriaBuilder(biCriteria.getBaseCriteria())
				.addCondition(CollectionUtils.getFirstElement(new ArrayList<>(conditions))).build()).build();
	}

	//获取指标projection
	private List<Projection> getTargetProjection(BaseCriteria baseCriteria) {
		List<Projection> projections = baseCriteria.getProjections();
		List<Group> groups = baseCriteria.getGroups();
		if (groups.isEmpty()) {
			return projections;
		}
		// For example, 5 projections and 2 groups give the projections at indexes 2 to 4.
		return projections.subList(groups.size(), projections.size());

	}

	private Map<Condition, List<Projection>> displace(List<Projection> targetProjections, Map<String, Condition> projectionConditionMap) {
		Map<Condition, List<Projection>> projectionModelConditionMap = new HashMap<>();
		for (Projection projection : targetProjections) {
			Condition condition = projectionConditionMap.get(projection.getName());
			if (Objects.isNull(condition)) {
				// A new empty and-condition is made for each unmatched target. Whether several
				// unmatched targets land in one bucket depends on how Condition implements equals
				// and hashCode.
				condition = BaseRestrictions.and(new ArrayList<>());
			}
			List<Projection> projectionModels = projectionModelConditionMap.get(condition);
			if (Objects.isNull(projectionModels)) {
				// The list built here receives later add calls for the same condition, so
				// ListBuilder must return a list that accepts additions.
				projectionModelConditionMap.put(condition, new ListBuilder().add(projection).build());
			} else {
				projectionModels.add(projection);
			}
		}
		return projectionModelConditionMap;
	}
}
