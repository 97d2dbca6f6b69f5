/*
 * Stores a two-level selection as an integer value and a child value, and copies both into a new
 * DimensionGroupDoubleValueBean in getSelectValue.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupDoubleValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupValueBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class GroupDoubleValueBeanConf extends DimensionSelectValueConf {

	/**
	 * Both integers default to 0, so an instance with no setter calls converts to a bean with
	 * value 0 and child value 0.
	 */
	@Identifier("childValue")
	private Conf<Integer> childValue = Holders.simple(0);
	@Identifier("value")
	private Conf<Integer> value = Holders.simple(0);

	public void setValue(int value) {
		this.value.set(value);
	}

	public int getValue() {
		return value.get();
	}

	public void setChildValue(int childValue) {
		this.childValue.set(childValue);
	}

	public int getChileValue() {
		return childValue.get();
	}

	/**
	 * Builds a new bean on every call, reading the child value through getChileValue.
	 */
	@Override
	public DimensionGroupValueBean getSelectValue() {
		DimensionGroupDoubleValueBean bean = new DimensionGroupDoubleValueBean();
		bean.setValue(getValue());
		bean.setChildValue(getChileValue());
		return bean;
	}

}
