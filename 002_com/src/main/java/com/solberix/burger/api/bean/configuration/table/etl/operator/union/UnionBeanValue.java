/*
 * Groups the settings of a union step: a list of string lists under basis, the output column
 * descriptions as UnionBeanResult entries, the participating tables, and an insertion-ordered map
 * of selected fields. Equality and hashing cover all four collections. clone builds a new bean by
 * passing every field through BeanCloneUtils rather than handing over the original references.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.union;

import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTable;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class UnionBeanValue implements Bean {
	private List<List<String>> basis;
	private List<UnionBeanResult> result;
	private List<JoinUnionBeanValueTable> tables;
	/**
	 * A LinkedHashMap keeps entries in insertion order, so iterating it follows the order in which
	 * fields were added.
	 */
	private LinkedHashMap<String, String> selectFieldMap;

	public List<List<String>> getBasis() {
		return basis;
	}

	public void setBasis(List<List<String>> basis) {
		this.basis = basis;
	}

	public List<UnionBeanResult> getResult() {
		return result;
	}

	public void setResult(List<UnionBeanResult> result) {
		this.result = result;
	}

	public List<JoinUnionBeanValueTable> getTables() {
		return tables;
	}

	public void setTables(List<JoinUnionBeanValueTable> tables) {
		this.tables = tables;
	}

	public LinkedHashMap<String, String> getSelectFieldMap() {
		return selectFieldMap;
	}

	public void setSelectFieldMap(LinkedHashMap<String, String> selectFieldMap) {
		this.selectFieldMap = selectFieldMap;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof UnionBeanValue)
				&& AssistUtils.equals(tables, ((UnionBeanValue) o).tables)
				&& AssistUtils.equals(basis, ((UnionBeanValue) o).basis)
				&& AssistUtils.equals(result, ((UnionBeanValue) o).result)
				&& AssistUtils.equals(selectFieldMap, ((UnionBeanValue) o).selectFieldMap);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(selectFieldMap, basis, result, tables);
	}

	/**
	 * Each collection is copied with the BeanCloneUtils helper that matches its shape: nested
	 * string lists, lists of beans, or the map.
	 */
	@Override
	public UnionBeanValue clone() {
		UnionBeanValue bean = new UnionBeanValue();
		bean.setBasis(BeanCloneUtils.cloneListLists(basis));
		bean.setResult(BeanCloneUtils.cloneBeans(result));
		bean.setTables(BeanCloneUtils.cloneBeans(tables));
		bean.setSelectFieldMap(BeanCloneUtils.clone(selectFieldMap));
		return bean;
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}
}
