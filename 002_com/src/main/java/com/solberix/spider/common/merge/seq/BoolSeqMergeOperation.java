/*
 * Concatenates the given columnars into one boolean columnar, reading each input with getBool in
 * list order and then index order, so inputs of sizes 2 and 3 yield five values with the first
 * input's two leading.
 */
package com.solberix.spider.common.merge.seq;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.base.list.BooleanList;
import com.solberix.spider.common.merge.MergeOperation;
import com.solberix.spider.common.struct.columnar.BoolColumnar;

import java.util.List;

public class BoolSeqMergeOperation implements MergeOperation {
    @Override
    public Columnar merge(List<? extends Columnar> columnars) {
        // The first pass only totals the sizes so the list gets its capacity before any value is
        // copied.
        int size = 0;
        for (Columnar columnar : columnars) {
            size += columnar.getSize();
        }
        BooleanList list = new BooleanList(size);
        for (Columnar columnar : columnars) {
            for (int i = 0; i < columnar.getSize(); i++) {
                list.add(columnar.getBool(i));
            }
        }
        return BoolColumnar.create(list);
    }
}
