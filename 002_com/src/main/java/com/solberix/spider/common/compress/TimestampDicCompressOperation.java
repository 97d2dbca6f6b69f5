/*
 * java.sql.Timestamp specialization of the dictionary compressor; a null returned for a row goes
 * to slot 0, and timestamps sort by their natural order in the TreeMap.
 */
package com.solberix.spider.common.compress;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.spider.common.struct.columnar.TimestampDicColumnar;

import java.sql.Timestamp;

public class TimestampDicCompressOperation extends AbstractObjectOperation<Timestamp> {
    private Timestamp[] values;
    @Override
    protected Timestamp getKey(Columnar columnar, int row) {
        return columnar.getTimestamp(row);
    }

    @Override
    protected void initDic(int size) {
        values = new Timestamp[size];
    }

    @Override
    protected void setDicValue(int index, Timestamp key) {
        values[index] = key;
    }

    @Override
    protected DicColumnar getColumnar(int[] indexArray) {
        return TimestampDicColumnar.create(values, indexArray);
    }

    @Override
    protected void setFirstNull() {
        // Slot 0 is set to null explicitly so it stands for the null rows.
        values[0] = null;
    }
}
