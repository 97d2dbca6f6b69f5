/*
 * Double specialization of the dictionary compressor, storing the keys in a primitive array.
 */
package com.solberix.spider.common.compress;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.spider.common.struct.columnar.DoubleDicColumnar;
import com.solberix.utils.data.NullUtils;

public class DoubleDicCompressOperation extends AbstractObjectOperation<Double> {
    private double[] values;

    @Override
    protected Double getKey(Columnar columnar, int row) {
        // The NullUtils double null marker becomes Java null, so those rows go to slot 0 instead
        // of into the map.
        double v = columnar.getDouble(row);
        return NullUtils.isNull(v) ? null : v;
    }

    @Override
    protected void initDic(int size) {
        values = new double[size];
    }

    @Override
    protected void setDicValue(int index, Double key) {
        values[index] = key;
    }

    @Override
    protected DicColumnar getColumnar(int[] indexArray) {
        return DoubleDicColumnar.create(values, indexArray);
    }

    @Override
    protected void setFirstNull() {
        // The null slot holds the lowest finite double, so it is no greater than any finite key
        // after it.
        values[0] = -Double.MAX_VALUE;
    }
}
