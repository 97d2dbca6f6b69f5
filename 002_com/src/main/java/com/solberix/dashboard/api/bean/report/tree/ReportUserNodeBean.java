/*
 * Tree node for a user, carrying the user's id and name and a list of child nodes; equals compares
 * id, name and children, and the hash uses the same three fields.
 */
package com.solberix.dashboard.api.bean.report.tree;

import com.fr.stable.AssistUtils;

import java.util.List;

public class ReportUserNodeBean implements ReportTreeNodeBean {

	private String id;
	private String name;
	private List<ReportTreeNodeBean> children;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String userId) {
		this.id = userId;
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
		return o instanceof ReportUserNodeBean &&
				AssistUtils.equals(id, ((ReportUserNodeBean) o).id) &&
				AssistUtils.equals(name, ((ReportUserNodeBean) o).name) &&
				AssistUtils.equals(children, ((ReportUserNodeBean) o).children);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(id, children, name);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}
}
