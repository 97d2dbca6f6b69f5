package com.solberix.dashboard.impl.widget.filter.value.date;

/**
 * 日期型过滤条件的值
 */
public interface FineDateValue {

    <T> T accept(FineDateValueVisitor<T> visitor);
}
