/*
 * Precomputes cross summaries for every pair of nodes yielded by iterating two part trees and
 * serves them from a map. Construction walks the x tree and, for each x node, a fresh walk of the
 * y tree. For each pair it asks the wrapped Cross for every summary, computed on the two nodes'
 * origin trees. A lookup rebuilds the key from the col and pos of the two trees it is given.
 */
package com.solberix.spider.impl.tree.page;

import com.solberix.api.model.Cross;
import com.solberix.spider.impl.tree.page.utils.PartTreeIterator;
import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.Map;

public class PartCross implements Cross<SimplePageInfoTree> {
	private SimplePageInfoTree xTree;
	private SimplePageInfoTree yTree;
	private Map<CrossNodeKey, double[]> summaries;

	public PartCross(Cross cross, SimplePageInfoTree xTree, SimplePageInfoTree yTree) {
		this.xTree = xTree;
		this.yTree = yTree;
		initSummaries(cross, xTree, yTree);
	}

	/**
	 * The summary count comes from the x tree alone. A new y iterator is needed for each x node
	 * because the previous one is exhausted. The wrapped Cross is called (x nodes × y nodes ×
	 * summarySize) times.
	 */
	private void initSummaries(Cross cross, SimplePageInfoTree xTree, SimplePageInfoTree yTree) {
		Map<CrossNodeKey, double[]> summaries = new HashMap<CrossNodeKey, double[]>();
		PartTreeIterator xIterator = new PartTreeIterator(xTree.getTree());
		int summarySize = xTree.getSummarySize();
		while (xIterator.hasNext()) {
			PartTreeIterator yIterator = new PartTreeIterator(yTree.getTree());
			PartTree xPartTree = xIterator.next();
			while (yIterator.hasNext()) {
				PartTree yPartTree = yIterator.next();
				CrossNodeKey key = new CrossNodeKey(xPartTree, yPartTree);
				double[] nodeSummaries = new double[summarySize];
				for (int i = 0; i < summarySize; i++) {
					nodeSummaries[i] = cross.getSummary(i, xPartTree.getOriginTree(), yPartTree.getOriginTree());
				}
				summaries.put(key, nodeSummaries);
			}
		}
		this.summaries = summaries;
	}

	/**
	 * Keys match on coordinates only, so any trees with equal col and pos share an entry; a pair
	 * that was never visited makes get return null, and indexing it throws.
	 */
	@Override
	public double getSummary(int summaryIndex, SimplePageInfoTree xTree, SimplePageInfoTree yTree) {
		CrossNodeKey key = new CrossNodeKey(xTree.getTree(), yTree.getTree());
		return summaries.get(key)[summaryIndex];
	}

	@Override
	public SimplePageInfoTree getXTree() {
		return xTree;
	}

	@Override
	public SimplePageInfoTree getYTree() {
		return yTree;
	}

	/**
	 * Identifies a node pair by each node's col and pos; PartTreeBuilder sets these to depth plus
	 * one and the node's order within that depth.
	 */
	static class CrossNodeKey {

		private int xCol;
		private int xPos;
		private int yCol;
		private int yPos;

		public CrossNodeKey(PartTree xTree, PartTree yTree) {
			this.xCol = xTree.getCol();
			this.xPos = xTree.getPos();
			this.yCol = yTree.getCol();
			this.yPos = yTree.getPos();
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof CrossNodeKey && AssistUtils.equals(xCol, ((CrossNodeKey) o).xCol)
					&& AssistUtils.equals(xPos, ((CrossNodeKey) o).xPos)
					&& AssistUtils.equals(yCol, ((CrossNodeKey) o).yCol)
					&& AssistUtils.equals(yPos, ((CrossNodeKey) o).yPos);
		}

		@Override
		public int hashCode() {
			return AssistUtils.hashCode(xCol, xPos, yCol, yPos);
		}

		@Override
		public String toString(){
			return AssistUtils.toString(this);
		}
	}
}
