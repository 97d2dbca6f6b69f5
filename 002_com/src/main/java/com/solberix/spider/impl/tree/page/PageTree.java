/*
 * A mutable tree node holding a value, an optional summary array and an ordered list of children
 * that are appended to and read by position or by value.
 */
package com.solberix.spider.impl.tree.page;

import com.solberix.api.model.Tree;

import java.util.ArrayList;
import java.util.List;

public class PageTree implements Tree {

	private List<PageTree> list = new ArrayList<PageTree>();

	private Object data;
	private double[] summaries;

	public PageTree(Object data) {
		this.data = data;
	}

	public double getSummary(int index) {
		return summaries[index];
	}

	public void setSummary(double[] summaries) {
		this.summaries = summaries;
	}

	/**
	 * Returns zero when no summary array has been set.
	 */
	public int getSummarySize() {
		if (summaries==null){
			return 0;
		}
		return summaries.length;
	}

	public Object getValue() {
		return data;
	}

	public int getChildLength() {
		return list.size();
	}

	public PageTree getNode(int i) {
		return list.get(i);
	}

	/**
	 * Scans the children in order and returns the first whose value equals the argument, or null
	 * if none does; a child holding a null value throws here.
	 */
	public PageTree getNode(Object value) {
		for (PageTree node : list) {
			if (node.getValue().equals(value)) {
				return node;
			}
		}
		return null;
	}

	public void addChild(PageTree node) {
		list.add(node);
	}

	@Override
	public int getSize() {
		return getChildLength();
	}

	public List getList() {
		return list;
	}
}
