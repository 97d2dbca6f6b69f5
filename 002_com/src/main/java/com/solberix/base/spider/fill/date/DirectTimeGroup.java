/*
 * Contract for groups: format normalises a value, diff measures distance, and getNext steps by a
 * gap.
 */
package com.solberix.base.spider.fill.date;

/**
 * 时间的维度填充
 */
public interface DirectTimeGroup {

	/**
	 * 可直接获取到差额，用于计算差值
	 */
	long diff(Object start,Object end);
	
	Object getNext(Object o,int gap);
	
	Object format(Object o);
}
