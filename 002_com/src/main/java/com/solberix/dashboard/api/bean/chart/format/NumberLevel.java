package com.solberix.dashboard.api.bean.chart.format;

/**
 * Magnitudes are declared from smallest to largest.
 */
public enum NumberLevel {
	NORMAL, // 无量级
	TEN_THOUSAND, // 万
	MILLION, //百万
	BILLION //十亿
}
