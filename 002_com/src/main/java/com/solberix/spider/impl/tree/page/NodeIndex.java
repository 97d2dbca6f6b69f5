/*
 * Holds a position in a tree as one child index per depth, where index[d] chooses the child at
 * depth d.
 */
package com.solberix.spider.impl.tree.page;

import java.util.Arrays;

public class NodeIndex {
	public static final int START_INDEX = 0;

	private int[] index = {START_INDEX};
	
	private int currentDeep;

	public void setIndex(int[] index) {
		this.index = index;
	}

	public int getCurrentIndex(int deep) {
		if (deep>=index.length){
			return 0;
		}
		return index[deep];
	}

	/**
	 * Advances depth deep to its next sibling and zeroes every deeper depth, growing the array
	 * first if needed; for example {0,2,5} with moveDown(1) becomes {0,3,0}.
	 */
	public void moveDown(int deep) {
		if (deep>=index.length){
			int[] newIndex = new int[deep+1];
			System.arraycopy(index, 0, newIndex, 0, index.length);
			index = newIndex;
		}
		index[deep] += 1;
		Arrays.fill(index,deep+1,index.length,0);
	}
	int deepSize() {
		return index.length;
	}

	public static NodeIndex create(int[] index) {
		NodeIndex nodeIndex = new NodeIndex();
		nodeIndex.setIndex(index);
		return nodeIndex;
	}

	public static NodeIndex createStart(int deepSize) {
		int[] startIndex = new int[deepSize];
		Arrays.fill(startIndex, START_INDEX);
		return create(startIndex);
	}
	public int[] getCurrentIndex(){
		return index;
	}
}
