/*
 * Joins the given columnars end to end into one time columnar, taking each value with getTime, so
 * the result holds the first input's rows followed by those of each later input.
 */
package com.solberix.spider.common.merge.seq;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.spider.common.merge.MergeOperation;
import com.solberix.spider.common.struct.columnar.TimeColumnar;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

public class TimeSeqMergeOperation implements MergeOperation {
    @Override
    public Columnar merge(List<? extends Columnar> columnars) {
        int size = 0;
        for (Columnar columnar : columnars) {
            size += columnar.getSize();
        }
        // The capacity comes from the first pass; adding exactly that many values leaves the
        // ArrayList without any need to grow.
        List<Time> list = new ArrayList<Time>(size);
        for (Columnar columnar : columnars) {
            for (int i = 0; i < columnar.getSize(); i++) {
                list.add(columnar.getTime(i));
            }
        }
        return TimeColumnar.create(list);
    }
}
