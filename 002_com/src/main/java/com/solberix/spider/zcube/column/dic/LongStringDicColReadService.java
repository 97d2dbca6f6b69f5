/*
 * Reads a string dictionary column whose keys are variable-length byte runs. For each group, an
 * 8-byte position in posInput and a 4-byte length in lengthInput locate the key's bytes in the dic
 * reader. ByteUtils.toString then decodes them. This class overrides getStringKey with that lookup
 * and routes getGroupValue through the inherited getString.
 */
package com.solberix.spider.zcube.column.dic;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.ByteUtils;

import java.io.IOException;

public class LongStringDicColReadService extends StringDicColReadService {

    public LongStringDicColReadService(ColumnMeta columnMeta, Input dicReader, Input posInput, Input lengthReader, Input indexInput, DefaultBitmapReader roaringInput) {
        super(columnMeta, dicReader, posInput, lengthReader, indexInput, roaringInput);
    }

    @Override
    public String getGroupValue(int groupIndex) {
        return getString(groupIndex);
    }

    @Override
    protected String getStringKey(int groupIndex) {
        try {
            // For group 2, the position is read at offset 16 and the length at offset 8.
            long pos = posInput.readLong(groupIndex << 3);
            int length = lengthInput.readInt(groupIndex << 2);
            // A length of 0 gives an empty array, which is decoded as it stands.
            byte[] bytes = new byte[length];
            dicReader.readBytes(bytes, pos);
            return ByteUtils.toString(bytes);
        } catch (IOException e) {
            throw new RuntimeException(String.format("read at groupIndex:%d", groupIndex), EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

}
