/*
 * Stores a single integer selection, default 0, and wraps it in a new
 * DimensionGroupSingleValueBean each time getSelectValue is called; for example, a stored 5 yields
 * a bean holding 5.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupSingleValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupValueBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class GroupSingleValueBeanConf extends DimensionSelectValueConf {
	@Identifier("value")
	private Conf<Integer> value = Holders.simple(0);

	public void setValue(int value) {
		this.value.set(value);
	}

	public int getValue() {
		return value.get();
	}

	/**
	 * No range check is applied, so any int, negative values included, is passed through
	 * unchanged.
	 */
	@Override
	public DimensionGroupValueBean getSelectValue() {
		DimensionGroupSingleValueBean bean = new DimensionGroupSingleValueBean();
		bean.setValue(getValue());
		return bean;
	}
}
