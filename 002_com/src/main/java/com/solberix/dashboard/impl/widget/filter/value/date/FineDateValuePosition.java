package com.solberix.dashboard.impl.widget.filter.value.date;

/**
 * 日期偏移位置
 */
public enum FineDateValuePosition {
    //开头
    BEGIN,
    //当前
    CURRENT,
    //最后
    END,
    //没有
    NONE,
}
