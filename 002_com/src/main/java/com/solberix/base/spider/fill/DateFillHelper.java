/*
 * Contract that maps the display positions of one date level to real child positions and supplies
 * values for the gaps.
 */
package com.solberix.base.spider.fill;

public interface DateFillHelper {
	//获取该数字应该补哪个下标的位置
	int getIndex(Object number);

	//获取应该有多长
	int getSize();

	//是否套住真实下标
	boolean containIndex(int index);

	//获取真实的下标
	int getRealIndex(int index);

	//判断是否是补的数据
	boolean isFillNode(Object value);

	//根据位置来获取填充值
	Object createFillNodeValue(int index);

}
