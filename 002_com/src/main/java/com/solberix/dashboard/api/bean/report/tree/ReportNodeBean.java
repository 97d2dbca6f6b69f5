/*
 * Leaf node of the report tree for a single report, with id, name and update time. It keeps the
 * interface's getChildren, so each call yields a new empty list.
 */
package com.solberix.dashboard.api.bean.report.tree;

import com.fr.stable.AssistUtils;

public class ReportNodeBean implements ReportTreeNodeBean {

	private String id;

	private String name;

	private long lastUpdateTime;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String reportId) {
		this.id = reportId;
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

	/**
	 * Compares name, update time and id; the hash uses only id, so beans equal here always hash
	 * alike.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof ReportNodeBean &&
				AssistUtils.equals(this.name, ((ReportNodeBean) o).name) &&
				AssistUtils.equals(this.lastUpdateTime, ((ReportNodeBean) o).lastUpdateTime) &&
				AssistUtils.equals(id, ((ReportNodeBean) o).id);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(id);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}
}
