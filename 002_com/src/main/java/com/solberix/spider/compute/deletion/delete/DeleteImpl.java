/*
 * Steps a MarkDeleteWrapper through a fixed number of rows, read once from its read service at
 * construction, and forwards delete, mark name and deleted count to the wrapper's mark output
 * stream.
 */
package com.solberix.spider.compute.deletion.delete;

import com.solberix.exception.DSInterruptedException;
import com.solberix.spider.sparksql.struct.internalRow.column.MarkDeleteWrapper;

public class DeleteImpl implements Delete {
    private final int rowSize;
    /**
     * Stays -1 until the first successful next, so getRow returns -1 before then.
     */
    private int index = -1;
    private MarkDeleteWrapper wrapper;

    public DeleteImpl(MarkDeleteWrapper wrapper) {
        this.wrapper = wrapper;
        this.rowSize = this.wrapper.getCloReadService().getRowCount();
    }

    @Override
    public void delete() {
        wrapper.getMarkOutputStream().deleteMark();
    }

    @Override
    public String getNewMarkName() {
        return wrapper.getMarkOutputStream().getMarkName();
    }

    @Override
    public boolean next() {
        // Thread.interrupted clears the interrupt flag as it checks it, and an interrupted walk
        // ends with an exception rather than false. With rowSize 3, calls return true three times
        // (index 0, 1, 2) and then false.
        if (!Thread.interrupted()) {
            if (index < rowSize - 1) {
                wrapper.next();
                index++;
                return true;
            } else {
                return false;
            }
        } else {
            throw new DSInterruptedException("Delete operation interrupted");
        }
    }

    @Override
    public int countTotalDeleted() {
        return wrapper.getMarkOutputStream().countTotalDeleted();
    }

    @Override
    public int getRow() {
        return index;
    }

}
