/*
 * Presents one left section and one right section as a single readable section. Its columns are
 * the left columns under join-qualified names, followed by the right columns, where each
 * related-field column is replaced by the columns of another table. RelationTableMeta, built once
 * in the constructor, holds the combined column list and name maps, and every read request first
 * asks it which side a name belongs to. Left names are turned back into their original names and
 * read from the left section. Plain right names go to the right section unchanged. Expanded names
 * get a reader built from the related-field column of the right section and the matching column in
 * the expanded table's sections.
 */
package com.solberix.spider.compute.join.relation;

import com.solberix.api.model.ColReadService;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.db.basic.ColumnAwareInfo;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.spider.direct.struct.PlatformedDBContainer;
import com.solberix.spider.sparksql.relation.strategy.RelationColumnStrategyFactory;
import com.solberix.spider.zcube.column.ColumnRandomReadCreator;
import com.solberix.spider.zcube.column.seq.MarkReadService;
import com.solberix.spider.zcube.index.IndexCreator;
import com.fr.third.org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class RelationReadSection implements ColumnAwareInfo, ColumnRandomReadable, Serializable {

    private ReadableSection leftSection;

    private ReadableSection rightSection;

    private PlatformedDBContainer dbContainer;


    /**
     * Platform, both section paths and tableMeta are set in initColumnInfo during construction.
     * The related readers and getMark use this platform, while hasBitmap asks dbContainer for its
     * own.
     */
    private Platform platform;
    private String leftSectionPath;
    private String rightSectionPath;
    private RelationTableMeta tableMeta;


    /**
     * Pairs the section at position index of the join's left child entity with the section at the
     * same position of the join entity itself. Each comes from its entity's compute section stores
     * in sorted order, and an index past either list makes List.get throw.
     */
    public RelationReadSection(DSJoinEntity joinEntity, int index) {
        this(getSectionWithIndex(DSEntityFacade.getLeftChildEntity(joinEntity), index),
                getSectionWithIndex(joinEntity, index));
    }

    public RelationReadSection(ReadableSection leftSection, ReadableSection rightSection) {
        // The fields must be assigned before initColumnInfo runs, because it reads the section
        // paths from these fields rather than from its arguments.
        this.leftSection = leftSection;
        this.rightSection = rightSection;
        dbContainer = new PlatformedDBContainer();
        RelationChecker.checkRowSize(leftSection, rightSection);
        initColumnInfo(leftSection, rightSection);
    }

    private static ReadableSection getSectionWithIndex(DSEntity entity, int index) {
        List<SectionStore> sectionStoreList = DSEntityFacade.getSortedComputeSectionStores(entity);
        return DSEntityFacade.getReadableSection(entity, sectionStoreList.get(index));
    }

    private void initColumnInfo(ReadableSection leftSection, ReadableSection rightSection) {
        TableInfo leftTableInfo = leftSection.getSatelliteMeta().getTableInfo();
        TableInfo rightTableInfo = rightSection.getSatelliteMeta().getTableInfo();
        initColumnInfo(leftTableInfo, rightTableInfo);
    }

    private void initColumnInfo(TableInfo leftTableInfo, TableInfo rightTableInfo) {
        platform = Platform.getPlatform();
        leftSectionPath = leftSection.getPath();
        rightSectionPath = rightSection.getPath();
        // Built once here; every name and index lookup in this class goes through this meta
        // afterwards.
        tableMeta = new RelationTableMeta(leftTableInfo, rightTableInfo);
    }

    @Override
    public boolean hasBitmap(String colName) {
        // Expanded columns live in another table's sections, so no bitmap of this pair is reported
        // for them; an unknown name gives a negative index and also returns false.
        if (tableMeta.isExtendField(colName)) {
            return false;
        }
        int columnIndex = getColumnIndex(colName);
        if (columnIndex < 0) {
            return false;
        }
        int leftColumnSize = tableMeta.getLeftTableColumnCount();
        ReadableSection section;
        // Left columns come first in the combined list, so an index below the left count addresses
        // the left section as is, and anything else is shifted into the right section. With 3 left
        // columns, combined index 4 becomes right column 1.
        if (columnIndex < leftColumnSize) {
            section = leftSection;
        } else {
            columnIndex -= leftColumnSize;
            section = rightSection;
        }

        Platform platform = dbContainer.getPlatform();
        PathManager pathManager = platform.getPathManager();
        // True only if an index file for that column exists under the chosen section's bitmap
        // path.
        return IndexCreator.exists(pathManager, platform.getFileSystem(), pathManager.getBitmapPath(section.getPath()), columnIndex);
    }

    @Override
    public boolean hasBitmap(Function function, String colName) {
        // Same section selection as hasBitmap(String), but the existence check is for the bitmap
        // of the given function on that column.
        if (tableMeta.isExtendField(colName)) {
            return false;
        }
        int columnIndex = getColumnIndex(colName);
        if (columnIndex < 0) {
            return false;
        }
        int leftColumnSize = tableMeta.getLeftTableColumnCount();
        ReadableSection section;
        if (columnIndex < leftColumnSize) {
            section = leftSection;
        } else {
            columnIndex -= leftColumnSize;
            section = rightSection;
        }

        Platform platform = dbContainer.getPlatform();
        PathManager pathManager = platform.getPathManager();
        return IndexCreator.exists(pathManager, platform.getFileSystem(), pathManager.getBitmapPath(section.getPath()), function, columnIndex);
    }

    @Override
    public ColReadService getColumnRandomRead(int columnIndex) {
        checkColumnIndex(columnIndex);
        // Resolves the position to its combined name so that the name-based lookup decides the
        // side; a bad index fails earlier with IndexOutOfBoundsException.
        return getColumnRandomRead(tableMeta.getColumn(columnIndex).getName());
    }


    @Override
    public ColReadService getColumnRandomRead(String colName) {
        // from left section
        String fieldName = tableMeta.getOriginalFieldNameForLeft(colName);
        // A non-empty original name means the column came from the left table, and the left
        // section is read under that original name, not the qualified one.
        if (StringUtils.isNotEmpty(fieldName)) {
            return leftSection.getColumnRandomRead(fieldName);
        }

        // A name that is neither a left nor an expanded field is passed unchanged to the right
        // section, since plain right columns keep their own names in the combined list.
        RelationTableMeta.TableField tableField = tableMeta.getTableFieldForExtendField(colName);
        try {
            if (tableField != null) { // from right expanded table
                return createRelatedReadService(tableField);
            } else { // from right section
                return rightSection.getColumnRandomRead(colName);
            }
        } catch (IOException e) {
            // An IOException from building a related reader is passed to the engine exception
            // handler, and what it returns is thrown.
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    /**
     * The table that the related-field column points at, as read from the cache DB when tableMeta
     * was built.
     */
    private ReadableTable analyzeReadableTable(RelationTableMeta.TableField tableField) {
        return tableField.getExpandInfo().getTable();
    }

    private List<ReadableSection> analyzeRelatedSection(RelationTableMeta.TableField tableField) {
        return analyzeReadableTable(tableField).getAllReadableSectionListOfSuper();
    }

    @Override
    public ColReadService getColumnRandomRead(Function function, int columnIndex) {
        checkColumnIndex(columnIndex);
        // After the range check this follows the same path as the name-based function overload.
        return getColumnRandomRead(function, tableMeta.getColumnName(columnIndex));
    }


    @Override
    public ColReadService getColumnRandomRead(Function function, String colName) {
        // from left section
        String fieldName = tableMeta.getOriginalFieldNameForLeft(colName);
        if (StringUtils.isNotEmpty(fieldName)) {
            return leftSection.getColumnRandomRead(function, fieldName);
        }

        // from right section
        RelationTableMeta.TableField tableField = tableMeta.getTableFieldForExtendField(colName);
        try {
            if (tableField != null) { // from right expanded table
                return createRelatedReadService(tableField, function);
            } else { // from right section
                return rightSection.getColumnRandomRead(function, colName);
            }
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    /**
     * The reader for an expanded column under a function is built from the related-field column of
     * the right section (srcColIndex) and the matching column of the expanded table (tgtColIndex).
     * Which reader is built depends on how many sections that table has and whether a function
     * column meta file already exists for the target column.
     */
    private ColReadService createRelatedReadService(RelationTableMeta.TableField tableField, Function function) throws IOException {
        List<ReadableSection> rightSections = analyzeRelatedSection(tableField);

        // Position of the related-field column within the right table, recorded in ExpandInfo when
        // the meta was built.
        int srcColIndex = tableField.getExpandInfo().getIndex();

        // With no sections in the expanded table, an empty-column reader is paired with a reader
        // of the related-field column; despite its name, leftColReadService reads
        // rightSectionPath.
        if (rightSections.size() < 1) {
            ColReadService emptyColReadService = RelationEmptyColCreator.createEmptyColReadService(tableField);
            ColReadService leftColReadService = ColumnRandomReadCreator.create(platform.getPathManager(), platform.getFileSystem(), rightSectionPath, srcColIndex);
            return ColumnRandomReadCreator.createRightTableEmptyRelated(emptyColReadService, leftColReadService);
        }

        // The target index is looked up by original field name in the first section only and is
        // reused for every section below.
        int tgtColIndex = rightSections.get(0).getSatelliteMeta().getColumnIndex(tableField.getFieldName());

        if (rightSections.size() == 1) {
            ReadableSection realRightSection = rightSections.get(0);
            String tgtSectionPath = realRightSection.getPath();
            // If a column meta file for this function already exists in the target section, it is
            // read directly; otherwise the cast variant is built.
            if (functionColumnExists(function, tgtColIndex, tgtSectionPath)) {
                return ColumnRandomReadCreator.createRelated(platform, function, rightSectionPath, srcColIndex,
                        tgtSectionPath, tgtColIndex);
            } else {
                return ColumnRandomReadCreator.createRelatedFunctionCast(platform, function, rightSectionPath, srcColIndex,
                        tgtSectionPath, tgtColIndex);
            }
        }

        String tableName = tableField.getExpandInfo().getTable().getTableInfo().getTableName();
        // More than one section is accepted only when the strategy says this table needs
        // shrinking; otherwise DSUnsupportedException names the table and its section count.
        if (!RelationColumnStrategyFactory.getStrategy().needsShrink(tableName)) {
            throw new DSUnsupportedException("Right table: " + tableName + " Section size: " + rightSections.size() +
                    " is not one section, in shrink related relation table is not supported.");
        }

        // Row-index tables take their own multi-section reader without checking for stored
        // function columns.
        if (analyzeReadableTable(tableField).isRowIndexTable()) {
            return ColumnRandomReadCreator.createForRowIndexRelatedMultiSections(platform, function, rightSectionPath,
                    srcColIndex, tgtColIndex, rightSections);
        } else {
            // The direct function reader is used only if every section has the function column
            // meta; a single missing one selects the cast variant for all sections.
            boolean functionAllExists = rightSections.stream().allMatch(section -> functionColumnExists(function, tgtColIndex, section.getPath()));
            if (functionAllExists) {
                return ColumnRandomReadCreator.createRelatedFunctionMultiSections(platform, function, rightSectionPath,
                        srcColIndex, tgtColIndex, rightSections, tableName);
            } else {
                return ColumnRandomReadCreator.createRelatedFunctionCastMultiSections(platform, function, rightSectionPath,
                        srcColIndex, tgtColIndex, rightSections, tableName);
            }
        }
    }

    /**
     * Same decision path as the function overload, but without a function. The single-section case
     * passes section objects rather than paths and has no cast variant.
     */
    private ColReadService createRelatedReadService(RelationTableMeta.TableField tableField) throws IOException {
        List<ReadableSection> rightSections = analyzeRelatedSection(tableField);

        int srcColIndex = tableField.getExpandInfo().getIndex();

        if (rightSections.size() < 1) {
            ColReadService emptyColReadService = RelationEmptyColCreator.createEmptyColReadService(tableField);
            ColReadService leftColReadService = ColumnRandomReadCreator.create(platform.getPathManager(), platform.getFileSystem(), rightSectionPath, srcColIndex);
            return ColumnRandomReadCreator.createRightTableEmptyRelated(emptyColReadService, leftColReadService);
        }

        int tgtColIndex = rightSections.get(0).getSatelliteMeta().getColumnIndex(tableField.getFieldName());

        if (rightSections.size() == 1) {
            ReadableSection realRightSection = rightSections.get(0);
            return ColumnRandomReadCreator.createRelated(rightSection, srcColIndex, realRightSection, tgtColIndex);
        }

        String tableName = tableField.getExpandInfo().getTable().getTableInfo().getTableName();
        if (!RelationColumnStrategyFactory.getStrategy().needsShrink(tableName)) {
            throw new DSUnsupportedException("Right table: " + tableName + " Section size: " + rightSections.size() +
                    " is not one section, in shrink related relation table is not supported.");
        }

        if (analyzeReadableTable(tableField).isRowIndexTable()) {
            return ColumnRandomReadCreator.createForRowIndexRelatedMultiSections(platform, rightSectionPath,
                    srcColIndex, tgtColIndex, rightSections);
        } else {
            return ColumnRandomReadCreator.createRelatedMultiSections(platform, rightSection, srcColIndex, tgtColIndex, rightSections, tableName);
        }
    }

    @Override
    public MarkReadService getMark() {
        // Marks come only from the left section, read from its cached path under the left
        // section's mark name.
        return ColumnRandomReadCreator.createMark(platform.getPathManager(), platform.getFileSystem(), leftSectionPath, leftSection.getMarkName());
    }

    private void checkColumnIndex(int columnIndex) {
        // Valid indices run from 0 to one less than the combined column count, which includes
        // every expanded column.
        if (columnIndex < 0 || columnIndex >= getColumnList().size()) {
            throw new IndexOutOfBoundsException("index " + columnIndex + " is out of bounds");
        }
    }

    @Override
    public List<ColumnInfo> getColumnList() {
        return tableMeta.getColumnList();
    }

    private boolean functionColumnExists(Function function, int colIndex, String tgtSectionPath) {
        // The existence of the column meta file for this function and column index under the
        // section path is taken as the sign that the function column is stored.
        String columnMetaPath = platform.getPathManager().getColMetaPath(tgtSectionPath, function, colIndex);
        return platform.getFileSystem().exists(columnMetaPath);
    }

}
