/*
 * Base for dictionary-encoded column readers, where each row stores a group index into a table of
 * distinct keys. The index reader holds one fixed-width group index per row, the dic reader holds
 * the keys, and an optional bitmap reader gives the rows of each group. Subclasses decode keys in
 * initKeys and getGroupValue. Typed reads here throw unless a subclass overrides them. Every input
 * is registered with one Closer, so close releases them together. When the key count is positive
 * and no larger than the configured limit, the constructor loads all keys into memory. Otherwise
 * subclasses read keys from the dic reader on each call.
 */
package com.solberix.spider.zcube.column.dic;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.exception.DSIllegalStateException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.ByteUtils;
import com.solberix.utils.data.NullUtils;
import com.google.common.io.Closer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public abstract class AbsDicColReadService<T> implements ColReadService<T> {
    /**
     * Upper bound, read once from client config, on how many keys a reader may load into memory.
     */
    protected static int MAX_LOAD_KEY_SIZE = ClientConfig.INSTANCE.getInt(ClientPropertyKey.COLUMN_MAX_LOAD_DICTIONARY_KEY_SIZE);
    protected final ColumnMeta columnMeta;
    protected final Input dicReader;
    private final Input indexReader;
    protected DefaultBitmapReader roaringInput;
    protected Closer closer;
    protected int keySize;
    /**
     * Byte width of one stored group index, derived from the key count. getGroupIndexByRow handles
     * only widths 1, 2 and 4 and throws for any other.
     */
    private int indexByteSize;
    /**
     * True only when 0 < keySize <= MAX_LOAD_KEY_SIZE. With no keys, or too many, nothing is
     * preloaded.
     */
    protected boolean canGroupCache;

    public AbsDicColReadService(ColumnMeta columnMeta, Input dicReader, Input indexReader, DefaultBitmapReader roaringInput) {
        super();
        this.columnMeta = columnMeta;
        closer = Closer.create();
        this.dicReader = closer.register(dicReader);
        this.indexReader = closer.register(indexReader);
        keySize = columnMeta.getKeySize();
        canGroupCache = keySize > 0 && keySize <= MAX_LOAD_KEY_SIZE;
        indexByteSize = ByteUtils.getStorageSize(keySize);
        if (roaringInput != null) {
            this.roaringInput = closer.register(roaringInput);
        }
        // initKeys runs inside this constructor, before subclass field initializers. Any subclass
        // field it assigns must therefore have no initializer, or that initializer would reset the
        // field after this returns.
        initKeysCache();
    }

    /**
     * Builds a reader with no dic or index input. keySize stays at its default of 0, so
     * canGroupCache is false and initKeys is never called.
     */
    public AbsDicColReadService(ColumnMeta columnMeta, DefaultBitmapReader roaringInput) {
        super();
        this.indexReader = null;
        this.dicReader = null;
        this.columnMeta = columnMeta;
        closer = Closer.create();
        indexByteSize = ByteUtils.getStorageSize(keySize);
        if (roaringInput != null) {
            this.roaringInput = closer.register(roaringInput);
        }
        initKeysCache();
    }

    private void initKeysCache() {
        if (canGroupCache) {
            initKeys();
        }
    }

    protected abstract void initKeys();

    @Override
    public int getGroupIndexByRow(int row) {
        try {
            // each row's group index is stored with a width that depends on the key count
            switch (indexByteSize) {
                case 1: {
                    return indexReader.readByte(row);
                }
                case 2: {
                    // The row number is scaled by the width. At 2 bytes, row 10 reads offset 20.
                    // At 4 bytes, the same row reads offset 40.
                    return indexReader.readShort(row << 1);
                }
                case 4: {
                    return indexReader.readInt(row << 2);
                }
                default: {
                    throw new DSIllegalStateException();
                }
            }
        } catch (IOException e) {
            // The IOException is routed through the engine handler and rethrown unchecked, with
            // the row in the message.
            throw new RuntimeException(String.format("read at row:%d", row), EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }


    @Override
    public int groupSize(){
        return columnMeta.getKeySize();
    }

    /**
     * Returns every group index whose bitmap holds at least one row. It reads one bitmap per key,
     * so it needs roaringInput and costs time linear in the key count.
     */
    public List<Integer> getGroups(){
        List<Integer> groups = new ArrayList<>();
        for (int i = 0; i < groupSize(); i ++){
            if (getGVIByIndex(i).count() != 0){
                groups.add(i);
            }
        }
        return groups;
    }

    @Override
    public T getDetailValue(int row) {
        int groupIndex = getGroupIndexByRow(row);
        return getGroupValue(groupIndex);
    }

    @Override
    public boolean getBoolDetailValue(int row) {
        // Each typed detail and group accessor throws by default. Subclasses override only those
        // that fit their key type.
        throw new UnsupportedOperationException("this is:" + getClass().getName() + " can't read bool detail value");
    }

    @Override
    public int getIntDetailValue(int row) {
        throw new UnsupportedOperationException("this is:" + getClass().getName() + " can't read int detail value");
    }

    @Override
    public float getFloatDetailValue(int row) {
        throw new UnsupportedOperationException("this is:" + getClass().getName() + " can't read float detail value");
    }

    @Override
    public long getLongDetailValue(int row) {
        throw new UnsupportedOperationException("this is:" + getClass().getName() + " can't read long detail value");
    }

    @Override
    public double getDoubleDetailValue(int row) {
        throw new UnsupportedOperationException("this is:" + getClass().getName() + " can't read double detail value");
    }


    @Override
    public boolean isDetailValueNull(int row) {
        // Null detection boxes the decoded value. Primitive subclasses override this to test the
        // primitive directly.
        return NullUtils.isNull(getDetailValue(row));
    }


    @Override
    public boolean getBoolGroupValue(int groupIndex) {
        throw new UnsupportedOperationException("this is:" + getClass().getName() + " can't read bool group value");
    }

    @Override
    public int getIntGroupValue(int groupIndex) {
        throw new UnsupportedOperationException("this is:" + getClass().getName() + " can't read int group value");
    }

    @Override
    public float getFloatGroupValue(int groupIndex) {
        throw new UnsupportedOperationException("this is:" + getClass().getName() + " can't read float group value");
    }

    @Override
    public long getLongGroupValue(int groupIndex) {
        throw new UnsupportedOperationException("this is:" + getClass().getName() + " can't read long group value");
    }

    @Override
    public double getDoubleGroupValue(int groupIndex) {
        throw new UnsupportedOperationException("this is:" + getClass().getName() + " can't read double group value");
    }

    @Override
    public GroupValueIndex getGVIByIndex(int groupIndex) {
        try {
            // Reads the row bitmap for one group. roaringInput is set only when a bitmap reader
            // was supplied, which hasGVI reports.
            return roaringInput.readBitmapIndex(groupIndex);
        } catch (Exception e) {
            throw new RuntimeException(String.format("read at group index:%d,meta:%s", groupIndex, columnMeta.toString()), EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }


    @Override
    public int getRowCount() {
        return columnMeta.getRowSize();
    }

    @Override
    public boolean hasGroup() {
        return true;
    }

    @Override
    public Type getType() {
        return columnMeta.getType();
    }

    @Override
    public void close() throws IOException {
        closer.close();
    }


    @Override
    public boolean hasGVI() {
        return roaringInput != null;
    }


    @Override
    public int compare(int row1, int row2) {
        // Rows are ordered by stored group index, not by decoded key value.
        return Integer.compare(getGroupIndexByRow(row1), getGroupIndexByRow(row2));
    }
}
