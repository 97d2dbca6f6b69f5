/*
 * Chooses a split strategy for each kind of target. Basic targets are dispatched again on their
 * aggregate function: average, variance and standard deviation get strategies that split them into
 * parameter parts, while sum, max, min, count, median, sum of squares and percentile get the empty
 * strategy that leaves them whole. Formula, single and multi table calculation and metric targets
 * get strategies that rebuild their inner targets, which in turn call back into this visitor.
 */
package com.solberix.spider.impl.split.targets;

import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetVisitor;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;

public class SplitTargetStrategyVisitor implements BITargetVisitor<SplitTargetStrategy> {
	@Override
	public SplitTargetStrategy visit(BIBasicTarget target) {
		// A second visitor over the basic target's function picks the strategy, and each branch
		// wraps the same target.
		return target.accept(new BIBasicTargetVisitor<SplitTargetStrategy>() {
			@Override
			public SplitTargetStrategy visitSum() {
				// With the empty strategy, getOrigin returns the target unchanged and split yields
				// nothing.
				return new EmptySplitTargetStrategy(target);
			}

			@Override
			public SplitTargetStrategy visitAvg() {
				return new AVGSplitTargetStrategy(target);
			}

			@Override
			public SplitTargetStrategy visitMax() {
				return new EmptySplitTargetStrategy(target);
			}

			@Override
			public SplitTargetStrategy visitMin() {
				return new EmptySplitTargetStrategy(target);
			}

			@Override
			public SplitTargetStrategy visitCount() {
				return new EmptySplitTargetStrategy(target);
			}

			@Override
			public SplitTargetStrategy visitVariance() {
				return new VarianceSplitTargetStrategy(target);
			}

			@Override
			public SplitTargetStrategy visitMedian() {
				return new EmptySplitTargetStrategy(target);
			}

			@Override
			public SplitTargetStrategy visitStandardDeviation() {
				return new StanDevSplitTargetStrategy(target);
			}

			@Override
			public SplitTargetStrategy visitSumSquare() {
				return new EmptySplitTargetStrategy(target);
			}

			@Override
			public SplitTargetStrategy visitPercentile() {
				return new EmptySplitTargetStrategy(target);
			}
		});
	}

	@Override
	public SplitTargetStrategy visit(BIFormulaTarget target) {
		return new SplitFormulaTargetStrategy(target);
	}

	@Override
	public SplitTargetStrategy visit(BITableCalSingleTarget target) {
		return new SplitCalSingleTargetStrategy(target);
	}

	@Override
	public SplitTargetStrategy visit(BITableCalMultiTarget target) {
		return new SplitCalMultiTargetStrategy(target);
	}

	@Override
	public SplitTargetStrategy visit(BIMetricTarget target) {
		return new SplitMetricTargetStrategy(target);
	}
}
