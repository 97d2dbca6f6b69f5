package com.solberix.common.api.provider;

import com.fr.stable.fun.mark.Mutable;

import java.util.Set;

/**
 * 商业数据表改变监听Provider
 */
public interface TableChangeListenProvider extends Mutable {

	/**
	 * These constants are inherited by every implementation, so changing them affects all
	 * implementers.
	 */
	String XML_TAG = "TableChangeListenProvider";
	int CURRENT_LEVEL = 1;

	/**
	 * 商业数据源表更新事件
	 * @param updateEvent 更新表UID集合
	 */
	void addEvent(Set<String> updateEvent);

	/**
	 * 商业数据源中计算列所有引用的底层表
	 * @param referStrSet 计算列引用表
	 */
	void updateEvent(Set<String> referStrSet);
}
