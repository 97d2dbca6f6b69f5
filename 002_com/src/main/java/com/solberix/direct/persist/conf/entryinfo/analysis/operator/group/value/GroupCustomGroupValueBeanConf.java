/*
 * Stores a custom-group selection as an integer value and an optional CustomGroupValueBeanConf. It
 * converts them into a DimensionGroupCustomGroupValueBean when DimensionBeanConf gathers its
 * selection values.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupValueBean;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.custom.CustomGroupValueBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class GroupCustomGroupValueBeanConf extends DimensionSelectValueConf {

	@Identifier("value")
	private Conf<Integer> value = Holders.simple(0);
	/**
	 * The group holder starts as null, so an instance without setGroup carries no nested group.
	 */
	@Identifier("group")
	private Conf<CustomGroupValueBeanConf> group = Holders.obj(null, CustomGroupValueBeanConf.class);

	public void setValue(int value) {
		this.value.set(value);
	}

	public int getValue() {
		return value.get();
	}

	public void setGroup(CustomGroupValueBeanConf group) {
		this.group.set(group);
	}

	public CustomGroupValueBeanConf getGroup() {
		return group.get();
	}

	@Override
	public DimensionGroupValueBean getSelectValue() {
		DimensionGroupCustomGroupValueBean bean = new DimensionGroupCustomGroupValueBean();
		bean.setValue(getValue());
		CustomGroupValueBeanConf groupBean = getGroup();
		// The null check keeps an unset group from being converted, and the bean's group is then
		// left as the bean created it instead of being set.
		if (null != groupBean) {
			bean.setGroup(groupBean.toBean());
		}
		return bean;
	}
}
