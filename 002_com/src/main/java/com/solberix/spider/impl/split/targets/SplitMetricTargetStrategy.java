/*
 * Restores a metric target by rebuilding its wrapped target into its original form through the
 * strategy SplitTargetStrategyVisitor picks, with the alias map set earlier. The new
 * BIMetricTarget keeps the original property and function; split yields no parts.
 */
package com.solberix.spider.impl.split.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplitMetricTargetStrategy implements SplitTargetStrategy {
	private BIMetricTarget biMetricTarget;
	private Map<String, List<String>> fieldAlias;

	public SplitMetricTargetStrategy(BIMetricTarget biMetricTarget) {
		this.biMetricTarget = biMetricTarget;
	}

	@Override
	public List<BITarget> split() {
		return new ArrayList<>();
	}

	@Override
	public BITarget getOrigin() {
		BITarget gistTarget = biMetricTarget.getBiTarget();
		SplitTargetStrategy accept = gistTarget.accept(new SplitTargetStrategyVisitor());
		// The alias map has to reach the inner strategy before getOrigin, since aliases are read
		// while it rebuilds.
		accept.setAliasMap(fieldAlias);
		BITarget origin = accept.getOrigin();
		return new BIMetricTarget(biMetricTarget.getProperty(), origin, biMetricTarget.getFunction());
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
