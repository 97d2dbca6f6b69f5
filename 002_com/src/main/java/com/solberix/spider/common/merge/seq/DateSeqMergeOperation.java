/*
 * Joins the given columnars end to end into one date columnar, reading every value with getDate in
 * list order and then index order; an empty list of inputs gives an empty columnar.
 */
package com.solberix.spider.common.merge.seq;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.spider.common.merge.MergeOperation;
import com.solberix.spider.common.struct.columnar.DateColumnar;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class DateSeqMergeOperation implements MergeOperation {
    @Override
    public Columnar merge(List<? extends Columnar> columnars) {
        int size = 0;
        for (Columnar columnar : columnars) {
            size += columnar.getSize();
        }
        // The capacity is the size summed in the first pass, so the ArrayList does not need to
        // grow while the second pass fills it.
        List<Date> list = new ArrayList<Date>(size);
        for (Columnar columnar : columnars) {
            for (int i = 0; i < columnar.getSize(); i++) {
                list.add(columnar.getDate(i));
            }
        }
        return DateColumnar.create(list);
    }
}
