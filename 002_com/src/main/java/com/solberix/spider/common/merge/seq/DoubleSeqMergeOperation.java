/*
 * Builds one double columnar holding the values of all given columnars back to back, read with
 * getDouble: inputs of sizes 4, 0 and 1 yield five values, and the empty input adds none.
 */
package com.solberix.spider.common.merge.seq;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.base.list.DoubleList;
import com.solberix.spider.common.merge.MergeOperation;
import com.solberix.spider.common.struct.columnar.DoubleColumnar;

import java.util.List;

public class DoubleSeqMergeOperation implements MergeOperation {
    @Override
    public Columnar merge(List<? extends Columnar> columnars) {
        // The total row count is computed before copying so it can serve as the initial capacity
        // of the target list.
        int size = 0;
        for (Columnar columnar : columnars) {
            size += columnar.getSize();
        }
        DoubleList list = new DoubleList(size);
        for (Columnar columnar : columnars) {
            for (int i = 0; i < columnar.getSize(); i++) {
                list.add(columnar.getDouble(i));
            }
        }
        return DoubleColumnar.create(list);
    }
}
