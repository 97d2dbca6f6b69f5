package com.solberix.dashboard.impl.helper.result.data.info;

/**
 * The data type of a column, as reported by ResultColumnUtils when the column info is built.
 */
public enum DimensionDataType {
	/**
	 * 字符串
	 */
	STRING,
	/**
	 * 数值
	 */
	NUMBER,
	/**
	 * 日期
	 */
	DATE,
	/**
	 * 时间戳
	 */
	TIMESTAMP
}
