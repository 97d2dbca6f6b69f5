/*
 * Folder node of the report tree, holding an id, name, update time and a list of child nodes of
 * any ReportTreeNodeBean kind. Equality compares every field, including the child list, while the
 * hash uses only id, children and folder, so equal nodes still hash alike.
 */
package com.solberix.dashboard.api.bean.report.tree;

import com.fr.stable.AssistUtils;

import java.util.List;

public class ReportDirNodeBean implements ReportTreeNodeBean {

	private String id;
	private String name;
	private long lastUpdateTime;
	/**
	 * No setter exists for this flag, so it stays true and marks every instance as a folder.
	 */
	private boolean folder = true;
	private List<ReportTreeNodeBean> children;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public long getLastUpdateTime() {
		return this.lastUpdateTime;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isFolder() {
		return folder;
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
		return o instanceof ReportDirNodeBean &&
				AssistUtils.equals(id, ((ReportDirNodeBean) o).id) &&
				AssistUtils.equals(name, ((ReportDirNodeBean) o).name) &&
				AssistUtils.equals(folder, ((ReportDirNodeBean) o).folder) &&
				AssistUtils.equals(lastUpdateTime, ((ReportDirNodeBean) o).lastUpdateTime) &&
				AssistUtils.equals(children, ((ReportDirNodeBean) o).children);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(id, children, folder);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}
}
