/*
 * java.sql.Date specialization of the dictionary compressor; a null returned for a row goes to the
 * null slot, and dates sort chronologically through the TreeMap.
 */
package com.solberix.spider.common.compress;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.spider.common.struct.columnar.DateDicColumnar;
import com.solberix.spider.common.struct.columnar.DicColumnar;

import java.sql.Date;

public class DateDicCompressOperation extends AbstractObjectOperation<Date> {
    private Date[] values;
    @Override
    protected Date getKey(Columnar columnar, int row) {
        return columnar.getDate(row);
    }

    @Override
    protected void initDic(int size) {
        values = new Date[size];
    }

    @Override
    protected void setDicValue(int index, Date key) {
        values[index] = key;
    }

    @Override
    protected DicColumnar getColumnar(int[] indexArray) {
        return DateDicColumnar.create(values, indexArray);
    }

    @Override
    protected void setFirstNull() {
       // Slot 0 is set to null explicitly so it matches the null rows it stands for.
       values[0]=null;
    }
}
