/*
 * Collects the projections that a condition refers to by walking it as a visitor. A combined
 * condition recurses into each child and merges the results. A single condition is dispatched
 * again as a SingleConditionVisitor, and a field condition yields its one projection.
 * FilterOperation uses this to find the fields a filter reads.
 */
package com.solberix.spider.impl.strategy.etl.flow;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.condition.CombinedCondition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConditionProjectionsVisitor implements ConditionVisitor<List<Projection>>,SingleConditionVisitor<List<Projection>> {

	@Override
	public List<Projection> visit(CombinedCondition condition) {
		// The set drops a projection that several children share, as judged by equals and
		// hashCode. The returned list therefore holds each projection once, in no fixed order.
		Set<Projection> projectionSet = new HashSet<Projection>();
		for (Condition c : condition.getConditions()) {
			projectionSet.addAll(c.accept(this));
		}
		return new ArrayList<Projection>(projectionSet);
	}

	@Override
	public List<Projection> visit(SingleCondition condition) {
		// 以单条件访问者身份分派
		return condition.accept((SingleConditionVisitor<List<Projection>>) this);
	}

	@Override
	public List<Projection> visit(FieldCondition condition) {
		List<Projection> projections = new ArrayList<Projection>();
		projections.add(condition.getProjection());
		return projections;
	}


}
