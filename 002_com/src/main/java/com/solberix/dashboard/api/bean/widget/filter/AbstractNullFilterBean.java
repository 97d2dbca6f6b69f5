package com.solberix.dashboard.api.bean.widget.filter;

import com.fr.stable.AssistUtils;

public abstract class AbstractNullFilterBean extends AbstractFilterBean<Object> {


	/**
	 * Filter value is ignored; only the concrete class, field, id and target count, and hashCode
	 * uses the same three fields.
	 */
	@Override
	public boolean equals(Object o) {
		return o != null && getClass() == o.getClass()
				&& AssistUtils.equals(getFieldId(), ((AbstractFilterBean) o).getFieldId())
				&& AssistUtils.equals(getId(), ((AbstractFilterBean) o).getId())
				&& AssistUtils.equals(getTargetId(), ((AbstractFilterBean) o).getTargetId());
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(getFieldId(), getId(), getTargetId());
	}

}
