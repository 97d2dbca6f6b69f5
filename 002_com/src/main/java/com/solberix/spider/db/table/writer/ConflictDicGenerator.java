/*
 * Builds a per-table conflict dictionary that gives each distinct group value of a column one
 * global index across all sections. For each column, computeConflict merges every section's group
 * values in ascending order with a loser tree. Each new distinct value adds one long to a group
 * file, the distinct count goes to a group-size file, and each section gets an int file that maps
 * its local group positions to global indexes. Output goes under a dummy path and is renamed onto
 * the real conflict path only when every requested column succeeds, all under a per-table write
 * lock that deleteConflictDic also takes. Date-typed columns also get one dictionary per date
 * function, built by tasks on a shared service and awaited before the column finishes.
 */
package com.solberix.spider.db.table.writer;

import com.solberix.api.model.ColReadService;
import com.solberix.base.concurrent.Fusion;
import com.solberix.base.losertree.DefaultObjectLoserTree;
import com.solberix.constant.Type;
import com.solberix.io.Output;
import com.solberix.spider.common.struct.columnstream.related.multi.RowNumAnalyzeHelper;
import com.solberix.spider.common.task.service.DateExtendConflictDicService;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.section.SectionInfo;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.db.table.rowindex.RowIndexInfo;
import com.solberix.spider.db.table.rowindex.RowIndexReadableTable;
import com.solberix.spider.db.table.writer.date.function.DateFunctionSelector;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.lock.LockFacade;
import com.solberix.spider.lock.common.model.LockPath;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Each instance holds one opened writable and readable table pair. The protected nextKey and
 * isOutOfMaxKeySize are the hooks that subclasses can override.
 */
public class ConflictDicGenerator {
    /**
     * Logged for both the ConflictDicWriteException branch and the generic branch in
     * writeConflictDicAndDealException, so the two failures read the same in the log.
     */
    private static final String CONFLICT_DIC_WRITER_EXCEPTION_MESSAGE = "[Conflict] write Conflict dictionary occurs exception";
    private WritableTable writableTable;
    private ReadableTable readableTable;
    private DB db;
    private FileSystem fs;
    private String tableName;
    private PathManager pathManager;
    /**
     * Collects the date-function tasks submitted by generateDateColConflict. There is one per
     * generator instance, so every column processed by this instance adds to the same one.
     */
    private Fusion<Void> fusion = new Fusion<Void>();

    public ConflictDicGenerator(DB db, String tableName) {
        this.tableName = tableName;
        this.db = db;
        init();
    }

    /**
     * Uses the cache DB from ExecuteContext instead of a caller-supplied DB.
     */
    public ConflictDicGenerator(String tableName) {
        this.tableName = tableName;
        this.db = ExecuteContext.getCacheDB();
        init();
    }

    /**
     * The file system and path manager are both taken from the writable table's platform. Every
     * path built below therefore comes from that platform's path manager.
     */
    private void init() {
        FineLoggerFactory.getLogger().info("[Conflict] init Conflict for table : {}", tableName);
        writableTable = db.openWritableTable(tableName);
        readableTable = db.readTable(tableName);
        fs = writableTable.getPlatform().getFileSystem();
        pathManager = writableTable.getPlatform().getPathManager();
    }

