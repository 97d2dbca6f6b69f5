/*
 * One visit overload per date value kind; each value's accept method picks the matching overload.
 */
package com.solberix.dashboard.impl.widget.filter.value.date;

/**
 * 时间类型过滤的值的访问者
 *
 * @param <T>
 */
public interface FineDateValueVisitor<T> {

    T visit(FineDateDynamicValue dynamicValue);

    T visit(FineDateStaticValue staticValue);

    T visit(FineDateEmptyValue emptyValue);

}
