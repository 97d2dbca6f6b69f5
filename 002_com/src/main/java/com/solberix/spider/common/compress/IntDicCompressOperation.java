/*
 * Int specialization of the dictionary compressor, storing the keys in a primitive int array.
 */
package com.solberix.spider.common.compress;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Constants;
import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.spider.common.struct.columnar.IntDicColumnar;
import com.solberix.utils.data.NullUtils;

public class IntDicCompressOperation extends AbstractObjectOperation<Integer> {
    private int[] values;

    @Override
    protected Integer getKey(Columnar columnar, int row) {
        // A value that NullUtils reports as null becomes Java null, so those rows share slot 0
        // instead of getting a map entry.
        int v = columnar.getInt(row);
        return NullUtils.isNull(v) ? null : v;
    }

    @Override
    protected void initDic(int size) {
        values = new int[size];
    }

    @Override
    protected void setDicValue(int index, Integer key) {
        // Unboxing cannot meet null here, since null keys never enter the map.
        values[index] = key;
    }

    @Override
    protected DicColumnar getColumnar(int[] indexArray) {
        return IntDicColumnar.create(values, indexArray);
    }

    // int null marker
    @Override
    protected void setFirstNull() {
        values[0] = Constants.Null.INT;
    }
}
