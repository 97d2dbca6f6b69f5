/*
 * Reads a column stored in several sections, where a row-index column holds, for each row, a long
 * that combines a section number and a row inside that section. A row goes through
 * RowNumAnalyzeHelper to reach that section's detail column, and the section's conflict file turns
 * its in-section group index into a global dicIndex. The rowIndexGroupIndex table maps group
 * indexes to dicIndexes in both directions. The groupIndex table maps a dicIndex back to a section
 * and an in-section dicIndex, which typed subclasses use to read group values. Subclasses may
 * cache those values by dicIndex at construction. Every input and service is registered with one
 * Closer that close() releases.
 */
package com.solberix.spider.zcube.column.dic.rowindex.multisection;

import com.carrotsearch.hppc.IntObjectHashMap;
import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.exception.DSExecutionException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.spider.common.exception.MultiSectionRelationReadFileErrorException;
import com.solberix.spider.common.helper.FileDataHelper;
import com.solberix.spider.common.struct.columnstream.related.multi.RowNumAnalyzeHelper;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;
import com.google.common.io.Closer;

import java.io.IOException;
import java.util.Map;

/**
 * 多段字典列的读取服务：行号列中每行存放段号与段内行号的组合值，
 * 通过各段的明细列及冲突文件换算出全局字典索引。
 */
@SuppressWarnings("all")
public abstract class AbstractDicRowIndexMultiSectionsColReadService<T, V> implements ColReadService<T> {
    /**
     * Keyed by section number; each value reads the detail rows and in-section groups of one
     * section, and any one of them supplies the column type.
     */
    protected final Map<Integer, ColReadService> detailColReadServiceMap;

    /**
     * Holds the combined section/row long for every global row, so its row count is this column's
     * row count.
     */
    protected ColReadService rowIndexColReadService;

    /**
     * 8-byte entries indexed by dicIndex, each a packed section number and in-section dicIndex;
     * read through findGroupLocation.
     */
    protected Input groupIndexInput;

    /**
     * 记录了groupIndex到dicIndex的映射关系，每项4字节。
     */
    protected Input rowIndexGroupIndexInput;

    /**
     * Owns every input and service passed in, so close() here closes them all.
     */
    protected Closer closer;

    /**
     * Number of 4-byte entries in the rowIndexGroupIndex table, or Integer.MAX_VALUE when there is
     * no such table.
     */
    protected int groupSize;

    /**
     * One input per section, keyed like detailColReadServiceMap, of 4-byte entries mapping an
     * in-section group index to a global dicIndex.
     */
    private Map<Integer, Input> conflictInputs;

    /**
     * Bitmap source for getGVIByIndex; may be null, which hasGVI reports.
     */
    private DefaultBitmapReader roaringInput;

    /**
     * True only when the group count is positive and no larger than MAX_LOAD_KEY_SIZE, which
     * bounds the value cache built at construction.
     */
    private boolean canGroupCache;
    /**
     * Upper limit on how many dictionary entries may be loaded into the keys cache, read once from
     * client configuration.
     */
    protected static int MAX_LOAD_KEY_SIZE = ClientConfig.INSTANCE.getInt(ClientPropertyKey.COLUMN_MAX_LOAD_DICTIONARY_KEY_SIZE);

    /**
     * dicIndex to group value cache filled at construction; null means lookups go to the files
     * each time.
     */
    protected IntObjectHashMap<V> keys;

    protected Type type;


