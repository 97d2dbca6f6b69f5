/*
 * Stores one dimension of a grouping operator in configuration holders: identifying strings, a
 * field type, a used flag, source field name and id, and a list of selection values. toBean turns
 * it into a DimensionValueBean. It converts each DimensionSelectValueConf into its
 * DimensionGroupValueBean through getSelectValue and packs the source field name and id into a
 * separate DimensionSrcValue. GroupBeanConf calls toBean once for each entry of its dimension map.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.group;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionSrcValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionValueBean;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.group.value.DimensionSelectValueConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class DimensionBeanConf extends UniqueKey {
	/**
	 * The valueId becomes the bean's id; it and the other plain strings here start as empty
	 * strings.
	 */
	@Identifier("valueId")
	private Conf<String> valueId = Holders.simple("");
	/**
	 * The holder is stored under the identifier transfer, while the field and its accessors use
	 * transferName.
	 */
	@Identifier("transfer")
	private Conf<String> transferName = Holders.simple("");
	@Identifier("fieldType")
	private Conf<Integer> fieldType = Holders.simple(0);
	@Identifier("name")
	private Conf<String> name = Holders.simple("");
	/**
	 * The holder keeps instances of the abstract DimensionSelectValueConf, so the single, double
	 * and custom-group subclasses can all be mixed in one list.
	 */
	@Identifier("value")
	private ObjectColConf<Collection<DimensionSelectValueConf>> value = Holders.objCollection(new ArrayList<DimensionSelectValueConf>(), DimensionSelectValueConf.class, true);
	@Identifier("used")
	private Conf<Boolean> used = Holders.simple(false);
	/**
	 * Unlike the other strings, fieldName and fieldId start as null, and toBean passes them to
	 * DimensionSrcValue unchanged.
	 */
	@Identifier("fieldName")
	private Conf<String> fieldName = Holders.simple(null);
	@Identifier("fieldId")
	private Conf<String> fieldId = Holders.simple(null);

	public void setValueId(String valueId) {
		this.valueId.set(valueId);
	}

	public String getValueId() {
		return valueId.get();
	}

	public void setTransferName(String transferName) {
		this.transferName.set(transferName);
	}

	public String getTransferName() {
		return transferName.get();
	}

	public void setFieldType(int fieldType) {
		this.fieldType.set(fieldType);
	}

	public int getFieldType() {
		return fieldType.get();
	}

	public void setName(String name) {
		this.name.set(name);
	}

	public String getName() {
		return name.get();
	}

	public void setValue(List<DimensionSelectValueConf> value) {
		this.value.set(value);
	}

	public List<DimensionSelectValueConf> getValue() {
		return (List<DimensionSelectValueConf>) value.get();
	}

	public void setUsed(boolean used) {
		this.used.set(used);
	}

	public boolean getUsed() {
		return used.get();
	}

	public void setFieldName(String fieldName) {
		this.fieldName.set(fieldName);
	}

	public String getFieldName() {
		return fieldName.get();
	}

	public void setFieldId(String fieldId) {
		this.fieldId.set(fieldId);
	}

	public String getFieldId() {
		return fieldId.get();
	}


	/**
	 * Values are copied in list order into a LinkedList, and an empty list gives an empty bean
	 * list. For example, one GroupSingleValueBeanConf holding 3 becomes one
	 * DimensionGroupSingleValueBean holding 3.
	 */
	public DimensionValueBean toBean() {
		DimensionValueBean bean = new DimensionValueBean();
		bean.setId(getValueId());
		bean.setTransferName(getTransferName());
		List<DimensionGroupValueBean> values = new LinkedList<>();
		for (DimensionSelectValueConf value : getValue()) {
			values.add(value.getSelectValue());
		}
		bean.setValue(values);
		bean.setUsed(getUsed());
		bean.setFieldType(getFieldType());
		bean.setName(getName());
		// A fresh DimensionSrcValue is built on every call, so separate results never share a
		// source object.
		DimensionSrcValue value = new DimensionSrcValue();
		value.setFieldName(getFieldName());
		value.setFieldId(getFieldId());
		bean.setSrc(value);
		return bean;
	}

}
