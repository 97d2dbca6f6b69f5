/*
 * Merges the given columnars into one long columnar by appending each input's getLong values in
 * order; sizes 3 and 2 give five rows, with rows 3 and 4 coming from the second input.
 */
package com.solberix.spider.common.merge.seq;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.base.list.LongList;
import com.solberix.spider.common.merge.MergeOperation;
import com.solberix.spider.common.struct.columnar.LongColumnar;

import java.util.List;

public class LongSeqMergeOperation implements MergeOperation {
    @Override
    public Columnar merge(List<? extends Columnar> columnars) {
        // The total size is known before any copying, so the long list is created with room for
        // every value.
        int size = 0;
        for (Columnar columnar : columnars) {
            size += columnar.getSize();
        }
        LongList list = new LongList(size);
        for (Columnar columnar : columnars) {
            for (int i = 0; i < columnar.getSize(); i++) {
                list.add(columnar.getLong(i));
            }
        }
        return LongColumnar.create(list);
    }
}
