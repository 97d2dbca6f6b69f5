/*
 * Stands for a target that is left whole: split yields an empty list, getOrigin hands back the
 * wrapped target as is, isEmpty reports true, and the alias map is ignored.
 */
package com.solberix.spider.impl.split.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmptySplitTargetStrategy implements SplitTargetStrategy {
	private BITarget target;

	public EmptySplitTargetStrategy(BITarget target) {
		this.target = target;
	}

	@Override
	public List<BITarget> split() {
		return new ArrayList<>();
	}

	@Override
	public BITarget getOrigin() {
		return target;
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	public void setAliasMap(Map<String, List<String>> fieldsAlias) {

	}
}