    /**
     * 生成分组字典
     *
     * @return 是否生成成功
     */
    public boolean writeConflictDic() {
        // Stays false unless every column succeeds. The early returns below bypass it but still
        // pass through the finally that unlocks.
        boolean conflictWriteSucceed = false;
        LockFacade conflictDicLockFacade = null;
        try {
            // The lock is taken before the existence check, so two generators for the same table
            // cannot both find the path missing and write the dummy directory together.
            conflictDicLockFacade = getAndLockConflictDic();
            String conflictPath = pathManager.spliceConflictPath(db, tableName);
            String conflictDummyPath = pathManager.spliceDummyConflictPath(db, tableName);
            // An existing conflict path counts as already generated and returns true without
            // checking its content. Otherwise, leftovers in the dummy path from an earlier attempt
            // are removed so they are not renamed in with the new output.
            if (fs.exists(conflictPath)) {
                FineLoggerFactory.getLogger().info("[Conflict] already exist path: {} ,return true", conflictPath);
                return true;
            } else {
                fs.deleteRecursively(conflictDummyPath);
            }
            FineLoggerFactory.getLogger().info("[Conflict] generating conflict dic: {}", tableName);
            List<ColumnInfo> columnList = findAllColumnInfo();
            List<ReadableSection> sectionList = findAllReadableSection();
            // A table with no columns or no sections yields false, not an empty dictionary.
            if (CollectionUtils.isEmpty(columnList) || CollectionUtils.isEmpty(sectionList)) {
                FineLoggerFactory.getLogger().info("[Conflict] column list size : {} , section list size : {}.", columnList.size(), sectionList.size());
                return false;
            }
            List<Boolean> succeedColumnList = new ArrayList<>(columnList.size());
            // Column i is the outer table-level index. It goes to getColumnRandomRead as-is and is
            // mapped to the stored index only for file names, in getInnerColIndex.
            for (int i = 0; i < columnList.size(); i++) {
                List<DicColumnarForMultiSections> sectionsOfOneColumn = new ArrayList<DicColumnarForMultiSections>();
                for (ReadableSection readableSection : sectionList) {
                    SectionInfo sectionInfo = readableSection.getSectionInfo();
                    // One reader per section for this column. writeConflictDicAndDealException
                    // closes them all in its finally.
                    ColReadService colReadService = readableSection.getColumnRandomRead(i);
                    DicColumnarForMultiSections section = new DicColumnarForMultiSections(colReadService, i, sectionInfo, readableSection);
                    sectionsOfOneColumn.add(section);
                }
                boolean succulentColumnSucceed = writeConflictDicAndDealException(sectionsOfOneColumn);
                succeedColumnList.add(succulentColumnSucceed);
            }
            // Example: results true, true, false give false, so the dummy output is not renamed
            // and the real path stays absent.
            conflictWriteSucceed = succeedColumnList.stream().allMatch(succeed -> succeed == true);
            renameConflictDicContent(conflictWriteSucceed, conflictDummyPath, conflictPath);
        } finally {
            // Runs on every exit, including the early returns and exceptions.
            releaseLock(conflictDicLockFacade);
        }
        return conflictWriteSucceed;
    }

    private LockFacade getAndLockConflictDic() {
        // Keyed on the table's conflict lock path; deleteConflictDic locks the same path.
        LockFacade conflictDicLockFacade = db.writeLock(new LockPath(pathManager.spliceConflictLock(tableName)));
        conflictDicLockFacade.lock();
        return conflictDicLockFacade;
    }

    private LockFacade getAndLockTable() {
        // Returned already locked on the table-name path; the caller owns the unlock, as with
        // getAndLockConflictDic.
        LockFacade lockFacade = db.readLock(new LockPath(tableName));
        lockFacade.lock();
        return lockFacade;
    }

    /**
     * 生成分组字典
     */
    public boolean writeConflictDic(int... nums) {
        // Same flow as writeConflictDic() but only for the listed outer column indexes, each
        // processed once per occurrence in nums. With no numbers, allMatch over the empty list is
        // true, so the call returns true and renames whatever dummy output exists.
        long startTime = System.currentTimeMillis();
        boolean conflictWriteSucceed = false;
        LockFacade conflictDicLockFacade = null;
        try {
            conflictDicLockFacade = getAndLockConflictDic();
            String conflictPath = pathManager.spliceConflictPath(db, tableName);
            String conflictDummyPath = pathManager.spliceDummyConflictPath(db, tableName);
            if (fs.exists(conflictPath)) {
                FineLoggerFactory.getLogger().info("[Conflict] already exist path: {} ,return true", conflictPath);
                return true;
            } else {
                fs.deleteRecursively(conflictDummyPath);
            }
            FineLoggerFactory.getLogger().info("[Conflict] generating conflict dic: {}", tableName);
            List<ColumnInfo> columnList = findAllColumnInfo();
            List<ReadableSection> sectionList = findAllReadableSection();
            if (CollectionUtils.isEmpty(columnList) || CollectionUtils.isEmpty(sectionList)) {
                FineLoggerFactory.getLogger().info("[Conflict] column list size : {} , section list size : {}.", columnList.size(), sectionList.size());
                return false;
            }
            List<Boolean> succeedColumnList = new ArrayList<>(columnList.size());
            for (int i : nums) {
                List<DicColumnarForMultiSections> sectionsOfOneColumn = new ArrayList<DicColumnarForMultiSections>();
                for (ReadableSection readableSection : sectionList) {
                    SectionInfo sectionInfo = readableSection.getSectionInfo();
                    ColReadService colReadService = readableSection.getColumnRandomRead(i);
                    DicColumnarForMultiSections section = new DicColumnarForMultiSections(colReadService, i, sectionInfo, readableSection);
                    sectionsOfOneColumn.add(section);
                }
                boolean succulentColumnSucceed = writeConflictDicAndDealException(sectionsOfOneColumn);
                succeedColumnList.add(succulentColumnSucceed);
            }
            conflictWriteSucceed = succeedColumnList.stream().allMatch(succeed -> succeed == true);
            renameConflictDicContent(conflictWriteSucceed, conflictDummyPath, conflictPath);
        } finally {
            releaseLock(conflictDicLockFacade);
        }
        // Reached only when there was no early return, so no timing is logged for existing
        // dictionaries or empty tables.
        long costsTime = System.currentTimeMillis() - startTime;
        FineLoggerFactory.getLogger().info("[Conflict] write conflict for table : {}, costs time : {} ms", tableName, costsTime);
        return conflictWriteSucceed;
    }


