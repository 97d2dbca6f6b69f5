/*
 * Merges the per-slice dictionaries of one column into a single deduplicated dictionary, then
 * rewrites every row's slice-local dictionary index as an index into the merged dictionary, and
 * finally writes the column metadata. merge opens each slice from the flow and returns false as
 * soon as one is not a dictionary slice. Otherwise mergeAndWrite runs a k-way merge over a loser
 * tree; deduplication only compares each winner with the previous one, so each slice must yield
 * its keys in ascending order. Subclasses supply how keys are read, written and typed, plus a
 * limit check. A limit hit triggers failed(), which deletes the dictionary column; release()
 * always runs at the end.
 */
package com.solberix.spider.common.mergewrite.dic;

import com.solberix.base.losertree.DefaultObjectLoserTree;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Output;
import com.solberix.spider.common.mergewrite.MergeWriteOperation;
import com.solberix.spider.common.struct.columnslice.ColumnarSlice;
import com.solberix.spider.common.struct.columnslice.DicColumnarSlice;
import com.solberix.spider.db.table.writer.MassColFlow;
import com.solberix.utils.ByteUtils;
import com.solberix.utils.CloseUtils;
import com.solberix.utils.CompareUtils;

import java.io.IOException;
import java.util.List;

public abstract class AbstractDicMergeWriteOperation implements MergeWriteOperation {
    /**
     * Read once when the class loads; the numeric subclasses apply their key-count limits only
     * when this is true.
     */
    static boolean NUMBER_SET_MAX_KEY_SIZE = ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.NUMBER_SET_DICTIONARY_MAX_KEY_SIZE);
    protected int rowCount;
    protected int sliceCount;
    protected MassColFlow flow;
    protected Output dicOutput;

    public AbstractDicMergeWriteOperation(int rowCount, int sliceCount, MassColFlow flow) {
        this.rowCount = rowCount;
        this.sliceCount = sliceCount;
        this.flow = flow;
    }

    @Override
    public boolean merge() {
        // try-with-resources closes every slice added so far, including after an early return of
        // false or an exception.
        try (ClosableDicSlices slices = new ClosableDicSlices()) {
            for (int sliceIndex = 0; sliceIndex < sliceCount; sliceIndex++) {
                ColumnarSlice slice = flow.openSlice(sliceIndex);
                if (slice instanceof DicColumnarSlice) {
                    slices.add((DicColumnarSlice) slice);
                } else {
                    // A non-dictionary slice was never added to the list, so it has to be closed
                    // here directly.
                    slice.close();
                    return false;
                }
            }
            return mergeAndWrite(slices.getSlices());
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        } finally {
            // Closes the dictionary output on every path; subclasses extend release to close their
            // extra outputs too.
            release();
        }
    }

    protected void initColOutput() {
        dicOutput = flow.createDicCol();
    }

    protected abstract void writeKey(Object key) throws IOException;

    /**
     * Receives the merged index of the key just written, so the check happens after that key is
     * already in the output.
     */
    protected abstract boolean isOutOfMaxKeySize(int key);

    protected void release() {
        CloseUtils.closeSafety(dicOutput);
        dicOutput = null;
    }

    protected void failed() {
        release();
        flow.deleteDicCol();
    }

    /**
     * Returns false only when the limit check stops the merge. In that case the outputs are
     * deleted and no index file or metadata is written.
     */
    private boolean mergeAndWrite(List<DicColumnarSlice> slices) throws IOException {
        initColOutput();
        if (slices.size() == 0) {
            writeEmpty();
            return true;
        }
        // Index of the last key written to the merged dictionary; the final key count is keyIndex
        // + 1.
        int keyIndex = 0;
        int k = slices.size();
        // inputCursor[w] is the position, within slice w's own dictionary, of the key that way w
        // currently has in the tree.
        int[] inputCursor = new int[k];
        int[][] indexOffset = initIndexOffset(slices, k);
        boolean allEmpty = false;
        boolean successInMergeDic = true;
        DefaultObjectLoserTree loserTree = initLoserTree(slices, k);
        int winnerWay = loserTree.getWinnerWay();
        Object winnerKey = loserTree.getWinnerKey();
        // a NaN winner means no slice has any key
        if (winnerKey != null && winnerKey.equals(Float.NaN)) {
            allEmpty = true;
        } else {
            writeKey(winnerKey);
        }
        // The first winner's offset is never set explicitly; it relies on the array default of 0,
        // which equals keyIndex 0.
        Object lastWinnerKey = winnerKey;
        int bottomWaySize = 0;
        // The loop ends after end signals have been fed k times; each pass where the winner's
        // cursor runs past its key count adds one.
        while (bottomWaySize < k) {
            int cursor = inputCursor[winnerWay] + 1;
            if (cursor < slices.get(winnerWay).getKeySize()) {
                loserTree.input(winnerWay, nextKey(slices.get(winnerWay)));
            } else {
                loserTree.inputEndSignal(winnerWay);
                bottomWaySize++;
            }
            // The cursor is stored even when it passes the end, so the check below skips a winner
            // way that has no key left.
            inputCursor[winnerWay] = cursor;
            loserTree.adjust(winnerWay);
            winnerWay = loserTree.getWinnerWay();
            if (inputCursor[winnerWay] < slices.get(winnerWay).getKeySize()) {
                winnerKey = loserTree.getWinnerKey();
                // Equal keys from different slices share one merged index. For slices {1,3} and
                // {3,5}, the output is 1→0, 3→1, 3→1 and 5→2, giving keySize 3.
                if (!CompareUtils.isEqual(winnerKey, lastWinnerKey)) {
                    writeKey(winnerKey);
                    lastWinnerKey = winnerKey;
                    keyIndex++;
                    if (isOutOfMaxKeySize(keyIndex)) {
                        successInMergeDic = false;
                        break;
                    }
                }
                // Maps this way's local dictionary position to its merged index for writeDicIndex.
                indexOffset[winnerWay][inputCursor[winnerWay]] = keyIndex;
            }
        }
        if (successInMergeDic) {
            // With allEmpty nothing was written, so the count is 0 rather than keyIndex + 1.
            int keySize = allEmpty ? 0 : keyIndex + 1;
            writeIndex(slices, k, indexOffset, keySize);
            writeMeta(keySize);
            return true;
        } else {
            failed();
            return false;
        }
    }

    private void writeIndex(List<DicColumnarSlice> streams, int k, int[][] indexOffset, int keySize) throws IOException {
        try (Output indexOutput = flow.createDicColIndex()) {
            writeDicIndex(streams, indexOutput, keySize, k, indexOffset);
        }
    }

    /**
     * Zero slices still leave behind an empty index file and metadata that report 0 keys.
     */
    private void writeEmpty() throws IOException {
        Output indexOutput = flow.createDicColIndex();
        indexOutput.close();
        writeMeta(0);
    }

    private void writeMeta(int keySize) throws IOException {
        try (Output output = flow.createColMeta()) {
            ColumnMetaImpl meta = ColumnMetaImpl.Dic(getType(), rowCount, keySize);
            meta.serialize(output);
        }
    }

    protected abstract Type getType();

    protected abstract Object nextKey(DicColumnarSlice slice) throws IOException;

    /**
     * Each non-empty slice contributes its first key, and each empty slice sends an end signal at
     * once, before the tree is built.
     */
    private DefaultObjectLoserTree initLoserTree(List<DicColumnarSlice> slices, int k) throws IOException {
        DefaultObjectLoserTree loserTree = DefaultObjectLoserTree.create(k);
        for (int i = 0; i < k; i++) {
            DicColumnarSlice slice = slices.get(i);
            if (slice.getKeySize() > 0) {
                loserTree.input(i, nextKey(slice));
            } else {
                loserTree.inputEndSignal(i);
            }
        }
        loserTree.build();
        return loserTree;
    }

    /**
     * One slot for each dictionary key of each slice, filled with merged indexes during the merge.
     */
    private int[][] initIndexOffset(List<DicColumnarSlice> slices, int k) {
        int[][] valueIndexArray = new int[k][];
        for (int i = 0; i < k; i++) {
            valueIndexArray[i] = new int[slices.get(i).getKeySize()];
        }
        return valueIndexArray;
    }


    /**
     * Emits one index per row, slice by slice in list order, translating each slice-local index
     * from nextIndex through valueIndexArray.
     */
    private void writeDicIndex(List<DicColumnarSlice> streams, Output colOutput, int keySize, int k, int[][] valueIndexArray) throws IOException {
        // The width is chosen from the merged key count, so every row index uses 1, 2 or 4 bytes.
        int indexBytes = ByteUtils.getStorageSize(keySize);
        switch (indexBytes) {
            case 1:
                for (int way = 0; way < k; way++) {
                    DicColumnarSlice stream = streams.get(way);
                    for (int row = 0; row < stream.getRowSize(); row++) {
                        colOutput.writeByte(valueIndexArray[way][stream.nextIndex()]);
                    }
                }
                break;
            case 2:
                for (int way = 0; way < k; way++) {
                    DicColumnarSlice stream = streams.get(way);
                    for (int row = 0; row < stream.getRowSize(); row++) {
                        colOutput.writeShort(valueIndexArray[way][stream.nextIndex()]);
                    }
                }
                break;
            case 4:
                for (int way = 0; way < k; way++) {
                    DicColumnarSlice stream = streams.get(way);
                    for (int row = 0; row < stream.getRowSize(); row++) {
                        colOutput.writeInt(valueIndexArray[way][stream.nextIndex()]);
                    }
                }
                break;
        }
    }

}
