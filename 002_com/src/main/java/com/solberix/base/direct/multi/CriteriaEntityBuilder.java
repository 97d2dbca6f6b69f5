/*
 * Builds a CriteriaEntity from the grouping part of a base criteria plus target projections and
 * conditions supplied by the caller. The constructor copies the entity and custom group info, then
 * re-adds the leading group projections, each as both a projection and a group. Callers then chain
 * setTargetProjection and addMultiCondition before build. build pairs the built base criteria with
 * the projection names collected in the order they were added.
 */
package com.solberix.base.direct.multi;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.entity.CriteriaEntity;
import com.solberix.impl.criterion.group.GroupImpl;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class CriteriaEntityBuilder {
	private BaseCriteriaBuilder baseCriteriaBuilder;
	/**
	 * Names are kept in the order projections are added, group ones first and then targets, so
	 * they line up with the builder's projection list.
	 */
	private List<String> fieldNames;

	CriteriaEntityBuilder(BaseCriteria criteria) {
		baseCriteriaBuilder = new BaseCriteriaBuilder();
		fieldNames = new ArrayList<>();
		init(criteria);
	}

	private void init(BaseCriteria criteria) {
		List<Projection> groupProjections = getGroupProjections(criteria);
		baseCriteriaBuilder.setEntity(criteria.getEntity())
				.setCustomGroupInfo(criteria.getCustomGroupInfo());
		for (Projection groupProjection : groupProjections) {
			baseCriteriaBuilder.addProjection(groupProjection);
		}
		if (CollectionUtils.isNotEmpty(groupProjections)) {
			// Each group projection is wrapped in a new GroupImpl, so only the count of the
			// original groups is used, not the group objects themselves.
			for (Projection projection : groupProjections) {
				fieldNames.add(projection.getName());
				baseCriteriaBuilder.addGroup(new GroupImpl(projection));
			}
		}
	}

	CriteriaEntityBuilder setTargetProjection(List<Projection> projections) {
		// Each projection's name is recorded alongside it; duplicates are not filtered, so
		// repeating a projection repeats its name.
		projections.forEach(projection -> {
			fieldNames.add(projection.getName());
			baseCriteriaBuilder.addProjection(projection);
		});
		return this;
	}

	/**
	 * Each call adds one more condition to the builder, so calling it twice adds both conditions.
	 */
	CriteriaEntityBuilder addMultiCondition(Condition condition) {
		baseCriteriaBuilder.addCondition(condition);
		return this;
	}

	public CriteriaEntity build() {
		return new CriteriaEntity(baseCriteriaBuilder.build(), fieldNames);
	}

	@NotNull
	private List<Projection> getGroupProjections(BaseCriteria baseCriteria) {
		List<Projection> projections = baseCriteria.getProjections();
		List<Group> groups = baseCriteria.getGroups();
		// With no groups there are no group projections, and an empty list is returned.
		if (groups.isEmpty()) {
			return new ArrayList<>();
		}
		// For example, 5 projections and 2 groups give the first 2. This is a subList view and
		// needs groups.size() not to exceed projections.size(), or Java throws
		// IndexOutOfBoundsException.
		return projections.subList(0, groups.size());

	}
}