    /**
     * Null when taking the lock threw before assignment, in which case there is nothing to unlock.
     */
    private void releaseLock(LockFacade facade) {
        if (facade != null) {
            facade.unlock();
        }
    }

    /**
     * Example: in a row-index table where outer column 3 is named X and rowIndexInfo stores X at
     * 1, file names use 1. For other tables the outer index comes back unchanged.
     */
    private int getInnerColIndex(final int outColIndex) {
        int innerColIndex = outColIndex;
        if (readableTable.isRowIndexTable()) {
            RowIndexInfo rowIndexInfo = ((RowIndexReadableTable) (readableTable)).getRowIndexInfo();
            String columnName = readableTable.getTableInfo().getColumn(outColIndex).getName();
            innerColIndex = rowIndexInfo.getColumnStoredIndex(columnName);
        }
        return innerColIndex;
    }

    /**
     * On success the real path is cleared first and the dummy renamed onto it. If every column was
     * skipped for lacking group values, no dummy folder was created, nothing is renamed and the
     * next call regenerates. On failure the dummy output stays until the next call clears it.
     */
    private void renameConflictDicContent(boolean conflictWriteSucceed, String spliceDummyConflictPath, String spliceConflictPath) {
        if (conflictWriteSucceed) {
            fs.deleteRecursively(spliceConflictPath);
            if (fs.exists(spliceDummyConflictPath)) {
                // 将dummy文件覆盖为正式文件
                fs.renameWithDestFileBackup(spliceDummyConflictPath, spliceConflictPath);
                FineLoggerFactory.getLogger().info("[Conflict] Replaced conflict dic content {} -> {}", spliceDummyConflictPath, spliceConflictPath);
            }
        } else {
            FineLoggerFactory.getLogger().error("[Conflict] generate conflict dic fail : {}", tableName);
        }
    }

    /**
     * @return 返回是否生成成功
     */
    private boolean writeConflictDicAndDealException(List<DicColumnarForMultiSections> sectionsOfOneColumn) {
        boolean isSucceed = false;
        try {
            List<ColReadService> allColReadServices = sectionsOfOneColumn.stream()
                    .map(DicColumnarForMultiSections::getColReadService).collect(Collectors.toList());
            // If the helper reports that not every section has group values, the column is skipped
            // and counted as a success; the finally still closes the readers.
            if (!RowNumAnalyzeHelper.allSectionHasGroup(allColReadServices)) {
                //对于某些没有group值的分段，这边不生成conflict
                FineLoggerFactory.getLogger().info("[Conflict] data has no group value , column : {}.", sectionsOfOneColumn.get(0).getColNum());
                return true;
            }
            // Created for each column that reaches this step. renameConflictDicContent later
            // checks whether it exists.
            String conflictPath = pathManager.spliceDummyConflictPath(writableTable);
            fs.createFolder(conflictPath);
            int columnIndex = sectionsOfOneColumn.get(0).getColNum();
            // File names use the stored column index, while the readers were opened with the outer
            // one.
            int innerColumnIndex = getInnerColIndex(columnIndex);
            String groupPath = pathManager.spliceGroupPath(conflictPath, innerColumnIndex);
            String groupSizePath = pathManager.spliceGroupSizePath(conflictPath, innerColumnIndex);
            isSucceed = writeConflictDicWithSections(sectionsOfOneColumn, groupPath, groupSizePath);
            // Date extensions run only after the base dictionary was written without an exception.
            // Their outcome does not set isSucceed, but if this step throws, the catches below
            // make the column fail.
            generateDateColConflict(sectionsOfOneColumn);
        } catch (ConflictDicWriteException e) {
            FineLoggerFactory.getLogger().error(CONFLICT_DIC_WRITER_EXCEPTION_MESSAGE, e);
            isSucceed = false;
        } catch (Exception t) {
            FineLoggerFactory.getLogger().error(CONFLICT_DIC_WRITER_EXCEPTION_MESSAGE, t);
            isSucceed = false;
        } finally {
            // Closes the base readers on every path, including the no-group early return.
            releaseSource(sectionsOfOneColumn);
        }
        return isSucceed;
    }

