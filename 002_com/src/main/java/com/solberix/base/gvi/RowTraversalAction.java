/*
 * Callback that traversal calls once for every row the index holds.
 */
package com.solberix.base.gvi;

/**
 * 遍历索引时对每个行号执行的动作
 */
public interface RowTraversalAction {

    void actionPerform(int row);
}
