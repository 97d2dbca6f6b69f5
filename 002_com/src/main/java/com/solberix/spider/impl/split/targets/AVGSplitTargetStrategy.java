/*
 * Binds an average basic target to the AVG formula function so the inherited base logic splits and
 * rebuilds it.
 */
package com.solberix.spider.impl.split.targets;

import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.spider.impl.split.TargetFormulaFunction;

public class AVGSplitTargetStrategy extends AbstractSplitTargetStrategy {

	public AVGSplitTargetStrategy(BIBasicTarget biBasicTarget) {
		super(biBasicTarget, TargetFormulaFunction.AVG);
	}
}
