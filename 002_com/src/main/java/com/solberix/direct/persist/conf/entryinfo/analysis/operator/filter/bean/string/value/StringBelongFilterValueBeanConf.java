/*
 * Holds a string belong-filter value as an integer type plus two string lists, assist and value,
 * each in its own configuration holder, and copies all three into a new
 * StringBelongFilterValueBean through toBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.value;

import com.solberix.foundation.api.bean.value.string.StringBelongFilterValueBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StringBelongFilterValueBeanConf extends UniqueKey {
	/**
	 * The type starts at 0, so toBean reports 0 for an instance whose setType was never called.
	 */
	@Identifier("type")
	private Conf<Integer> type = Holders.simple(0);

	@Identifier("assist")
	private ColConf<Collection<String>> assist;

	@Identifier("value")
	private ColConf<Collection<String>> value;

	/**
	 * Both lists start from empty ArrayLists, and the getters cast whatever collection the holder
	 * returns back to List.
	 */
	public StringBelongFilterValueBeanConf() {
		assist = Holders.collection(new ArrayList<>(), String.class);
		value = Holders.collection(new ArrayList<>(), String.class);
	}

	public void setType(int type) {
		this.type.set(type);
	}

	public int getType() {
		return type.get();
	}

	public void setAssist(List<String> assist) {
		this.assist.set(assist);
	}

	public List<String> getAssist() {
		return (List<String>) assist.get();
	}

	public void setValue(List<String> value) {
		this.value.set(value);
	}

	public List<String> getValue() {
		return (List<String>) value.get();
	}

	/**
	 * This method passes the lists to the bean through the getters and makes no copies of its own.
	 */
	public StringBelongFilterValueBean toBean() {
		StringBelongFilterValueBean bean = new StringBelongFilterValueBean();
		bean.setValue(getValue());
		bean.setAssist(getAssist());
		bean.setType(getType());
		return bean;
	}

}
