/*
 * Walks a Tree depth first in pre-order and returns one node with its depth on each next() call.
 * NodeIndex holds the child index chosen at each depth, and treeArray holds the last node returned
 * at each depth, which becomes the parent for the depth below it. If a depth runs past its
 * parent's children, or its parent is not expanded, the walk climbs one depth and advances that
 * index. Climbing above the root ends the walk.
 */
package com.solberix.spider.impl.tree.page;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.api.model.Tree;
import com.solberix.impl.bicriteria.expander.NodeAllExpander;

public class NodeIterator {
	private Tree root;
	private NodeIndex indexInfo = new NodeIndex();
	private Tree[] treeArray = new Tree[0];
	private int currentDeep = 0;
	private boolean isEnd = false;
	private int rowSize = 0;
	private boolean isLineBreak = true;
    private Expander expander = new NodeAllExpander();
	public void setExpander(Expander expander) {
		this.expander = expander;
	}
	public void setIndexInfo(NodeIndex indexInfo) {
		this.indexInfo = indexInfo;
		treeArray = new Tree[indexInfo.deepSize()];
	}

	public void setRoot(Tree root) {
		this.root = root;
	}


	public Tree getRoot() {
		return root;
	}

	public boolean isEnd() {
		return isEnd;
	}

	/**
	 * Each call either returns the node at currentDeep and then descends one depth, or climbs and
	 * retries until a node fits or the walk ends.
	 */
	public Info next() {
		if (isEnd()) {
			saveCurrentIndex();
			return Info.NULL;
		}
		if (shouldMovePreviousDown()) {
			movePreviousDown();
			return next();
		}

		int curDeep = currentDeep;
		// Because depth only grows by one after a node is returned at the depth above, treeArray
		// already holds this parent.
		Tree tree = getParent(curDeep).getNode(indexInfo.getCurrentIndex(curDeep));
		markNode(curDeep, tree);
		saveCurrentIndex();
		dealRowSize();

		nextIndex();
		return new Info(curDeep, tree);
	}

	private int[] index = null;

	/**
	 * Keeps the index array itself, not a copy, so getIndex shows the returned node's position
	 * until the next call advances the index in place.
	 */
	public  void saveCurrentIndex() {
		index = indexInfo.getCurrentIndex();
	}

	private void markNode(int curDeep, Tree tree) {
		if (curDeep>=treeArray.length){
			Tree[] newTreeArray = new Tree[curDeep+1];
			System.arraycopy(treeArray,0,newTreeArray,0,treeArray.length);
			treeArray = newTreeArray;
		}
		treeArray[curDeep] = tree;
	}



	/**
	 * Counts a new row on the first node returned after each index advance; for root children
	 * A(a1,a2) and B, rows start at A, a2 and B, giving 3.
	 */
	private void dealRowSize() {
		if (isLineBreak) {
			rowSize++;
			isLineBreak = false;
		}
	}

	private void nextIndex() {
		currentDeep++;
	}

	private boolean isLastDeep() {
		return currentDeep == indexInfo.deepSize();
	}

	private void movePreviousDown() {
		int previousDeep = currentDeep - 1;
		moveDown(previousDeep);
		currentDeep = previousDeep;
	}

	private boolean shouldMovePreviousDown() {
		return parentOutOfBound() || !isParentExpand();
	}

	/**
	 * Builds the path of values from depth 0 down to the parent and requires every level on that
	 * path to be expanded; the root's own children skip this check.
	 */
	private boolean isParentExpand() {
		int parentDeep = currentDeep - 1;
		if (isRootDeep(parentDeep)) {
			return true;
		}
		Object[] data = new Object[parentDeep + 1];
		for (int i = 0; i <= parentDeep; i++) {
			data[i] = treeArray[i].getValue();
		}
		return getExpander(data);
	}

    /**
     * With a null expander, nothing below the root's children is shown.
     */
    private boolean getExpander(Object[] expanderString){
        if (expander==null){
            return false;
        }
        Expander temp = expander;
        for (int i = 0 ; i < expanderString.length ; i ++){
            if (!temp.isChildExpand(expanderString[i])){
                return false;
            } else {
                temp = temp.getChildExpander(expanderString[i]);
            }
        }
        return true;
    }



	private boolean parentOutOfBound() {
		return getParent(currentDeep).getSize() <= indexInfo.getCurrentIndex(currentDeep);
	}

	Tree getParent(int deep) {
		if (deep == 0) {
			return root;
		}
		return treeArray[deep - 1];
	}

	/**
	 * Moving above depth 0 marks the end instead of touching the index.
	 */
	private void moveDown(int deep) {
		if (isRootDeep(deep)) {
			isEnd = true;
			return;
		}
		isLineBreak = true;
		indexInfo.moveDown(deep);
	}

	private boolean isRootDeep(int deep) {
		return deep < 0;
	}

	public int getRowSize() {
		return rowSize;
	}

	public int[] getIndex() {
		return index;
	}

}
