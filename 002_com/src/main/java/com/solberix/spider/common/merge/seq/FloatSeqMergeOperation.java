/*
 * Copies every value of the given columnars, in list order and then index order, into one float
 * columnar via getFloat, so each input must answer getFloat for every index below its size.
 */
package com.solberix.spider.common.merge.seq;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.base.list.FloatList;
import com.solberix.spider.common.merge.MergeOperation;
import com.solberix.spider.common.struct.columnar.FloatColumnar;

import java.util.List;

public class FloatSeqMergeOperation implements MergeOperation {
    @Override
    public Columnar merge(List<? extends Columnar> columnars) {
        // The sizes are summed first only to presize the float list; the second loop does the
        // actual copying.
        int size = 0;
        for (Columnar columnar : columnars) {
            size += columnar.getSize();
        }
        FloatList list = new FloatList(size);
        for (Columnar columnar : columnars) {
            for (int i = 0; i < columnar.getSize(); i++) {
                list.add(columnar.getFloat(i));
            }
        }
        return FloatColumnar.create(list);
    }
}
