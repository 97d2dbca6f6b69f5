/*
 * Reads a column whose cells hold row numbers into a separate detail column, so every value is
 * fetched from that detail column. A group-index file of 4-byte ints maps each group index to a
 * dictionary index, and the bitmap reader supplies each group's row bitmap. When the detail
 * dictionary's first group holds a real value, dictionary index 0 is reserved for null and every
 * detail group shifts up by one. The constructor sets that shift, sizes the group count, registers
 * every input on the closer and then preloads the typed value cache through the subclass hook
 * getCacheValueByDicIndex.
 */
package com.solberix.spider.zcube.column.dic.rowindex.singlesection;

import com.carrotsearch.hppc.IntObjectHashMap;
import com.carrotsearch.hppc.IntObjectMap;
import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.constant.Type;
import com.solberix.exception.DSExecutionException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.spider.common.helper.FileDataHelper;
import com.solberix.spider.zcube.column.dic.AbsDicColReadService;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;

public abstract class AbstractDicRowIndexColReadService<T, V> extends AbsDicColReadService<T> {
    protected Input rowIndexGroupIndexInput;
    protected ColReadService detailColReadService;
    protected ColReadService rowIndexColReadService;
    protected boolean dicExpandNull;
    protected int dicExpandOffset;
    protected IntObjectMap<V> keys;

    public AbstractDicRowIndexColReadService(ColumnMeta columnMeta, DefaultBitmapReader roaringInput, Input rowIndexGroupIndexInput, ColReadService detailColReadService, ColReadService rowIndexColReadService) {
        super(columnMeta, roaringInput);
        this.detailColReadService = detailColReadService;
        // The null slot is added only when detail group 0 is not null and the type is not Bool.
        // For example, if detail group 0 is "a", then "a" gets dictionary index 1 and index 0
        // means null.
        dicExpandNull = !NullUtils.isNull(this.detailColReadService.getGroupValue(0)) && this.detailColReadService.getType() != Type.Bool;
        dicExpandOffset = dicExpandNull ? 1 : 0;
        this.rowIndexColReadService = rowIndexColReadService;
        this.rowIndexGroupIndexInput = rowIndexGroupIndexInput;
        if (rowIndexGroupIndexInput != null) {
            closer.register(rowIndexGroupIndexInput);
        }
        // Each entry is a 4-byte int, so a 40-byte file gives 10 groups. With no file, keySize is
        // Integer.MAX_VALUE, which exceeds the cache limit, so canGroupCache ends up false.
        keySize = rowIndexGroupIndexInput != null ? (int) (rowIndexGroupIndexInput.getLength() >> 2) : Integer.MAX_VALUE;
        canGroupCache = keySize > 0 && keySize <= MAX_LOAD_KEY_SIZE;
        closer.register(detailColReadService);
        closer.register(this.rowIndexColReadService);
        // This runs inside the superclass constructor. The subclass hook may therefore rely only
        // on the fields assigned above, and never on subclass fields.
        initKeysCache();
    }

    protected void initKeysCache() {
        if (canGroupCache && rowIndexGroupIndexInput != null) {
            keys = new IntObjectHashMap(keySize);
            int dicIndex = 0;
            try {
                while (dicIndex < keySize) {
                    // The int stored at slot dicIndex is the same value getDicIndexByGroupIndex
                    // returns for that slot. The map is therefore keyed by dictionary index, which
                    // matches the keys.get calls in the subclasses' ...ByDicIndex methods.
                    int groupIndex = rowIndexGroupIndexInput.readInt(((long) dicIndex) << 2);
                    keys.put(groupIndex, getCacheValueByDicIndex(groupIndex));
                    dicIndex++;
                }
            } catch (Exception e) {
                // On any read failure the partly filled map is discarded, so subclasses fall back
                // to uncached lookups instead of returning an incomplete set.
                keys = null;
                FineLoggerFactory.getLogger().info("init key error...", e);
            }
        }
    }

    protected abstract V getCacheValueByDicIndex(int index);

    /**
     * Left empty because keys are loaded by initKeysCache from the constructor.
     */
    @Override
    protected void initKeys() {

    }

    @Override
    public int getGroupIndexByRow(int rowIndex) {
        int dicIndex = getDicIndexByRow(rowIndex);
        return getGroupIndexByDicIndex(dicIndex);
    }

    @Override
    public int getDicIndexByRow(int rowIndex) {
        // The cell in this column is a row number into the detail column. A null cell maps
        // straight to dictionary index 0.
        long detailColumnSectionRowValue = getDetailColumnSectionRowValue(rowIndex);
        if (NullUtils.isNull(detailColumnSectionRowValue)) {
            return 0;
        }
        int groupIndex = detailColReadService.getGroupIndexByRow(getRowBySectionRowValueForSinglePartition(detailColumnSectionRowValue));
        // Applies the null-slot shift. For example, a row pointing at detail row 7, whose detail
        // group is 3, gets dictionary index 4 when dicExpandNull is set.
        return groupIndex + dicExpandOffset;
    }

    @Override
    public int getDicIndexByGroupIndex(int groupIndex) {
        try {
            return rowIndexGroupIndexInput.readInt(((long) groupIndex) << 2);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("Error while readDicIndex", e);
            throw new DSExecutionException(e);
        }
    }

    @Override
    public int getGroupIndexByDicIndex(int dicIndex) {
        try {
            // This is the reverse of getDicIndexByGroupIndex. Because it binary-searches the file,
            // the stored dictionary indexes must be in ascending order.
            return FileDataHelper.findIndexBinarySearch(rowIndexGroupIndexInput, dicIndex);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("Error while readDicIndex", e);
            throw new DSExecutionException(e);
        }

    }

    protected long getDetailColumnSectionRowValue(int rowIndexColRow) {
        return rowIndexColReadService.getLongDetailValue(rowIndexColRow);
    }

    @Override
    public boolean isDetailValueNull(int row) {
        long rightRow = getDetailColumnSectionRowValue(row);
        if (NullUtils.isNull(rightRow)) {
            return true;
        }
        // A non-null pointer is narrowed to int before the detail column is asked.
        return detailColReadService.isDetailValueNull((int) rightRow);
    }

    @Override
    public GroupValueIndex getGVIByIndex(int groupIndex) {
        try {
            return roaringInput.readBitmapIndex(groupIndex);
        } catch (Exception e) {
            throw new RuntimeException(String.format("read at group index:%d,meta:%s", groupIndex, columnMeta.toString()), EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    @Override
    public Type getType() {
        return detailColReadService.getType();
    }

    @Override
    public boolean hasGroup() {
        return true;
    }

    @Override
    public int getRowCount() {
        return rowIndexColReadService.getRowCount();
    }

    @Override
    public int groupSize() {
        // Equals Integer.MAX_VALUE when no group-index file was given.
        return keySize;
    }

    protected int getRowBySectionRowValueForSinglePartition(long rowSectionRowValue) {
        return (int) rowSectionRowValue;
    }
}
