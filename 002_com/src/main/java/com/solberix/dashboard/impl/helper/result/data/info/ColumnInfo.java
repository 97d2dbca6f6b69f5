package com.solberix.dashboard.impl.helper.result.data.info;

/**
 * Describes a result column by the id of its widget dimension or target and its data type.
 */
public interface ColumnInfo {
	/**
	 * 列ID
	 *
	 * @return 列ID
	 */
	String getId();

	/**
	 * 数据类型
	 *
	 * @return 类型
	 */
	DimensionDataType getType();
}
