/*
 * String specialization of the dictionary compressor; it orders and merges keys with the
 * comparator from ComparatorConfig instead of natural String order.
 */
package com.solberix.spider.common.compress;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.base.list.IntList;
import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.spider.common.struct.columnar.StringDicColumnar;
import com.solberix.spider.config.ComparatorConfig;

import java.util.TreeMap;

public class StringDicCompressOperation extends AbstractObjectOperation<String> {
    private String[] values;

    @Override
    protected TreeMap<String, IntList> createMap() {
        // Strings that the comparator judges equal share one entry, and the TreeMap keeps the
        // first of them as the key, so that spelling goes into the dictionary.
        return new TreeMap<>(ComparatorConfig.INSTANCE.getComparator());
    }

    @Override
    protected String getKey(Columnar columnar, int row) {
        return columnar.getString(row);
    }

    @Override
    protected void initDic(int size) {
        values = new String[size];
    }

    @Override
    protected void setDicValue(int index, String key) {
        values[index] = key;
    }

    @Override
    protected DicColumnar getColumnar(int[] indexArray) {
        return StringDicColumnar.create(values, indexArray);
    }

    @Override
    protected void setFirstNull() {
        values[0] = null;
    }
}
