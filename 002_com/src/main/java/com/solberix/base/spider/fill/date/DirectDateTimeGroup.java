/*
 * Abstract base for groups whose values are java.sql.Date: getNext and format return Date, and
 * subclasses supply all three methods.
 */
package com.solberix.base.spider.fill.date;

import java.sql.Date;

/**
 * 非Int型,直接
 */
public abstract class DirectDateTimeGroup implements DirectTimeGroup{
	/**
	 * 可get到各个部分，用于计算差值
	 */
	@Override
	public abstract long diff(Object start,Object end);


	@Override
	public abstract Date getNext(Object o, int gap);

	@Override
	public abstract Date format(Object o);
}
