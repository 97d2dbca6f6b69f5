/*
 * Decodes a row-mark column from an input stream. A header gives the row count and the deleted
 * count, and a bitmap follows only when rows were deleted. Each row reads as 1 when its bit is
 * set, or as 1 for every row when there is no bitmap. The same bitmap feeds both the group value
 * index and getMarkBytes.
 */
package com.solberix.spider.zcube.column.seq;

import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.spider.db.mark.FlagsUtil;
import com.solberix.utils.CompareUtils;

import java.io.IOException;
import java.util.function.Function;

public class MarkSeqColReadService extends AbsSeqColReadService<Integer> implements MarkReadService {
    private byte[] markBytes;
    private int rowSize;
    private int deletedCount;
    /**
     * Chosen once in the constructor, so per-row reads skip the deleted-count check.
     */
    private Function<Integer,Integer> getMarkIntFunction;

    public MarkSeqColReadService(Input valueReader) {
        super(null, valueReader);
        try {
            // The first header byte is read and discarded, and the two ints must follow in this
            // order.
            valueReader.readByte();
            rowSize = valueReader.readInt();
            deletedCount = valueReader.readInt();
            if (deletedCount > 0) {
                // One bit per row, rounded up: 20 rows need 3 bytes.
                int size = (int)Math.ceil(rowSize / (double)8);
                markBytes = new byte[size];
                valueReader.readBytes(markBytes);
                // Row 13 reads byte 13 >> 3 = 1, masked with the flag FlagsUtil.byteFlag gives for
                // position 5.
                getMarkIntFunction = row -> (markBytes[row >> 3] & FlagsUtil.byteFlag(row % 8)) != 0 ? 1 : 0;
            } else {
                getMarkIntFunction = row -> 1;
            }
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    @Override
    public int getIntDetailValue(int row) {
        return getMarkIntFunction.apply(row);
    }

    @Override
    public Integer getDetailValue(int row) {
        return getIntDetailValue(row);
    }

    @Override
    public boolean isDetailValueNull(int row) {
        return false;
    }

    @Override
    public int getRowCount(){
        return rowSize;
    }


    @Override
    public int compare(int row1, int row2) {
        return CompareUtils.compareInt(getIntDetailValue(row1), getIntDetailValue(row2));
    }

    @Override
    public GroupValueIndex getGVI() {
        // Only rows whose bit is set enter the index; with no deletions every row is included.
        if(deletedCount > 0) {
            GroupValueIndex gvi = GVIFactory.createEmpty();
            for (int row = 0; row < rowSize; row++) {
                if ((markBytes[row >> 3] & FlagsUtil.byteFlag(row % 8)) != 0) {
                    gvi.add(row);
                }
            }
            return gvi;
        } else {
            return GVIFactory.createFull(rowSize);
        }
    }

    @Override
    public int getDeletedCount() {
        return deletedCount;
    }

    @Override
    public byte[] getMarkBytes() {
        // With no stored bitmap, this builds an all-set bitmap of ceil(rowSize / 8) bytes on each
        // call and keeps it in markBytes.
        if (deletedCount == 0) {
            int markByteCount = (int)Math.ceil(rowSize/(double)8);
            markBytes = new byte[markByteCount];
            for (int i = 0; i < markByteCount; i ++) {
                markBytes[i] = (byte)255;
            }
        }
        return markBytes;
    }
}