    /**
     * Builds the column view; detailColReadServices must hold at least one entry, because the type
     * is taken from an arbitrary one with findAny().get().
     */
    public AbstractDicRowIndexMultiSectionsColReadService(Map<Integer, ColReadService> detailColReadServices, ColReadService rowIndexColReadService, Input groupIndexInput, Input rowIndexGroupIndexInput, Map<Integer, Input> conflictInputs, DefaultBitmapReader roaringInput) {
        this.detailColReadServiceMap = detailColReadServices;
        this.rowIndexColReadService = rowIndexColReadService;
        this.groupIndexInput = groupIndexInput;
        this.conflictInputs = conflictInputs;
        this.roaringInput = roaringInput;
        closer = Closer.create();
        if (rowIndexGroupIndexInput != null) {
            this.rowIndexGroupIndexInput = rowIndexGroupIndexInput;
            closer.register(rowIndexGroupIndexInput);
        }
        // The group size must be known before canGroupCache is derived, and all inputs must be
        // assigned before initialKeyCache, because the subclass hook reads groupIndexInput and the
        // detail services.
        initialGroupSize();
        // For example a 400-byte table gives 100 groups, cached if the configured limit is at
        // least 100; with no table the size is Integer.MAX_VALUE.
        canGroupCache = groupSize > 0 && groupSize <= MAX_LOAD_KEY_SIZE;
        registerCloser();
        initialKeyCache();
        this.type = detailColReadServices.values().stream().findAny().get().getType();
    }

    /**
     * Walks every group entry, reads its dicIndex and asks the subclass for that value, so the
     * cache holds exactly the dicIndexes present in the table.
     */
    private void initialKeyCache() {
        if (canGroupCache && rowIndexGroupIndexInput != null) {
            keys = new IntObjectHashMap<>(groupSize);
            try {
                for (int i = 0; i < groupSize; i++) {
                    // Entry i starts at byte i * 4; for i = 3 the read is at offset 12.
                    int dicIndex = rowIndexGroupIndexInput.readInt(i << 2);
                    keys.put(dicIndex, getCacheValueByDicIndex(dicIndex));
                }
            } catch (Exception e) {
                // A failure while loading discards the partial cache, so all later lookups fall
                // back to the uncached file reads instead of seeing a half-filled map.
                keys = null;
                FineLoggerFactory.getLogger().info("init key error...", e);
            }
        }
    }

    /**
     * Called during construction, before subclass constructor bodies run, so overrides may only
     * use state set by this class.
     */
    protected abstract V getCacheValueByDicIndex(int dicIndex);

    protected void initialKeys() {
    }

    /**
     * Registers the per-section inputs and services, the optional bitmap reader, the row-index
     * service and the group index input; Guava's Closer closes them in reverse order of
     * registration.
     */
    private void registerCloser() {
        conflictInputs.values().forEach(closer::register);
        detailColReadServiceMap.values().forEach(closer::register);
        if (roaringInput != null) {
            closer.register(roaringInput);
        }
        closer.register(rowIndexColReadService);
        closer.register(groupIndexInput);
    }

    @Override
    public int getGroupIndexByRow(int row) {
        try {
            return FileDataHelper.findIndexBinarySearch(rowIndexGroupIndexInput, getDicIndexByRow(row));
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("Error while readDicIndex", e);
            throw new DSExecutionException(e);
        }
    }


    @Override
    public int getDicIndexByRow(int row) {
        // 行号列的值由段号和段内行号组合而成
        long sectionRowValue = getSectionRowValue(row);
        // A null combined value maps to dicIndex 0, which the subclasses treat as the null group.
        if (NullUtils.isNull(sectionRowValue)) {
            return 0;
        }
        // 段内明细列的行号
        int detailColumnRow = RowNumAnalyzeHelper.getRow(sectionRowValue);
        // 段号
        int sectionNum = RowNumAnalyzeHelper.getSection(sectionRowValue);
        // Every section number decoded from the row-index column must be a key of both
        // detailColReadServiceMap and conflictInputs.
        ColReadService detailColReadService = detailColReadServiceMap.get(sectionNum);
        // The section's group index selects a 4-byte entry in its conflict file; group index 5
        // reads at byte 20 and yields the global dicIndex.
        try {
            // 段内的分组下标
            int conflictIndex = detailColReadService.getGroupIndexByRow(detailColumnRow);
            // 通过该段的冲突文件换算出全局dicIndex
            return conflictInputs.get(sectionNum).readInt(conflictIndex << 2);
        } catch (IOException e) {
            throw new MultiSectionRelationReadFileErrorException("method getGroupIndexByRow error : read conflictIndex IOException.", e);
        }
    }

