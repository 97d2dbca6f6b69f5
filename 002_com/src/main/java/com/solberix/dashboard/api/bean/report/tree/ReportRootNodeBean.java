/*
 * Root of the report tree: a fixed id plus a child list that the caller sets.
 */
package com.solberix.dashboard.api.bean.report.tree;

import com.fr.stable.AssistUtils;

import java.util.List;

public class ReportRootNodeBean implements ReportTreeNodeBean {

	/**
	 * No setter changes this, and getName returns it too, so the root's id and name are both ROOT.
	 */
	private String id = "ROOT";

	private List<ReportTreeNodeBean> children;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return id;
	}

	@Override
	public List<ReportTreeNodeBean> getChildren() {
		return children;
	}

	public void setChildren(List<ReportTreeNodeBean> children) {
		this.children = children;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ReportRootNodeBean &&
				AssistUtils.equals(this.id, ((ReportRootNodeBean) o).id) &&
				AssistUtils.equals(this.children, ((ReportRootNodeBean) o).children);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(id, children);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}
}
