/*
 * Binds a standard deviation basic target to the STANDARD_DEVIATION formula function so the
 * inherited base logic splits and rebuilds it.
 */
package com.solberix.spider.impl.split.targets;

import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.spider.impl.split.TargetFormulaFunction;

public class StanDevSplitTargetStrategy extends AbstractSplitTargetStrategy {
	public StanDevSplitTargetStrategy(BIBasicTarget target) {
		super(target, TargetFormulaFunction.STANDARD_DEVIATION);
	}
}
