/*
 * Gives the constant step length that fixed-interval diff divides by and getNext multiplies by.
 */
package com.solberix.base.spider.fill.date;

public interface DirectFixedIntervalTimeGroup {

	/**
	 * 返回间隔的毫秒数
	 */
	long getIntervalMills();
}
