/*
 * Callback for breakTraversal; count() is read once, before the walk begins.
 */
package com.solberix.base.gvi;

/**
 * 可中断的遍历: 处理完count()行后停止
 */
public interface RowBreakAction {

    /**
     * @return 最多处理的行数
     */
    int count();

    void actionPerform(int row);
}
