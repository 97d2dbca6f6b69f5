/*
 * Concatenates the given columnars into a single int columnar, reading each with getInt from index
 * 0 up to its size, so the rows of earlier inputs come first in the result.
 */
package com.solberix.spider.common.merge.seq;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.base.list.IntList;
import com.solberix.spider.common.merge.MergeOperation;
import com.solberix.spider.common.struct.columnar.IntColumnar;

import java.util.List;

public class IntSeqMergeOperation implements MergeOperation {
    @Override
    public Columnar merge(List<? extends Columnar> columnars) {
        // Summing first gives the exact number of values the second loop adds, which is used as
        // the list capacity.
        int size = 0;
        for (Columnar columnar : columnars) {
            size += columnar.getSize();
        }
        IntList list = new IntList(size);
        for (Columnar columnar : columnars) {
            for (int i = 0; i < columnar.getSize(); i++) {
                list.add(columnar.getInt(i));
            }
        }
        return IntColumnar.create(list);
    }
}
