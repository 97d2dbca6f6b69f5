/*
 * Rebuilds a single-target table calculation around the original form of its gist target.
 * getOrigin dispatches the gist target to a strategy via SplitTargetStrategyVisitor, hands it the
 * alias map set earlier, and wraps the result in a new BITableCalSingleTarget with the same
 * function, property, second flag and name; split yields no parts.
 */
package com.solberix.spider.impl.split.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplitCalSingleTargetStrategy implements SplitTargetStrategy {
	private BITableCalSingleTarget biTableCalSingleTarget;
	private Map<String, List<String>> fieldAlias;

	public SplitCalSingleTargetStrategy(BITableCalSingleTarget biTableCalSingleTarget) {
		this.biTableCalSingleTarget = biTableCalSingleTarget;
	}

	@Override
	public List<BITarget> split() {
		return new ArrayList<>();
	}

	@Override
	public BITarget getOrigin() {
		BITarget gistTarget = biTableCalSingleTarget.getGistTarget();
		// Unlike the multi-target strategy, the gist target is restored here even when its
		// property is metric.
		SplitTargetStrategy accept = gistTarget.accept(new SplitTargetStrategyVisitor());
		accept.setAliasMap(fieldAlias);
		BITarget origin = accept.getOrigin();
		BITableCalSingleTarget biTarget = new BITableCalSingleTarget(origin, biTableCalSingleTarget.getFunction(), biTableCalSingleTarget.getProperty());
		biTarget.setSecond(biTableCalSingleTarget.isSecond());
		biTarget.setName(biTableCalSingleTarget.getName());
		return biTarget;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void setAliasMap(Map<String, List<String>> fieldsAlias) {
		this.fieldAlias = fieldsAlias;
	}
}
