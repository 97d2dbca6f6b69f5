/*
 * Describes one field of a business table through eight attributes: id, name, integer type, size,
 * two boolean flags, a transfer name and a group number. The shorter constructors chain into the
 * eight-argument one and fill in defaults. equals and hashCode work over all eight attributes, and
 * clone passes all eight back into the full constructor.
 */
package com.solberix.burger.api.bean.configuration.table.field;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class FineBusinessField implements Bean {
	/**
	 * 唯一Id
	 */
	private String id;
	/**
	 * 字段名称
	 */
	private String name;
	/**
	 * 字段类型
	 */
	private int type;
	/**
	 * 字段长度
	 */
	private int size;

	/**
	 * 是否启用 【true:启用,false:不启用】
	 */
	private boolean enable;
	/**
	 * 是否可用   【true：可用；false：不可用】
	 */
	private boolean usable;

	/*
	* 字段在数据库中英文名
	* */
	private String transferName;
	/**
	 * 字段分组
	 */
	private int fieldGroupType;

	public FineBusinessField() {
	}

	/**
	 * Sets every attribute exactly as given. The other constructors and clone all route through
	 * here.
	 */
	public FineBusinessField(String id, String name, int type, int size, boolean enable, boolean usable, String transferName, int fieldGroupType) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.size = size;
		this.enable = enable;
		this.usable = usable;
		this.transferName = transferName;
		this.fieldGroupType = fieldGroupType;
	}

	/**
	 * Same as the full constructor with fieldGroupType fixed at 0.
	 */
	public FineBusinessField(String fieldId, String fieldName, int fieldType, int fieldSize, boolean enable, boolean usable, String transferName) {
		this(fieldId, fieldName, fieldType, fieldSize, enable, usable, transferName, 0);
	}

	/**
	 * Minimal form that defaults to size 1, enabled, not usable and group 0. For example, new
	 * FineBusinessField("f1", "Amount", t, "amount") yields size 1, enable true, usable false and
	 * fieldGroupType 0.
	 */
	public FineBusinessField(String fieldId, String fieldName, int fieldType, String transferName) {
		this(fieldId, fieldName, fieldType, 1, true, false, transferName, 0);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isUsable() {
		return usable;
	}

	public void setUsable(boolean usable) {
		this.usable = usable;
	}

	public String getTransferName() {
		return transferName;
	}

	public void setTransferName(String transferName) {
		this.transferName = transferName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFieldGroupType() {
		return fieldGroupType;
	}

	public void setFieldGroupType(int group) {
		this.fieldGroupType = group;
	}

	/**
	 * Compares all eight attributes, primitives first. FineAnalysisBusinessField calls this method
	 * and then compares its own four strings.
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof FineBusinessField)
				&& AssistUtils.equals(type, ((FineBusinessField) o).type)
				&& AssistUtils.equals(size, ((FineBusinessField) o).size)
				&& AssistUtils.equals(enable, ((FineBusinessField) o).enable)
				&& AssistUtils.equals(usable, ((FineBusinessField) o).usable)
				&& AssistUtils.equals(fieldGroupType, ((FineBusinessField) o).fieldGroupType)
				&& AssistUtils.equals(id, ((FineBusinessField) o).id)
				&& AssistUtils.equals(name, ((FineBusinessField) o).name)
				&& AssistUtils.equals(transferName, ((FineBusinessField) o).transferName);
	}

	/**
	 * Hashes the same eight attributes that equals compares, so equal beans get equal hashes.
	 */
	@Override
	public int hashCode() {
		return AssistUtils.hashCode(id, name, type, size, enable, usable, transferName, fieldGroupType);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}

	/**
	 * Primitives are copied and strings shared. A subclass must override this to keep its own
	 * fields, as FineAnalysisBusinessField does.
	 */
	@Override
	public FineBusinessField clone() {
		return new FineBusinessField(id, name, type, size, enable, usable, transferName, fieldGroupType);
	}

}
