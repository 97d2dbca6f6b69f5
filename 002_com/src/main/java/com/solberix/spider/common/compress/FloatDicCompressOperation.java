/*
 * Float specialization of the dictionary compressor, storing the keys in a primitive array.
 */
package com.solberix.spider.common.compress;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.spider.common.struct.columnar.FloatDicColumnar;
import com.solberix.utils.data.NullUtils;

public class FloatDicCompressOperation extends AbstractObjectOperation<Float> {
    private float[] values;

    @Override
    protected Float getKey(Columnar columnar, int row) {
        // The NullUtils float null marker becomes Java null, which routes those rows to slot 0.
        float v = columnar.getFloat(row);
        return NullUtils.isNull(v) ? null : v;
    }

    @Override
    protected void initDic(int size) {
        values = new float[size];
    }

    @Override
    protected void setDicValue(int index, Float key) {
        values[index] = key;
    }

    @Override
    protected DicColumnar getColumnar(int[] indexArray) {
        return FloatDicColumnar.create(values, indexArray);
    }

    @Override
    protected void setFirstNull() {
        // The null slot gets the lowest finite float, so it is no greater than any finite key
        // after it.
        values[0] = -Float.MAX_VALUE;
    }
}