    private void generateDateColConflict(List<DicColumnarForMultiSections> dateSections) {

        // The first section's satellite meta alone decides the column type and name used for all
        // sections.
        ReadableSection firstReadableSection = dateSections.get(0).getSection();
        int columnIndex = dateSections.get(0).getColNum();
        Type columnType = firstReadableSection.getSatelliteMeta().getColumnType(columnIndex);
        if (!DateFunctionSelector.INSTANCE.isDateType(columnType)) {
            return;
        }
        String columnName = firstReadableSection.getSatelliteMeta().getColumnName(columnIndex);
        // One task per function the selector returns for this table and column; an empty set
        // submits nothing and skips straight to the await.
        Set<Function> functions = DateFunctionSelector.INSTANCE.getFunctions(tableName, columnName);
        for (Function function : functions) {
            // Each task opens its own function-applied reader per section, reusing only the
            // section and its info from the base list, and closes those readers in its own
            // finally.
            this.fusion.add(DateExtendConflictDicService.INSTANCE.submit(() -> {
                List<DicColumnarForMultiSections> dateExtendSections = new ArrayList<>();
                for (DicColumnarForMultiSections dateSection : dateSections) {
                    ColReadService readService = dateSection.getSection().getColumnRandomRead(function, columnIndex);
                    dateExtendSections.add(new DicColumnarForMultiSections(readService, columnIndex, dateSection.getSectionInfo(), dateSection.getSection()));
                }
                String conflictPath = pathManager.spliceDummyConflictPath(writableTable);
                int innerColIndex = getInnerColIndex(columnIndex);
                String groupPath = pathManager.spliceGroupFunctionPath(function, conflictPath, innerColIndex);
                String groupSizePath = pathManager.spliceGroupSizeFunctionPath(function, conflictPath, innerColIndex);
                try {
                    writeConflictDicWithSections(dateExtendSections, groupPath, groupSizePath, function);
                } catch (IOException e) {
                    FineLoggerFactory.getLogger().error("[Conflict] write date extend col conflict dictionary occurs exception, function : {} , innerColumnIndex : {}, columnName: {}", function, innerColIndex, columnName);
                    // The IOException is logged with function, stored index and column name, then
                    // rethrown wrapped so it leaves the task instead of being swallowed.
                    throw new ConflictDicWriteException(e);
                } finally {
                    releaseSource(dateExtendSections);
                }
            }));

        }
        // Awaits the fusion that each task was added to before returning, so the caller's result
        // and its closing of the base readers come after this wait.
        this.fusion.await();
    }

    /**
     * Same layout as the base overload, but the per-section files use the function-specific column
     * path and the group files are the function paths built by the caller.
     */
    private boolean writeConflictDicWithSections(final List<DicColumnarForMultiSections> sections, String groupPath, String groupSizePath, final Function function) throws IOException, ConflictDicWriteException {
        boolean succeed = false;
        try (
                Output groupPathOutput = fs.create(groupPath);
                Output groupSizePathOutput = fs.create(groupSizePath);
        ) {
            ConflictInfo conflictInfo = computeConflict(sections, groupPathOutput);
            if (conflictInfo.isWriteConflictSuccessful()) {
                // Example: with keys a then b, a placeholder plus a and b take indexes 0 to 2,
                // keyIndex ends at 2, and 3 is written as the size.
                writeConflictDic(sections, conflictInfo.getK(), conflictInfo.getIndexOffset(), function, conflictInfo.getSectionKMapping());
                // fieldIndex从0开始。 长度是index+1。
                groupSizePathOutput.writeLong(conflictInfo.getKeyIndex() + 1);
            }
        }
        return succeed;
    }

