/*
 * java.sql.Time specialization of the dictionary compressor; a null returned for a row goes to
 * slot 0, and times sort by their natural order.
 */
package com.solberix.spider.common.compress;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.spider.common.struct.columnar.TimeDicColumnar;

import java.sql.Time;

public class TimeDicCompressOperation extends AbstractObjectOperation<Time> {
    private Time[] values;
    @Override
    protected Time getKey(Columnar columnar, int row) {
        return columnar.getTime(row);
    }

    @Override
    protected void initDic(int size) {
        values = new Time[size];
    }

    @Override
    protected void setDicValue(int index, Time key) {
        values[index] = key;
    }

    @Override
    protected DicColumnar getColumnar(int[] indexArray) {
        return TimeDicColumnar.create(values, indexArray);
    }

    @Override
    protected void setFirstNull() {
        // Slot 0 is set to null explicitly so it stands for the null rows.
        values[0] = null;
    }
}
