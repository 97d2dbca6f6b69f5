/*
 * Concatenates the given columnars into one string columnar, reading values with getString in list
 * order and index order; an input list that is empty or holds only empty columnars yields an empty
 * columnar.
 */
package com.solberix.spider.common.merge.seq;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.spider.common.merge.MergeOperation;
import com.solberix.spider.common.struct.columnar.StringColumnar;

import java.util.ArrayList;
import java.util.List;

public class StringSeqMergeOperation implements MergeOperation {
    @Override
    public Columnar merge(List<? extends Columnar> columnars) {
        int size = 0;
        for (Columnar columnar : columnars) {
            size += columnar.getSize();
        }
        // The ArrayList is created with the summed size, so it does not need to grow while the
        // second pass adds the values.
        List<String> list = new ArrayList<String>(size);
        for (Columnar columnar : columnars) {
            for (int i = 0; i < columnar.getSize(); i++) {
                list.add(columnar.getString(i));
            }
        }
        return StringColumnar.create(list);
    }
}
