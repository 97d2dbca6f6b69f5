/*
 * Binds a variance basic target to the VARIANCE formula function so the inherited base logic
 * splits and rebuilds it.
 */
package com.solberix.spider.impl.split.targets;

import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.spider.impl.split.TargetFormulaFunction;

public class VarianceSplitTargetStrategy extends AbstractSplitTargetStrategy {
	public VarianceSplitTargetStrategy(BIBasicTarget biBasicTarget) {
		super(biBasicTarget, TargetFormulaFunction.VARIANCE);
	}
}
