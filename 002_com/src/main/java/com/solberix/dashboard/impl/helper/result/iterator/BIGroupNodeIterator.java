/*
 * Visits the leaves of a group tree in depth-first order. The current position is kept as an array
 * of child indices, one per level below the root. next() moves to the next leaf, and the
 * dimension, target and leaf getters then walk from the root along that path. Stepping works like
 * an odometer: the deepest index is bumped first, and when that child does not exist a shallower
 * index is bumped and all deeper ones reset to 0.
 */
package com.solberix.dashboard.impl.helper.result.iterator;

import com.solberix.foundation.api.structure.result.BIGroupNode;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BIGroupNodeIterator {
	/**
	 * Tree being walked; every path in indexArray starts here.
	 */
	public BIGroupNode<?> root;
	private boolean init = false;
	private boolean end = false;
	private int deep;
	private int[] indexArray;


	public BIGroupNodeIterator(BIGroupNode<?> root) {
		this.root = root;
	}


	public boolean next() {
		if (end) {
			return false;
		}
		if (!init) {
			//第一个点
			setFirstPoint();
			init = true;
		} else {
			//下一个点
			nextPoint();
		}
		return !end;
	}

	private void nextPoint() {
		// Tries levels from the deepest upward and keeps the first legal bump; when no level can
		// be bumped, the walk ends. Example: a root whose two children have 3 and 1 children goes
		// from [0,2] to [0,3], which fails, then to [1,0], which holds.
		for (int i = deep; i > 0; i--) {
			int[] newArray = indexAddOne(indexArray, i);
			if (isLegalIndex(newArray)) {
				indexArray = newArray;
				return;
			}
		}
		end = true;
	}

	/**
	 * A path is legal when, at every level, its index is below the current node's child count; the
	 * check stops at the first level that fails.
	 */
	private boolean isLegalIndex(int[] indexArray) {
		BIGroupNode<?> node = root;
		for (int index : indexArray) {
			if (index >= node.getChildLength()) {
				return false;
			}
			node = node.getChild(index);
		}
		return true;
	}

	/**
	 * Builds a new path and leaves the input unchanged. Levels above deep (counted from 1) are
	 * copied, level deep is incremented, and deeper levels reset to 0. Example: [1,2,4] at deep 2
	 * gives [1,3,0].
	 */
	private static int[] indexAddOne(int[] indexArray, int deep) {
		final int[] ints = new int[indexArray.length];
		for (int i = 0; i < deep - 1; i++) {
			ints[i] = indexArray[i];
		}
		ints[deep - 1] = indexArray[deep - 1] + 1;
		for (int i = deep; i < indexArray.length; i++) {
			ints[i] = 0;
		}
		return ints;
	}

	private void setFirstPoint() {
		// An empty root ends iteration only when it also has no summary values. Otherwise the
		// first position is the all-zero path of length depth minus one.
		if (root.getChildLength() == 0 && CompareUtils.isEqual(getSummarySize(), 0)) {
			end = true;
			return;
		}
		deep = root.getDeep() - 1;
		this.indexArray = new int[deep];
		Arrays.fill(indexArray, 0);
	}

	private int getSummarySize() {
		Number[] numbers = root.getSummaryValue();
		return numbers == null ? 0 : numbers.length;
	}

	public List<Object> getDimensionValueList() {
		List<Object> list = new ArrayList<>();
		BIGroupNode<?> node = root;
		for (int index : indexArray) {
			node = node.getChild(index);
			list.add(node.getData());
		}
		return list;
	}


	/**
	 * Summary values of the node reached by the current path, that is, of the current leaf.
	 */
	public Number[] getTargetList() {
		BIGroupNode<?> node = root;
		for (int index : indexArray) {
			node = node.getChild(index);
		}
		return node.getSummaryValue();
	}

	public BIGroupNode<?> getCurrentLeafNode() {
		BIGroupNode<?> node = root;
		for (int index : indexArray) {
			node = node.getChild(index);
		}
		return node;
	}


}