    /**
     * Both output files are created before merging and closed by try-with-resources, even when
     * computeConflict or writeConflictDic throws.
     */
    private boolean writeConflictDicWithSections(final List<DicColumnarForMultiSections> sections, String groupPath, String groupSizePath) throws IOException, ConflictDicWriteException {
        boolean succeed = false;
        try (
                Output groupPathOutput = fs.create(groupPath);
                Output groupSizePathOutput = fs.create(groupSizePath);
        ) {
            ConflictInfo conflictInfo = computeConflict(sections, groupPathOutput);
            if (conflictInfo.isWriteConflictSuccessful()) {
                writeConflictDic(sections, conflictInfo.getK(), conflictInfo.getIndexOffset(), conflictInfo.getSectionKMapping());
                // fieldIndex从0开始。 长度是index+1。
                groupSizePathOutput.writeLong(conflictInfo.getKeyIndex() + 1);
                succeed = true;
            }
        }
        return succeed;
    }

    /**
     * 动态slices的minconflict算法
     */
    private ConflictInfo computeConflict(List<DicColumnarForMultiSections> sections, Output groupPathOutput) throws IOException {

        // Empty input gives an unsuccessful result, so no per-section files and no size are
        // written, though the caller already created both output files.
        if (sections.size() == 0) {
            return new ConflictInfo(false);
        }
        int k = sections.size();
        int keyIndex = 0;

        // inputCursor[w] is the local group position last fed from way w, where way w is
        // sections.get(w).
        int[] inputCursor = new int[k];
        // Maps each section to its 1-based position in the list.
        Map<DicColumnarForMultiSections, Integer> sectionKMapping = new HashMap<>();
        // 初始化valueIndexArray
        int[][] indexOffset = initIndexOffset(sections, k, sectionKMapping);

        // 初始化败者树
        DefaultObjectLoserTree loserTree = initLoserTree(sections, k);
        int winnerWay = loserTree.getWinnerWay();

        // 第二步：先给table的第一个group name的索引
        Object winnerKey = loserTree.getWinnerKey();
        // 得到具体的key,如果存在就写一个索引
        if (winnerKey != null) {
            // 当前一定获取的是第一个,可以直接写0
            writeTableGroupIndex(groupPathOutput, 0, inputCursor[winnerWay]);
            // 自加
            keyIndex++;
        }
        // 第三步：写下第一个group name的section索引(section后面需要通过索引map找到具体group)
        writeTableGroupIndex(groupPathOutput, winnerWay, inputCursor[winnerWay]);

        // Example: with ways 0 and 1 and the smallest non-null key in way 1, the group file so far
        // holds 0 and 1<<48, and indexOffset[1][0] is 1.
        indexOffset[winnerWay][inputCursor[winnerWay]] = keyIndex;
        // map之前的key
        Object lastWinnerKey = winnerKey;
        // 已读完的section数量
        int bottomWaySize = 0;
        // 第四步：如果还有section没读完则继续
        while (bottomWaySize < k) {
            // Each turn advances only the previous winner: its next key or an end signal replaces
            // it in the tree. bottomWaySize counts every end signal fed here, and the loop ends
            // when it reaches k.
            int cursor = inputCursor[winnerWay] + 1;
            // 2）如果当前section还有下一个group值，获取下一个
            if (cursor < sections.get(winnerWay).getGroupSize()) {
                // 1）获取胜者对应的section中的下一个group值
                loserTree.input(winnerWay, nextKey(sections.get(winnerWay)));
            } else {
                // 关于败者树的最后一个，当对应segment的group到达底部的时候应该是SEGMENT_END_SIGNAL这个东西进入
                loserTree.inputEndSignal(winnerWay);
                // 记录已读完的section
                bottomWaySize++;
            }
            inputCursor[winnerWay] = cursor;
            // 3）调整败者树
            loserTree.adjust(winnerWay);
            winnerWay = loserTree.getWinnerWay();
            // 胜者对应的section还未读完时才记录
            if (inputCursor[winnerWay] < sections.get(winnerWay).getGroupSize()) {
                winnerKey = loserTree.getWinnerKey();
                //equal产生的原因是：新读入的值和上一个值一样。这里不停读入一样的值，只是跳过了之前读入的一样值。
                if (!CompareUtils.isEqual(winnerKey, lastWinnerKey)) {
                    // 这里写group的索引
                    writeTableGroupIndex(groupPathOutput, winnerWay, inputCursor[winnerWay]);
                    lastWinnerKey = winnerKey;
                    // 自加
                    keyIndex++;
                    // A subclass limit stops the merge early. Positions not yet reached keep 0 in
                    // indexOffset, and the result is still marked successful.
                    if (isOutOfMaxKeySize(keyIndex)) {
                        break;
                    }
                }
                // 获得该值在整体排序中的位置，即第几个
                indexOffset[winnerWay][inputCursor[winnerWay]] = keyIndex;

            }
        }

        return new ConflictInfo(k, indexOffset, keyIndex, true, sectionKMapping);
    }

