/*
 * Pairs a tree node with the depth it was reached at; NULL, with depth -1 and the empty
 * placeholder tree, is returned once a walk has ended.
 */
package com.solberix.spider.impl.tree.page;

import com.solberix.api.model.Tree;

public class Info {
	private int deep;
	private Tree tree;
	public static final Info NULL = new Info(-1, NodeUtils.NULL);

	public Info(int deep, Tree tree) {
		this.deep = deep;
		this.tree = tree;
	}

	public int getDeep() {
		return deep;
	}

	public Tree getTree() {
		return tree;
	}

	void setTree(Tree tree) {
		this.tree = tree;
	}
}
