/*
 * Common view of tree nodes; the default children getter returns a fresh empty list on each call.
 */
package com.solberix.dashboard.api.bean.report.tree;

import java.util.ArrayList;
import java.util.List;

public interface ReportTreeNodeBean {

	String getId();

	String getName();

	default List<ReportTreeNodeBean> getChildren() {
		return new ArrayList<ReportTreeNodeBean>();
	}
}
