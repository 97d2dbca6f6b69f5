/*
 * Lists the three sort directions a widget can use: ascending, none and descending.
 */
package com.solberix.base.api.widget.sort.type;

public enum WidgetSortType {
    /**
     * 升序
     */
    ASC,
    /**
     * 无排序
     */
    NONE,
    /**
     * 降序
     */
    DESC;
}
