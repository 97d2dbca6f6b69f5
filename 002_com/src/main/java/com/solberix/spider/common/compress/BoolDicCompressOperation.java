/*
 * Bool specialization of the dictionary compressor; the dictionary is a boolean array that holds
 * false before true under Boolean ordering.
 */
package com.solberix.spider.common.compress;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.spider.common.struct.columnar.BoolDicColumnar;
import com.solberix.spider.common.struct.columnar.DicColumnar;

public class BoolDicCompressOperation extends AbstractObjectOperation<Boolean> {
    private boolean[] values;
    @Override
    protected Boolean getKey(Columnar columnar, int row) {
        return columnar.getBool(row);
    }

    @Override
    protected void initDic(int size) {
        values = new boolean[size];
    }

    @Override
    protected void setDicValue(int index, Boolean key) {
        values[index]= key;
    }

    @Override
    protected DicColumnar getColumnar(int[] indexArray) {
        return BoolDicColumnar.create(values, indexArray);
    }

    /**
     * Writes nothing, so a reserved null slot stays at the array default of false.
     */
    @Override
    protected void setFirstNull() {
    }
}
