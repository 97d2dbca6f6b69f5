/*
 * Reads a dictionary-encoded string column. Each group index maps to an int position and an int
 * length, read from two inputs with 4 bytes per group, and together they locate that string's
 * bytes in the dictionary input. The constructor registers both inputs for closing and then loads
 * the keys, caching every decoded string when group caching is allowed. Lookups go through
 * getString, which uses that cache or decodes on demand. Row-level null checks rely on group 0,
 * which is decoded once at construction.
 */
package com.solberix.spider.zcube.column.dic;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.ByteUtils;

import java.io.IOException;

public class StringDicColReadService extends AbsDicColReadService<String> {
    /**
     * Holds each group's start offset into the dictionary bytes, one int per group.
     */
    protected final Input posInput;
    protected final Input lengthInput;
    private String[] keys;
    private boolean noneNull;

    public StringDicColReadService(ColumnMeta columnMeta, Input valueInput, Input posInput,
                                   Input lengthInput, Input indexInput, DefaultBitmapReader roaringInput) {
        super(columnMeta, valueInput, indexInput, roaringInput);
        // Registered so that closing the shared closer also closes these inputs.
        this.posInput = closer.register(posInput);
        this.lengthInput = closer.register(lengthInput);
        // Runs only after both inputs are assigned, because decoding a key reads from them.
        loadKeys();
    }

    private void loadKeys() {
        if (canGroupCache) {
            keys = new String[keySize];
            for (int groupIndex = 0; groupIndex < keySize; groupIndex++) {
                keys[groupIndex] = getStringKey(groupIndex);
            }
        }
        // With no groups there is no entry 0 to read, so noneNull stays false and
        // isDetailValueNull falls back to checking the row's group.
        if (keySize > 0) {
            noneNull = null != getString(0);
        }
    }


    @Override
    protected void initKeys() {

    }

    @Override
    public boolean isDetailValueNull(int row) {
        if (noneNull) {
            return false;
        }
        // group 0 holds the null value
        return getGroupIndexByRow(row) == 0;

    }

    /**
     * Uses the array when loadKeys filled it, and otherwise decodes from the inputs on every call.
     */
    protected String getString(int groupIndex) {
        if (keys != null) {
            return keys[groupIndex];
        }
        return getStringKey(groupIndex);
    }

    protected String getStringKey(int groupIndex) {
        try {
            // Shifting left by 2 multiplies by 4, so group 3 reads its position and length at byte
            // offset 12 of each input.
            int pos = posInput.readInt(groupIndex << 2);
            int length = lengthInput.readInt(groupIndex << 2);
            byte[] r = new byte[length];
            dicReader.readBytes(r, pos);
            return ByteUtils.toString(r);
        } catch (IOException e) {
            throw new RuntimeException(String.format("read at groupIndex:%d", groupIndex),
                    EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    @Override
    public String getGroupValue(int groupIndex) {
        return getString(groupIndex);
    }
}
