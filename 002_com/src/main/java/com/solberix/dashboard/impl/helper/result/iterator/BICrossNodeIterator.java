/*
 * Walks a cross table result one cell at a time. The left (row) tree is the outer loop and the top
 * (column) tree the inner one, each traversed leaf by leaf with a BIGroupNodeIterator. For each
 * pair, target numbers come from the current left leaf's x-value matrix, at the column position of
 * the current top leaf. That matrix also holds summary columns, so the constructor first works out
 * which of its columns belong to real top leaves. Call next() and read values only after it
 * returns true.
 */
package com.solberix.dashboard.impl.helper.result.iterator;

import com.solberix.dashboard.utils.GroupNodeInfoHelper;
import com.solberix.foundation.api.structure.result.BICrossLeftNode;
import com.solberix.foundation.api.structure.result.BICrossNode;
import com.solberix.foundation.api.structure.result.BIGroupNode;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.stream.IntStream;

/**
 * 交叉表查询
 */
public class BICrossNodeIterator {
	/**
	 * The cross result; its top tree is walked again from the start for every left leaf.
	 */
	private final BICrossNode node;
	private BIGroupNodeIterator topIterator;
	private BIGroupNodeIterator leftIterator;
	/**
	 * Positions in the x-value matrix that belong to top leaves, in traversal order; entry k
	 * serves the k-th top leaf.
	 */
	private int[] leafNodeIndex;
	/**
	 * False until the first next(), which builds both tree iterators.
	 */
	private boolean init = false;
	/**
	 * X values of the current left leaf, with the target index first and the column position
	 * second; reloaded whenever the left iterator moves.
	 */
	private Number[][] xValues;

	/**
	 * Number of top leaves already passed for the current left leaf, used as the index into
	 * leafNodeIndex; reset to 0 at each new left leaf.
	 */
	private int topNodeNumber;

	public BICrossNodeIterator(BICrossNode node, CrossShowSumStateInfo info) {
		this.node = node;
		this.leafNodeIndex = getLeafNodeIndex(node.getTop(), info);
	}

	/**
	 * summaryDepth gives a depth for each column position; only positions whose depth equals the
	 * deepest level, top depth minus one, are leaf columns. Example: depths {2,1,2,2,0} with a top
	 * depth of 3 give {0,2,3}, so the second top leaf reads column 2.
	 */
	private static int[] getLeafNodeIndex(BIGroupNode<?> top, CrossShowSumStateInfo info) {
		GroupNodeInfoHelper.ShowType showType = GroupNodeInfoHelper.ShowType.getShowType(info.isShowColTotal(), info.isShowChildColTotal());
		int[] summaryDepth = new GroupNodeInfoHelper((BIGroupNode) top).getSummaryDepth(showType, info.isTotalRight());
		int deep = top.getDeep() - 1;
		return IntStream.range(0, summaryDepth.length)
				.filter(i -> CompareUtils.isEqual(deep, summaryDepth[i]))
				.toArray();
	}

	public boolean next() {
		if (!init) {
			return doInit();
		}
		// Advance along the columns first while the row leaf stays the same.
		if (topIterator.next()) {
			topNodeNumber++;
			return true;
		}
		// Columns are done: move to the next row leaf, reload its x values and restart the top
		// tree from its first leaf. False once both trees are exhausted.
		if (leftIterator.next()) {
			xValues = getCurrentLeftLeafNode().getXValue();
			topIterator = new BIGroupNodeIterator(node.getTop());
			topNodeNumber = 0;
			return topIterator.next();
		}
		return false;
	}

	/**
	 * Builds fresh iterators on both trees and places each on its first leaf. It reports no cell
	 * when either tree has nothing to visit.
	 */
	private boolean doInit() {
		this.init = true;
		this.topNodeNumber = 0;
		topIterator = new BIGroupNodeIterator(node.getTop());
		leftIterator = new BIGroupNodeIterator((BIGroupNode<?>) node.getCrossLeftNode());
		boolean topNext = topIterator.next();
		boolean leftNext = leftIterator.next();
		if (topNext && leftNext) {
			this.xValues = getCurrentLeftLeafNode().getXValue();
			return true;
		}
		return false;
	}

	public List<Object> getRowDimensionValueList() {
		return leftIterator.getDimensionValueList();
	}

	public List<Object> getColDimensionValueList() {
		return topIterator.getDimensionValueList();
	}

	/**
	 * Reads one number per target from the current left leaf at the column of the current top
	 * leaf. Example: with leafNodeIndex {0,2,3} and topNodeNumber 2, numbers[i] is xValues[i][3].
	 */
	public Number[] getTargetList() {
		Number[] numbers = new Number[xValues.length];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = xValues[i][leafNodeIndex[topNodeNumber]];
		}
		return numbers;
	}

	private BICrossLeftNode getCurrentLeftLeafNode() {
		return (BICrossLeftNode) leftIterator.getCurrentLeafNode();
	}
}
