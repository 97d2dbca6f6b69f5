/*
 * A set of row numbers that can be intersected, united and complemented without changing the
 * operands; add is the one call that changes an index in place. The serialized form is read back
 * by GVIFactory.create(Input).
 */
package com.solberix.base.gvi;

import com.solberix.io.Output;

import java.io.IOException;

/**
 * 一组行号的索引, 用于过滤与分组
 */
public interface GroupValueIndex {

    /**
     * Changes this index in place; in RoaringGroupValueIndex, adding a row not yet held clears the
     * full flag.
     */
    void add(int row);

    /**
     * @return 两个索引的交集, 不改变本索引
     */
    GroupValueIndex and(GroupValueIndex other);

    /**
     * @return 两个索引的并集, 不改变本索引
     */
    GroupValueIndex or(GroupValueIndex other);

    /**
     * @return 补集: the rows 0 .. rowCount - 1 that this index does not hold; this index is not
     * changed
     */
    GroupValueIndex not(int rowCount);

    /**
     * @return a copy that can be changed without changing this index
     */
    GroupValueIndex clone();

    boolean isEmpty();

    /**
     * @return true when the index was created full, i.e. it holds every row of its row count
     */
    boolean isFull();

    int count();

    GVIType getType();

    boolean contains(int row);

    /**
     * 按行号升序遍历
     */
    void traversal(RowTraversalAction action);

    /**
     * 按行号升序遍历, 处理action.count()行后停止
     */
    void breakTraversal(RowBreakAction action);

    int[] toArray();

    /**
     * The number of bytes serialize writes.
     */
    int serializedSizeInBytes();

    /**
     * Writes the index in the bitmap's portable format, serializedSizeInBytes() bytes one by one.
     */
    void serialize(Output output) throws IOException;
}
