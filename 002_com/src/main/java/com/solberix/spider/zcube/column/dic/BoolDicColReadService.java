/*
 * Reads a boolean dictionary column. Each key is one bool read at its group index from the dic
 * reader. Keys are cached in an array when the base class allows it and read on every call
 * otherwise. Detail and group reads both resolve through getBool, and no row is ever reported
 * null.
 */
package com.solberix.spider.zcube.column.dic;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.spider.zcube.index.DefaultBitmapReader;

import java.io.IOException;

public class BoolDicColReadService extends AbsDicColReadService<Boolean> {
    private boolean[] keys;

    public BoolDicColReadService(ColumnMeta columnMeta, Input keyReader, Input indexReader, DefaultBitmapReader roaringInput) {
        super(columnMeta, keyReader, indexReader, roaringInput);
    }

    @Override
    protected void initKeys() {
        keys = new boolean[keySize];
        int groupIndex = 0;
        try {
            for (; groupIndex < keySize; groupIndex++) {
                // Bool keys are addressed by group index with no scaling, unlike the 4- and 8-byte
                // key readers.
                keys[groupIndex] = dicReader.readBool(groupIndex);
            }
        } catch (IOException e) {
            throw new RuntimeException(String.format("read at groupIndex:%d", groupIndex), EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    private boolean getBool(int groupIndex) {
        // keys stays null when the base class chose not to preload, so each read then goes to the
        // dic reader.
        if (keys != null) {
            return keys[groupIndex];
        } else {
            try {
                return dicReader.readBool(groupIndex);
            } catch (IOException e) {
                throw new RuntimeException(String.format("read at groupIndex:%d", groupIndex), EngineExceptionHandlerManager.INSTANCE.handle(e));
            }
        }
    }

    @Override
    public Boolean getGroupValue(int groupIndex) {
        // This returns a boxed primitive, so the result is never null. It matches
        // isDetailValueNull always returning false.
        return getBoolGroupValue(groupIndex);
    }

    @Override
    public boolean getBoolDetailValue(int row) {
        int groupIndex = getGroupIndexByRow(row);
        return getBool(groupIndex);
    }

    @Override
    public boolean getBoolGroupValue(int groupIndex) {
        return getBool(groupIndex);
    }

    @Override
    public boolean isDetailValueNull(int row) {
        return false;
    }
}
