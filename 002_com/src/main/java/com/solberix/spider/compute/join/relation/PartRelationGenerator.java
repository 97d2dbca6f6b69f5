/*
 * Extends RelationGenerator to build a relation over only the tables in
 * relatedTablesAndIsGenerating, which feeds both the select SQL and relation table creation. After
 * renaming, it either merges the newly built column files into an existing relation table or turns
 * the temp table name into a final one. The merge first fills two index maps from both tables. It
 * then works section by section: it collects old files that no new column replaces, moves every
 * new file across with its col- index rewritten to the old table's index, backs up anything it
 * overwrites, and finally deletes the stale files. On a RuntimeException the backups are renamed
 * back and the exception rethrown. Remaining backup files are deleted in every case.
 */
package com.solberix.spider.compute.join.relation;

import com.solberix.exception.DSException;
import com.solberix.spider.compute.join.struct.JoinCacheName;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.sync.common.util.DummyNameHelper;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.spider.lock.LockFacade;
import com.solberix.spider.sparksql.relation.strategy.RelationColumnStrategy;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class PartRelationGenerator extends RelationGenerator {

    /**
     * Marks column files by name; the text after it up to the next '-' is the column index.
     */
    public static final String COL_KEY = "col-";

    /**
     * Tables the relation is limited to, passed to the select SQL and table creation.
     */
    private Set<String> relatedTablesAndIsGenerating;

    /**
     * Column name to index in the existing relation table, refilled on each merge.
     */
    private Map<String, Integer> oldRelationColumnNameIndexMap;

    /**
     * Index to column name in the newly built table; together with the map above it turns a new
     * col- index into the old one.
     */
    private Map<Integer, String> newRelationIndexColumnNameMap;


    public PartRelationGenerator(DSJoinEntity entity, Map<String, LockFacade> lockMap, Collection<String> dummyTables, Set<String> relatedTablesAndIsGenerating, RelationColumnStrategy strategy) {
        super(entity, lockMap, dummyTables);
        this.relatedTablesAndIsGenerating = relatedTablesAndIsGenerating;
        // relationColumnStrategy is a field inherited from RelationGenerator.
        this.relationColumnStrategy = strategy;
    }


    /**
     * With a non-empty final name the new columns are merged into that table; otherwise the first
     * five characters (the length of "##RT#") are replaced by "##R#", e.g. "##RT#abc" becomes
     * "##R#abc".
     */
    @Override
    protected void postRename(JoinCacheName joinCacheName, String finalName) {
        if (StringUtils.isNotEmpty(finalName)) {
            moveColumnFiles(joinCacheName, finalName);
        } else {
            //rename temp table
            String targetName = "##R#" + joinCacheName.getCacheTableName().substring("##RT#".length());
            db.renameTable(joinCacheName.getCacheTableName(), targetName);
        }
    }

    /**
     * Move new Relation Columns file to the old relation table.
     * if the file to rename has already existed there, we backup the file.
     * if it fails to rename, we rename the backup file to the old name. In the end, we clear the backup file.
     *
     * @param joinCacheName            cache name of the newly generated relation table
     * @param finalOldRelationTableName name of the old relation table that receives the column files
     */
    private void moveColumnFiles(JoinCacheName joinCacheName, String finalOldRelationTableName) {
        ReadableTable joinCacheTable = db.readTable(joinCacheName.getCacheTableName());
        ReadableTable oldRelationTable = db.readTable(finalOldRelationTableName);
        // Must come first, because both the stale-file search and the renaming translate indexes
        // through these maps.
        initialNameIndexMap(joinCacheTable, oldRelationTable);
        Map<String, String> backupFileMap = new HashMap<>();
        Set<String> filesNeedToBeClear = new HashSet<>();
        try {
            for (ReadableSection readableSection : joinCacheTable.getAllReadableSectionListOfSuper()) {
                String sectionPath = readableSection.getPath();
                // Every occurrence of the cache table name in the path is replaced, giving the
                // matching section path in the old table.
                String destSectionPath = sectionPath.replace(joinCacheName.getCacheTableName(), finalOldRelationTableName);
                // Computed before the move, since it lists the source section's col- files, which
                // the rename then takes away.
                filesNeedToBeClear.addAll(getFilePathsNeedToBeClear(sectionPath, destSectionPath));
                renameFilesReclusiveWithBackUp(backupFileMap, destSectionPath, sectionPath);
            }
            // Stale files are deleted only after every section has been moved.
            filesNeedToBeClear.forEach(filePath -> db.getPlatform().getFileSystem().deleteRecursively(filePath));

        } catch (RuntimeException e) {
            FineLoggerFactory.getLogger().error("Error while move column files in part relation generating. Rollback files. " + e.getMessage());
            // Each backup (key) is renamed back to the path it was taken from (value), then the
            // exception is rethrown.
            backupFileMap.forEach((key, value) -> db.getPlatform().getFileSystem().rename(key, value));
            throw e;
        } finally {
            FineLoggerFactory.getLogger().debug("Clear backup column files ");
            // After a rollback the backups no longer exist, so the exists check skips them; after
            // success every backup is deleted.
            backupFileMap.entrySet().stream()
                    .filter(entry -> db.getPlatform().getFileSystem().exists(entry.getKey()))
                    .forEach(entry -> db.getPlatform().getFileSystem().deleteRecursively(entry.getKey()));
        }
    }


    private void initialNameIndexMap(ReadableTable joinCacheTable, ReadableTable oldRelationTable) {
        // Collectors.toMap throws IllegalStateException if a key repeats, so duplicate column
        // names or indexes stop the merge here.
        oldRelationColumnNameIndexMap = oldRelationTable.getTableInfo().getColumnNames().stream()
                .collect(Collectors.toMap(
                        s -> s,
                        s -> oldRelationTable.getTableInfo().getColumnIndex(s)
                ));
        newRelationIndexColumnNameMap = joinCacheTable.getTableInfo().getColumnNames().stream()
                .collect(Collectors.toMap(
                        s -> joinCacheTable.getTableInfo().getColumnIndex(s),
                        s -> s

                ));
    }


    /**
     * recurse children under srcParentPath and move each file to the same place under destParentPath.
     * if a file name contains col-, its column index name is replaced by the corresponding column index name of the old relation.
     * files that already exist at the destination are backed up, the backups are collected in backupFileMap.
     */
    private void renameFilesReclusiveWithBackUp(Map<String, String> backupFileMap, String destParentPath, String srcParentPath) {
        // Folders are descended into so that the relative layout under the destination matches the
        // source.
        db.getPlatform().getFileSystem().listChildren(srcParentPath).forEach(childPath -> {
            if (db.getPlatform().getFileSystem().isFolder(db.getPlatform().getPathManager().join(srcParentPath, childPath))) {
                String newDestParentPath = db.getPlatform().getPathManager().join(destParentPath, childPath);
                String newSrcParentPath = db.getPlatform().getPathManager().join(srcParentPath, childPath);
                renameFilesReclusiveWithBackUp(backupFileMap, newDestParentPath, newSrcParentPath);
            } else {
                String srcPath = db.getPlatform().getPathManager().join(srcParentPath, childPath);
                String destChildPath = childPath;
                if (childPath.contains(COL_KEY)) {
                    //column file, move new relationColumn to old relationColumn
                    String columnIndexName = getColumnIndexNameByColumnFileName(childPath);
                    String destColumnIndexName = getOldRelationColumnIndexName(columnIndexName);
                    // replaceAll treats the index name as a regular expression and changes every
                    // occurrence, e.g. col-2 becomes col-4 when the field at index 2 in the new
                    // table has index 4 in the old one.
                    destChildPath = childPath.replaceAll(columnIndexName, destColumnIndexName);
                }
                String destPath = db.getPlatform().getPathManager().join(destParentPath, destChildPath);
                // Collects the backups made for overwritten destination files; they are used for
                // rollback and cleanup in moveColumnFiles.
                backupFileMap.putAll(db.getPlatform().getFileSystem().renameWithDestFileBackup(srcPath, destPath));
            }
        });
    }

    /**
     * get map of columnIndexName and columnIndexFileNames
     */
    private Map<String, List<String>> getRelationColumnNameAndFilesMap(String columnFileDirPath) {
        // Groups col- files by index name, e.g. {col-2: [col-2-a, col-2-b]}.
        return db.getPlatform().getFileSystem().listChildren(columnFileDirPath).stream()
                .filter(s -> s.contains(COL_KEY))
                .collect(Collectors.groupingBy(this::getColumnIndexNameByColumnFileName));
    }

    /**
     * get ColumnIndexNameByColumnFileName
     * returns "col-" followed by the text after "col-" up to the next "-", or null if the name has no "col-"
     */
    private String getColumnIndexNameByColumnFileName(String columnFileName) {
        StringBuilder columnNameBuilder = new StringBuilder();
        if (!columnFileName.contains("col-")) {
            return null;
        }
        // Example: "col-3-data" splits into ["", "3-data"], giving "col-3". Only text after the
        // first "col-" counts, and a name ending right after "col-" yields fewer than two parts
        // and throws.
        String[] spiltString = columnFileName.split("col-");
        if (spiltString.length < 2) {
            throw new DSException("the column file name should contains 'col-' ");
        }
        String columnNameIndex = spiltString[1].split("-")[0];
        columnNameBuilder.append("col-").append(columnNameIndex);
        return columnNameBuilder.toString();
    }

    /**
     * find the corresponding columnIndexName on the old relation table for a specific new relation columnIndexName
     * eg. newRelationColumnIndexName = col-2, filedName = oneField, old Relation ColumnIndexMap = {oneField:4}, then return col-4
     */
    private String getOldRelationColumnIndexName(String newRelationColumnIndexName) {
        // A non-numeric index throws NumberFormatException, and a column the old table lacks makes
        // get return null so toString throws NullPointerException.
        Integer columnIndex = Integer.valueOf(newRelationColumnIndexName.split("col-")[1]);
        String columnName = newRelationIndexColumnNameMap.get(columnIndex);
        String oldRelationColumnIndex = oldRelationColumnNameIndexMap.get(columnName).toString();
        return "col-" + oldRelationColumnIndex;
    }

    /**
     * Old files to delete in a section and in its "bitmap" subfolder, chosen by which bitmap
     * folders exist.
     */
    private Set<String> getFilePathsNeedToBeClear(String srcSectionPath, String destSectionPath) {
        String srcBitmapPath = db.getPlatform().getPathManager().join(srcSectionPath, "bitmap");
        String destBitmapPath = db.getPlatform().getPathManager().join(destSectionPath, "bitmap");

        Set<String> columnBitmapFilesNeedToClear = new HashSet<>();
        Set<String> columnFilesNeedToClear = getFilePathsNeedToBeClearInDirWhenBothDirExist(srcSectionPath, destSectionPath);

        boolean srcBitmapExist = db.getPlatform().getFileSystem().exists(srcBitmapPath);
        boolean destBitmapExist = db.getPlatform().getFileSystem().exists(destBitmapPath);

        if (srcBitmapExist && destBitmapExist) {
            columnBitmapFilesNeedToClear = getFilePathsNeedToBeClearInDirWhenBothDirExist(srcBitmapPath, destBitmapPath);
        } else if (!srcBitmapExist && destBitmapExist) {
            Map<String, List<String>> newRelationColumnNameAndFileMap = getRelationColumnNameAndFilesMap(srcSectionPath);
            Map<String, List<String>> newRelationColumnNameAndEmptyBitmapFiles = newRelationColumnNameAndFileMap.keySet().stream()
                    .collect(Collectors.toMap(
                            s -> s,
                            s -> new ArrayList<>()
                    ));
            columnBitmapFilesNeedToClear = getFilePathsNeedToBeClearInDir(destBitmapPath, newRelationColumnNameAndEmptyBitmapFiles, getRelationColumnNameAndFilesMap(destBitmapPath));
        } else {
            // The new table has bitmaps but the old one has none, or neither has them; the
            // destination folder is created so the move has a target.
            db.getPlatform().getFileSystem().createFolder(destBitmapPath);
            FineLoggerFactory.getLogger().debug("no bitmap file need to be clear in the old Relation");
        }

        columnFilesNeedToClear.addAll(columnBitmapFilesNeedToClear);
        return columnFilesNeedToClear;
    }

    private Set<String> getFilePathsNeedToBeClearInDirWhenBothDirExist(String srcSectionPath, String destSectionPath) {
        Map<String, List<String>> newRelationColumnNameAndFileMap = getRelationColumnNameAndFilesMap(srcSectionPath);
        Map<String, List<String>> oldRelationColumnNameAndFileMap = getRelationColumnNameAndFilesMap(destSectionPath);
        return getFilePathsNeedToBeClearInDir(destSectionPath, newRelationColumnNameAndFileMap, oldRelationColumnNameAndFileMap);
    }

    /**
     * paths under destSectionPath of old relation column files that the new relation columns don't replace
     *
     * @param newRelationColumnNameAndFileMap Map<newRelationColumnName, newRelationColumnFiles>
     */
    private Set<String> getFilePathsNeedToBeClearInDir(String destSectionPath, Map<String, List<String>> newRelationColumnNameAndFileMap, Map<String, List<String>> oldRelationColumnNameAndFileMap) {
        // Example: new {col-2: [col-2-a, col-2-b]} with col-2 mapping to col-4 and old {col-4:
        // [col-4-a, col-4-c]} yields only col-4-c. Old columns with no new counterpart are left
        // alone, and new columns with no old files are skipped.
        return newRelationColumnNameAndFileMap.entrySet().stream()
                .map(entry -> {
                    String columnIndexName = entry.getKey();
                    String oldColumnIndexName = getOldRelationColumnIndexName(columnIndexName);
                    List<String> newColumnFiles = entry.getValue().stream()
                            .map(s -> s.replaceAll(columnIndexName, oldColumnIndexName))
                            .collect(Collectors.toList());
                    List<String> oldColumnFiles = oldRelationColumnNameAndFileMap.get(oldColumnIndexName);
                    if (oldColumnFiles == null) {
                        return null;
                    }
                    // Changes the list held in the old map, which was built locally for this call.
                    oldColumnFiles.removeAll(newColumnFiles);
                    return oldColumnFiles;
                }).filter(Objects::nonNull)
                .flatMap(Collection::stream)
                .map(s -> db.getPlatform().getPathManager().join(destSectionPath, s))
                .collect(Collectors.toSet());
    }


    @Override
    protected String getSql() {
        // The selected columns cover only relatedTablesAndIsGenerating.
        return getSelectSql(relatedTablesAndIsGenerating) + getFromSql();
    }

    @Override
    protected String createRelationTable(String leftTableName, boolean regenerateTemp) {
        String leftTableNameStripped = DummyNameHelper.stripIfDummy(leftTableName);
        // Passes both the raw left table name and its dummy-stripped form.
        return handleCreateRelationTable(leftTableName, regenerateTemp, leftTableNameStripped, relatedTablesAndIsGenerating);
    }

}