    /**
     * Returns the raw combined long of a global row; callers test it with NullUtils before
     * decoding.
     */
    protected long getSectionRowValue(int rowIndexRow) {
        // 读取当前require行的Long值
        return rowIndexColReadService.getLongDetailValue(rowIndexRow);
    }


    @Override
    public int groupSize() {
        return groupSize;
    }

    /**
     * Delegates to the owning section's detail column at the decoded row, returning null when the
     * combined value is null.
     */
    @Override
    public T getDetailValue(int row) {
        long sectionRowValue = getSectionRowValue(row);
        if (NullUtils.isNull(sectionRowValue)) {
            return null;
        }
        int detailColRow = RowNumAnalyzeHelper.getRow(sectionRowValue);
        int sectionNum = RowNumAnalyzeHelper.getSection(sectionRowValue);
        return (T) detailColReadServiceMap.get(sectionNum).getDetailValue(detailColRow);
    }

    @Override
    public int getDicIndexByGroupIndex(int groupIndex) {
        try {
            // Group index g is stored at byte g * 4, so group 10 reads at offset 40.
            return rowIndexGroupIndexInput.readInt(groupIndex << 2);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("Error while getDicIndex by group index");
            throw new DSExecutionException(e);
        }
    }

    @Override
    public int getGroupIndexByDicIndex(int dicIndex) {
        try {
            // Inverse of getDicIndexByGroupIndex: the position found by the search is the group
            // index.
            return FileDataHelper.findIndexBinarySearch(rowIndexGroupIndexInput, dicIndex);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("Error while readDicIndex", e);
            throw new DSExecutionException(e);
        }
    }

    /**
     * The typed primitive accessors in this class all throw; a typed subclass overrides only those
     * that match its value type.
     */
    @Override
    public boolean getBoolDetailValue(int row) {
        throw new UnsupportedOperationException("this is:" + this.getClass().getName() + " can't read boolean detail value");
    }

    @Override
    public int getIntDetailValue(int row) {
        throw new UnsupportedOperationException("this is:" + this.getClass().getName() + " can't read int detail value");
    }

    @Override
    public float getFloatDetailValue(int row) {
        throw new UnsupportedOperationException("this is:" + this.getClass().getName() + " can't read float detail value");
    }

    @Override
    public long getLongDetailValue(int row) {
        throw new UnsupportedOperationException("this is:" + this.getClass().getName() + " can't read long detail value");
    }

    @Override
    public double getDoubleDetailValue(int row) {
        throw new UnsupportedOperationException("this is:" + this.getClass().getName() + " can't read double detail value");
    }

    /**
     * A row is null either when its combined value is null or when the section's detail column
     * reports the decoded row as null.
     */
    @Override
    public boolean isDetailValueNull(int row) {
        long sectionRowValue = getSectionRowValue(row);
        if (NullUtils.isNull(sectionRowValue)) {
            return true;
        }
        int detailColRow = RowNumAnalyzeHelper.getRow(sectionRowValue);
        int sectionNum = RowNumAnalyzeHelper.getSection(sectionRowValue);
        return detailColReadServiceMap.get(sectionNum).isDetailValueNull(detailColRow);
    }

    @Override
    public boolean getBoolGroupValue(int groupIndex) {
        throw new UnsupportedOperationException("this is:" + this.getClass().getName() + " can't read bool group value");
    }

    @Override
    public int getIntGroupValue(int groupIndex) {
        throw new UnsupportedOperationException("this is:" + this.getClass().getName() + " can't read int group value");
    }