    /**
     * Writes one int file per section under that section's dummy column folder. Entry r is the
     * global key index of the section's local group r.
     */
    private void writeConflictDic(List<DicColumnarForMultiSections> sections, int k, int[][] indexOffset, Map<DicColumnarForMultiSections, Integer> sectionKMapping) throws IOException, ConflictDicWriteException {

        for (int i = 0; i < k; i++) {
            DicColumnarForMultiSections dicColumnar4Sections = sections.get(i);
            String sectionPath = pathManager.spliceDummyColPath(writableTable, dicColumnar4Sections.getSectionInfo().getSectionName());
            fs.createFolder(sectionPath);
            int columnIndex = dicColumnar4Sections.getColNum();
            int innerColumnIndex = getInnerColIndex(columnIndex);
            String conflictDicPath = pathManager.spliceColPath(sectionPath, innerColumnIndex);

            // section位置需要通过slices的位置获取
            Integer tempK = sectionKMapping.get(dicColumnar4Sections);
            // 校验每个section的group数量
            if (dicColumnar4Sections.getGroupSize() != indexOffset[tempK - 1].length) {
                throw new ConflictDicWriteException("[Conflict] group size not same.");
            }

            try (Output conflictDicOutput = fs.create(conflictDicPath)) {
                writeDicIndex(conflictDicOutput, tempK, indexOffset);
            }
        }
    }

    /**
     * Same as the overload above, except that the column path includes the function, so each date
     * function gets its own per-section file.
     */
    private void writeConflictDic(List<DicColumnarForMultiSections> sections, int k, int[][] indexOffset, Function function, Map<DicColumnarForMultiSections, Integer> sectionKMapping) throws IOException, ConflictDicWriteException {
        for (int i = 0; i < k; i++) {
            DicColumnarForMultiSections dicColumnarForSections = sections.get(i);
            String sectionPath = pathManager.spliceDummyColPath(writableTable, dicColumnarForSections.getSectionInfo().getSectionName());
            fs.createFolder(sectionPath);
            int columnIndex = dicColumnarForSections.getColNum();
            int innerColumnIndex = getInnerColIndex(columnIndex);
            String conflictDicPath = pathManager.spliceColPath(sectionPath, innerColumnIndex, function);

            // section位置需要通过slices的位置获取
            Integer tempK = sectionKMapping.get(dicColumnarForSections);
            // 校验每个section的group数量
            if (dicColumnarForSections.getGroupSize() != indexOffset[tempK - 1].length) {
                throw new ConflictDicWriteException("[Conflict] group size not same.");
            }

            try (Output conflictDicOutput = fs.create(conflictDicPath)) {
                writeDicIndex(conflictDicOutput, tempK, indexOffset);
            }
        }
    }


    /**
     * Writes one int per local group in order; a section with zero groups gets an empty file.
     */
    private void writeDicIndex(Output colOutput, int tempK, int[][] valueIndexArray) throws IOException {
        int length = valueIndexArray[tempK - 1].length;
        for (int row = 0; row < length; row++) {
            int groupValue = valueIndexArray[tempK - 1][row];
            colOutput.writeInt(groupValue);
        }
    }

