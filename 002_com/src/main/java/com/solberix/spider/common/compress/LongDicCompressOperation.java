/*
 * Long specialization of the dictionary compressor, storing the keys in a primitive long array.
 */
package com.solberix.spider.common.compress;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Constants;
import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.spider.common.struct.columnar.LongDicColumnar;
import com.solberix.utils.data.NullUtils;

public class LongDicCompressOperation extends AbstractObjectOperation<Long> {
    private long[] values;

    @Override
    protected Long getKey(Columnar columnar, int row) {
        // A value that NullUtils reports as null becomes Java null, so those rows share slot 0
        // instead of getting a map entry.
        long v = columnar.getLong(row);
        return NullUtils.isNull(v) ? null : v;
    }

    @Override
    protected void initDic(int size) {
        values = new long[size];
    }

    @Override
    protected void setDicValue(int index, Long key) {
        // Unboxing cannot meet null here, since null keys never enter the map.
        values[index] = key;
    }

    @Override
    protected DicColumnar getColumnar(int[] indexArray) {
        return LongDicColumnar.create(values, indexArray);
    }

    // long null marker
    @Override
    protected void setFirstNull() {
        values[0] = Constants.Null.LONG;
    }
}
