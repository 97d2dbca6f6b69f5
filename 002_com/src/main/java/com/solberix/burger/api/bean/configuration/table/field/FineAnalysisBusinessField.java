/*
 * Extends the base business field with four strings that trace where an analysis field comes from:
 * a select expression, the origin field name, the origin table name and the origin table transfer
 * name. Both constructors hand the shared attributes to FineBusinessField and then set the four
 * extra strings. Equality, hashing and clone each combine the inherited state with these four
 * values.
 */
package com.solberix.burger.api.bean.configuration.table.field;

import com.fr.stable.AssistUtils;

public class FineAnalysisBusinessField extends FineBusinessField {
	private String selectField;
	private String originFieldName;
	private String originTableName;
	private String originTableTransferName;

	public FineAnalysisBusinessField() {
	}

	/**
	 * Full constructor that passes fieldGroupType through as given. clone relies on this form so
	 * that the group is kept.
	 */
	public FineAnalysisBusinessField(String id, String name, int type, int size, boolean enable, boolean usable, String transferName, int fieldGroupType,
									 String selectField, String originFieldName, String originTableName, String originTableTransferName) {
		super(id, name, type, size, enable, usable, transferName, fieldGroupType);
		this.selectField = selectField;
		this.originFieldName = originFieldName;
		this.originTableName = originTableName;
		this.originTableTransferName = originTableTransferName;
	}


	/**
	 * Leaves the field group to the base seven-argument constructor, which sets it to 0. A field
	 * built this way reports getFieldGroupType() == 0 until setFieldGroupType is called.
	 */
	public FineAnalysisBusinessField(String fieldId, String fieldName, int fieldType, int fieldSize, boolean enable, boolean usable, String transferName,
									 String selectField, String originFieldName, String originTableName, String originTableTransferName) {
		super(fieldId, fieldName, fieldType, fieldSize, enable, usable, transferName);
		this.selectField = selectField;
		this.originFieldName = originFieldName;
		this.originTableName = originTableName;
		this.originTableTransferName = originTableTransferName;
	}

	public String getSelectField() {
		return selectField;
	}

	public void setSelectField(String selectField) {
		this.selectField = selectField;
	}

	public String getOriginFieldName() {
		return originFieldName;
	}

	public void setOriginFieldName(String originFieldName) {
		this.originFieldName = originFieldName;
	}

	public String getOriginTableName() {
		return originTableName;
	}

	public void setOriginTableName(String originTableName) {
		this.originTableName = originTableName;
	}

	public String getOriginTableTransferName() {
		return originTableTransferName;
	}

	public void setOriginTableTransferName(String originTableTransferName) {
		this.originTableTransferName = originTableTransferName;
	}

	/**
	 * super.equals must first match the eight inherited attributes before the four origin strings
	 * are compared.
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof FineAnalysisBusinessField)
				&& super.equals(o)
				&& AssistUtils.equals(selectField, ((FineAnalysisBusinessField) o).selectField)
				&& AssistUtils.equals(originFieldName, ((FineAnalysisBusinessField) o).originFieldName)
				&& AssistUtils.equals(originTableName, ((FineAnalysisBusinessField) o).originTableName)
				&& AssistUtils.equals(originTableTransferName, ((FineAnalysisBusinessField) o).originTableTransferName);

	}

	/**
	 * Folds super.hashCode() in as the first value so the base attributes still affect the hash.
	 */
	@Override
	public int hashCode() {
		return AssistUtils.hashCode(super.hashCode(), selectField, originFieldName, originTableName, originTableTransferName);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}

	/**
	 * Reads the base attributes through getters because they are private in FineBusinessField. It
	 * uses the twelve-argument constructor so that fieldGroupType is carried over.
	 */
	@Override
	public FineAnalysisBusinessField clone() {
		return new FineAnalysisBusinessField(getId(), getName(), getType(), getSize(), isEnable(), isUsable(), getTransferName(), getFieldGroupType(),
				selectField, originFieldName, originTableName, originTableTransferName);
	}
}
