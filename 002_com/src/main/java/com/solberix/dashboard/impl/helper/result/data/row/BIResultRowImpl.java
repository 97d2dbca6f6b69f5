/*
 * Default row holding the cell list it was built with. Every read, including those in equals and
 * hashCode, passes the list through CollectionUtils.copy. Two rows are equal when their cell lists
 * compare equal.
 */
package com.solberix.dashboard.impl.helper.result.data.row;

import com.solberix.dashboard.impl.helper.result.data.cell.BIResultCell;
import com.solberix.utils.CollectionUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class BIResultRowImpl implements BIResultRow {
	private List<BIResultCell> list;

	public BIResultRowImpl(List<BIResultCell> list) {
		this.list = list;
	}

	@Override
	public List<BIResultCell> getCellList() {
		return CollectionUtils.copy(list);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof BIResultRowImpl
				&& AssistUtils.equals(getCellList(), ((BIResultRowImpl) obj).getCellList());
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(getCellList());
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}
}
