/*
 * Rebuilds a multi-target table calculation from the original forms of its gist target and of each
 * target in its list. getOrigin restores each non-metric sub-target through a strategy chosen by
 * SplitTargetStrategyVisitor, passing on the alias map stored by setAliasMap, then copies
 * function, property, second flag and name into a new BITableCalMultiTarget. split itself produces
 * no parts.
 */
package com.solberix.spider.impl.split.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplitCalMultiTargetStrategy implements SplitTargetStrategy {
	private BITableCalMultiTarget biTableCalMultiTarget;
	private Map<String, List<String>> fieldAlias;

	public SplitCalMultiTargetStrategy(BITableCalMultiTarget biTableCalMultiTarget) {
		this.biTableCalMultiTarget = biTableCalMultiTarget;
	}

	@Override
	public List<BITarget> split() {
		return new ArrayList<>();
	}

	@Override
	public BITarget getOrigin() {
		BITarget gistTarget = biTableCalMultiTarget.getGistTarget();
		BITarget origin = getGistOrigin(gistTarget);
		BITableCalMultiTarget biTarget = new BITableCalMultiTarget(origin, biTableCalMultiTarget.getFunction(), biTableCalMultiTarget.getProperty());
		// Sub-targets are restored in list order, so the new list lines up position by position
		// with the old one.
		List<BITarget> targetList = getTargetList(biTableCalMultiTarget.getTargetList());
		biTarget.setSecond(biTableCalMultiTarget.isSecond());
		biTarget.setTargetList(targetList);
		biTarget.setName(biTableCalMultiTarget.getName());
		return biTarget;
	}

	private List<BITarget> getTargetList(List<BITarget> targetList) {
		List<BITarget> newTargetList = new ArrayList<>();
		for (BITarget sub : targetList) {
			newTargetList.add(getGistOrigin(sub));
		}
		return newTargetList;
	}

	/**
	 * 还原为原公式
	 */
	private BITarget getGistOrigin(BITarget gistTarget) {
		// Targets whose property is flagged as metric are returned unchanged; the others are
		// dispatched to their own strategy, which may recurse into nested targets.
		if (gistTarget.getProperty().isMetric()) {
			return gistTarget;
		}
		SplitTargetStrategy accept = gistTarget.accept(new SplitTargetStrategyVisitor());
		accept.setAliasMap(fieldAlias);
		return accept.getOrigin();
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
