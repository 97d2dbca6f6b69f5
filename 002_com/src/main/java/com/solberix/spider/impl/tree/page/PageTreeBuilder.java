/*
 * Builds a PageTree from nodes fed in pre-order, attaching each copy under the last-added node of
 * the depth above.
 */
package com.solberix.spider.impl.tree.page;

import com.solberix.api.model.Tree;

public class PageTreeBuilder {
	private PageTree root;

	public PageTreeBuilder() {
		root = new PageTree(null);
	}

	public PageTreeBuilder(PageTree root) {
		this.root = root;
	}

	/**
	 * Copies the value and summaries but not the children. Depth d needs a node already present at
	 * depth d-1, or this throws NullPointerException.
	 */
	public void addLastNode(int deep, Tree tree) {
		PageTree pageNode = new PageTree(tree.getValue());
		double[] summaries = new double[tree.getSummarySize()];
		for(int i =0 ; i < summaries.length; i++) {
			summaries[i] = tree.getSummary(i);
		}
		pageNode.setSummary(summaries);
		PageTree parent = getLastParent(deep);
		if (parent==null){
			throw new NullPointerException("can't find parent");
		}
		parent.addChild(pageNode);
	}

	public void setRoot(PageTree node) {
		root = node;
	}

	/**
	 * Follows the last child deep times starting from root, so depth 0 returns root itself.
	 */
	private PageTree getLastParent(int deep) {
		PageTree node = root;
		for (int i = 0; i < deep; i++) {
			if (node.getChildLength() == 0) {
				return null;
			}
			node = node.getNode(node.getChildLength() - 1);
		}
		return node;
	}

	public PageTree build() {
		return getTree();
	}

	public PageTree getTree() {
		return root;
	}

}
