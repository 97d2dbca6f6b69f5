/*
 * Builds one timestamp columnar from the given columnars by appending their getTimestamp values in
 * list order and then index order; inputs of sizes 1 and 2 give three rows, the single row of the
 * first input at index 0.
 */
package com.solberix.spider.common.merge.seq;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.spider.common.merge.MergeOperation;
import com.solberix.spider.common.struct.columnar.TimestampColumnar;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class TimestampSeqMergeOperation implements MergeOperation {
    @Override
    public Columnar merge(List<? extends Columnar> columnars) {
        int size = 0;
        for (Columnar columnar : columnars) {
            size += columnar.getSize();
        }
        // The summed size from the first pass sets the capacity, so the second pass fills the list
        // without it having to grow.
        List<Timestamp> list = new ArrayList<Timestamp>(size);
        for (Columnar columnar : columnars) {
            for (int i = 0; i < columnar.getSize(); i++) {
                list.add(columnar.getTimestamp(i));
            }
        }
        return TimestampColumnar.create(list);
    }
}
