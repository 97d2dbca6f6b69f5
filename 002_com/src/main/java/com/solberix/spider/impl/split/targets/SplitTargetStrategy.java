/*
 * Split strategy for targets, adding an empty-strategy flag, an alias map setter that later
 * rebuilding reads, and an optional original projection.
 */
package com.solberix.spider.impl.split.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.spider.impl.split.SplitStrategy;

import java.util.List;
import java.util.Map;

public interface SplitTargetStrategy extends SplitStrategy<BITarget> {
	boolean isEmpty();

	default Projection getOriginProjection() {
		return null;
	}

	void setAliasMap(Map<String, List<String>> fieldsAlias);
}