    // 写表的group索引：section序号左移48位，低位为section内的group值
    private void writeTableGroupIndex(Output groupPathOutput, int sectionNum, int sectionGroupValue) throws IOException {
        // Section 0 writes the local value alone, which equals (0<<48)|value for non-negative
        // values. Other sections carry the section number from bit 48 up, leaving the low 48 bits
        // for the local position.
        long tableGroupValue = 0 == sectionNum ? sectionGroupValue : (((long) sectionNum) << 48) | sectionGroupValue;
        groupPathOutput.writeLong(tableGroupValue);
    }

    /**
     * int[][]:每个slice中各group值在整体排序中的位置
     * sectionKMapping: slice -> 在slices中的位置(从1开始)
     */
    private int[][] initIndexOffset(List<DicColumnarForMultiSections> slices, int k, Map<DicColumnarForMultiSections, Integer> sectionKMapping) {
        // Each array is sized from the slice's group count, which writeConflictDic checks again
        // before writing.
        int[][] valueIndexArray = new int[k][];
        for (int i = 0; i < k; i++) {
            valueIndexArray[i] = new int[slices.get(i).getGroupSize()];
            sectionKMapping.put(slices.get(i), i + 1);
        }
        return valueIndexArray;
    }

    private DefaultObjectLoserTree initLoserTree(List<DicColumnarForMultiSections> slices, int k) {
        // One way per slice, numbered by list position; that number is the section number later
        // written into the group file.
        DefaultObjectLoserTree loserTree = DefaultObjectLoserTree.create(k);
        // 相当于始终选取前k列中每列的最小值
        for (int i = 0; i < k; i++) {
            DicColumnarForMultiSections slice = slices.get(i);
            // Empty slices get an end signal at once. Their cursor stays at 0, which is not below
            // a group size of 0, so computeConflict records nothing for them.
            if (slice.getGroupSize() > 0) {
                loserTree.input(i, nextKey(slice));
            } else {
                //空的section不input
                loserTree.inputEndSignal(i);
            }
        }
        // The tree is built only after all k ways have a first input.
        loserTree.build();
        return loserTree;
    }

    /**
     * computeConflict calls this once per local group of a slice, in order, keeping the slice in
     * step with inputCursor; an override must keep that pairing.
     */
    protected Object nextKey(DicColumnarForMultiSections slice) {
        return slice.next();
    }

    /**
     * A failing close is logged and the loop goes on, so one bad reader does not leave the rest
     * open.
     */
    private void releaseSource(final List<DicColumnarForMultiSections> s) {
        for (DicColumnarForMultiSections dicColumnarForMultiSections : s) {
            try {
                releaseSource(dicColumnarForMultiSections);
            } catch (IOException e) {
                FineLoggerFactory.getLogger().error(e.toString());
            }
        }
    }

    /**
     * Null readers are skipped.
     */
    private void releaseSource(final DicColumnarForMultiSections s) throws IOException {
        ColReadService colReadService = s.getColReadService();
        if (colReadService != null) {
            colReadService.close();
        }
    }

    /**
     * 是否超出最大key数量，子类可覆盖
     */
    protected boolean isOutOfMaxKeySize(int keyIndex) {
        // By default there is no limit, so the merge runs until bottomWaySize reaches k.
        return false;
    }

    private List<ReadableSection> findAllReadableSection() {
        // Sorts the returned list in place with the helper's comparator, so section order, and
        // thus the section numbers in the group file, follow that comparator.
        List<ReadableSection> sections = getReadTable().getAllReadableSectionListOfSuper();
        sections.sort(RowNumAnalyzeHelper.sectionComparator);
        return sections;
    }

    private List<ColumnInfo> findAllColumnInfo() {
        return getReadTable().getTableInfo().getColumnList();
    }

    private ReadableTable getReadTable() {
        // Reads the table from the DB on every call instead of using the readableTable field.
        return db.readTable(tableName);
    }

    public void deleteConflictDic() {
        // Takes the same conflict lock path as generation, so a delete does not overlap a
        // generation's write or rename.
        LockFacade deleteLock = db.writeLock(new LockPath(pathManager.spliceConflictLock(tableName)));
        deleteLock.lock();
        try {
            String conflictPath = pathManager.spliceConflictPath(writableTable);
            fs.deleteRecursively(conflictPath);
        } finally {
            deleteLock.unlock();
        }
    }

}