    @Override
    public int getIntGroupValueByDicIndex(int dicIndex) {
        throw new UnsupportedOperationException("this is:" + this.getClass().getName() + " can't read int group value by dic index");
    }

    @Override
    public float getFloatGroupValue(int groupIndex) {
        throw new UnsupportedOperationException("this is:" + this.getClass().getName() + " can't read float group value");
    }

    @Override
    public float getFloatGroupValueByDicIndex(int dicIndex) {
        throw new UnsupportedOperationException("this is:" + this.getClass().getName() + " can't read float group value by dic index");
    }

    @Override
    public long getLongGroupValue(int groupIndex) {
        throw new UnsupportedOperationException("this is:" + this.getClass().getName() + " can't read long group value");
    }

    @Override
    public boolean getBoolGroupValueByDicIndex(int dicIndex) {
        throw new UnsupportedOperationException("this is:" + this.getClass().getName() + " can't read bool group value by dic index");
    }

    @Override
    public long getLongGroupValueByDicIndex(int dicIndex) {
        throw new UnsupportedOperationException("this is:" + this.getClass().getName() + " can't read long group value by dic index");
    }

    @Override
    public double getDoubleGroupValue(int groupIndex) {
        throw new UnsupportedOperationException("this is:" + this.getClass().getName() + " can't read double group value");
    }

    @Override
    public double getDoubleGroupValueByDicIndex(int dicIndex) {
        throw new UnsupportedOperationException("this is:" + this.getClass().getName() + " can't read double group value by dic index");
    }

    /**
     * Failures are wrapped with the requested index after passing through the engine exception
     * handler.
     */
    @Override
    public GroupValueIndex getGVIByIndex(int index) {
        try {
            return roaringInput.readBitmapIndex(index);
        } catch (Exception e) {
            throw new RuntimeException(String.format("read at group index:%d", index), EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
    }

    @Override
    public int getRowCount() {
        // Row count comes from the row-index column, not from the sections, because every global
        // row has one combined entry there.
        return rowIndexColReadService.getRowCount();
    }

    @Override
    public boolean hasGroup() {
        return true;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public boolean hasGVI() {
        return roaringInput != null;
    }

    /**
     * Orders two rows by their global group index, so rows with the same value compare as equal.
     */
    @Override
    public int compare(int row1, int row2) {
        return Integer.compare(getGroupIndexByRow(row1), getGroupIndexByRow(row2));
    }


    /**
     * Closes everything registered in the constructor and registerCloser.
     */
    @Override
    public void close() throws IOException {
        closer.close();
    }

    private void initialGroupSize() {
        // Each entry is 4 bytes, so the length shifted right by two is the entry count; without a
        // table the size is Integer.MAX_VALUE so the cache is not built.
        groupSize = rowIndexGroupIndexInput != null ? (int) (rowIndexGroupIndexInput.getLength() >> 2) : Integer.MAX_VALUE;
    }

    // 读取某一明细列冲突文件中记录的分组数
    private long getColConflictGroupSize(PathManager pm, FileSystem fs, String conflictPath, int detailColIndex) {
        // Opens the group-size file derived from the conflict path and column index and reads its
        // first long; try-with-resources closes it on both paths.
        String groupSizePath = pm.spliceGroupSizePath(conflictPath, detailColIndex);
        try (Input groupSizeInput = fs.open(groupSizePath)) {
            return groupSizeInput.readLong();
        } catch (IOException e) {
            throw new MultiSectionRelationReadFileErrorException("get group size error.", e);
        }
    }

    /**
     * 读取dicIndex对应的分组位置（包含段号和段内的dicIndex），每项8字节。
     */
    protected long findGroupLocation(long groupIndex) {
        try {
            // Entries are 8 bytes, so a dicIndex of 7 is read at byte 56.
            return groupIndexInput.readLong(groupIndex << 3);
        } catch (IOException e) {
            throw new MultiSectionRelationReadFileErrorException("findGroupLocation error", e);
        }
    }
}
