package com.solberix.dashboard.api.bean.chart.format;

/**
 * Holds number and date formatting settings for a chart series. It has no logic, only getters and
 * setters. The int settings default to 0, the unit to an empty string and the date flag to false.
 */
public class FormatDef {
	/**
	 * 单位说明，可以为空
	 */
	private String unit = "";
	/**
	 * 数字格式样式
	 */
	private int formatStyle;
	/**
	 * 小数位数设置
	 */
	private int formatDecimal;
	/**
	 * 数量级
	 */
	private int numLevel;
	/**
	 * 是否显示千分位分隔符
	 */
	private boolean numSeparators;
	/**
	 * 表示该序列是否为日期
	 */
	private boolean date = false;
	/**
	 * 序列所属的组
	 */
	private int group;
	/**
	 * 日期的格式化类型
	 */
	private int dateFormatType;

	public String getUnit() {
		return unit;
	}

	/**
	 * Any value is stored as given, including null, which replaces the empty-string default.
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getFormatStyle() {
		return formatStyle;
	}

	public void setFormatStyle(int formatStyle) {
		this.formatStyle = formatStyle;
	}

	public int getFormatDecimal() {
		return formatDecimal;
	}

	public void setFormatDecimal(int formatDecimal) {
		this.formatDecimal = formatDecimal;
	}

	public int getNumLevel() {
		return numLevel;
	}

	/**
	 * The level is stored as a plain int with no range check.
	 */
	public void setNumLevel(int numLevel) {
		this.numLevel = numLevel;
	}

	public boolean isNumSeparators() {
		return numSeparators;
	}

	public void setNumSeparators(boolean numSeparators) {
		this.numSeparators = numSeparators;
	}

	public boolean isDate() {
		return date;
	}

	public void setDate(boolean date) {
		this.date = date;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public int getDateFormatType() {
		return dateFormatType;
	}

	public void setDateFormatType(int dateFormatType) {
		this.dateFormatType = dateFormatType;
	}
}
