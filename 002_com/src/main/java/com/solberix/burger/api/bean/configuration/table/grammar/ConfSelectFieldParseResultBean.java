/*
 * Carries the outcome of parsing selected fields: it inherits the grammar-check lists and adds a
 * missing-field flag plus the list of fields the parse added. The flag replaces the inherited
 * list-based test in isMissInfo. clone rebuilds every inherited list and the added-field list
 * itself instead of calling the parent clone.
 */
package com.solberix.burger.api.bean.configuration.table.grammar;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ConfSelectFieldParseResultBean extends GrammarCheckResultBean {
	private boolean missField;

	/**
	 * Starts as an empty list, so a fresh bean reports no added fields.
	 */
	private List<FineBusinessField> addedFields = new ArrayList<>();

	public List<FineBusinessField> getAddedFields() {
		return addedFields;
	}

	public void setAddedFields(List<FineBusinessField> addedFields) {
		this.addedFields = addedFields;
	}

	@JsonIgnore
	@Override
	public boolean isMissInfo() {
		return missField;
	}

	public void setMissField(boolean missField) {
		this.missField = missField;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof ConfSelectFieldParseResultBean)
				&& super.equals(o)
				&& AssistUtils.equals(missField, ((ConfSelectFieldParseResultBean) o).missField)
				&& AssistUtils.equals(addedFields, ((ConfSelectFieldParseResultBean) o).addedFields);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(super.hashCode(), missField, addedFields);
	}

	/**
	 * Each inherited list becomes an empty list when it is null; otherwise it becomes a new list
	 * of element clones in which null elements stay null. addedFields is copied into a new
	 * ArrayList, but its field elements are shared rather than cloned.
	 */
	@Override
	public ConfSelectFieldParseResultBean clone() {
		ConfSelectFieldParseResultBean clone = new ConfSelectFieldParseResultBean();
		clone.setMissTableInfo(null == getMissTableInfo() ? new ArrayList<>() : getMissTableInfo().stream().map(i -> (null == i ? null : i.clone())).collect(Collectors.toList()));
		clone.setMissFieldInfo(null == getMissFieldInfo() ? new ArrayList<>() : getMissFieldInfo().stream().map(i -> (null == i ? null : i.clone())).collect(Collectors.toList()));
		clone.setMissFormulateInfo(null == getMissFormulateInfo() ? new ArrayList<>() : getMissFormulateInfo().stream().map(i -> (null == i ? null : i.clone())).collect(Collectors.toList()));
		clone.setDsOutOfBoundsInfo(null == getDsOutOfBoundsInfo() ? new ArrayList<>() : getDsOutOfBoundsInfo().stream().map(i -> (null == i ? null : i.clone())).collect(Collectors.toList()));
		clone.setMedianDistinctInfo(null == getMedianDistinctInfo() ? new ArrayList<>() : getMedianDistinctInfo().stream().map(i -> (null == i ? null : i.clone())).collect(Collectors.toList()));
		clone.setMissField(missField);
		clone.setAddedFields(null == addedFields ? new ArrayList<>() : new ArrayList<>(addedFields));
		return clone;
	}
}
