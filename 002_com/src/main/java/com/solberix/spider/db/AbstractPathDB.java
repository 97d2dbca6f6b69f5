/*
 * Stores each table as a folder under dbPath, using the Platform's PathManager and FileSystem.
 * Tables are read through readTableProvider with the IO retry policy. A table counts as existing
 * only if its folder is present and its TableInfo is readable with state FINISHED. exist and
 * existOrClean differ on a broken table. exist only clears the NameNode entry. existOrClean also
 * deletes the folder, which lets createTable reuse the name.
 */
package com.solberix.spider.db;

import com.solberix.spider.common.exception.DSTableBrokenException;
import com.solberix.spider.common.exception.DSTableNotExistException;
import com.solberix.spider.db.builder.TableBuilder;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.TableState;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.io.FileSystem;
import com.solberix.utils.retry.SpiderRetryUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.apache.commons.lang3.builder.EqualsBuilder;

public abstract class AbstractPathDB extends AbstractDB {
    protected String dbPath;
    private final BiFunction<DB, String, ReadableTable> readTableProvider;
    private final Platform platform;

    protected AbstractPathDB(Platform platform, String dbPath, String dbName, BiFunction<DB, TableBuilder, WritableTable> createTableProvider, Function<ReadableTable, WritableTable> updateTableProvider, BiFunction<DB, String, ReadableTable> readTableProvider) {
        super(dbName, createTableProvider, updateTableProvider);
        this.platform = platform;
        this.dbPath = dbPath;
        this.readTableProvider = readTableProvider;
    }

    @Override
    public List<String> listAllTablesIncludingInternal() {
        return platform.getFileSystem().listChildren(dbPath);
    }

    /**
     * A broken or unreadable table is reported as absent, but its folder is left on disk. Only its
     * NameNode entry is cleared.
     */
    @Override
    public boolean exist(String tableName) {
        if (!existFolder(tableName)) {
            return false;
        }
        try {
            return checkTableInfo(tableName);
        } catch (DSTableBrokenException | DSTableNotExistException e) {
            FineLoggerFactory.getLogger().warn("checkTableInfo failed ", e);
            clearNameNode(tableName);
            return false;
        }
    }


    @Override
    public boolean existFolder(String tableName) {
        checkTableName(tableName);
        String tablePath = platform.getPathManager().getTablePath(dbPath, tableName);
        return platform.getFileSystem().isFolder(tablePath);
    }

    /**
     * Reading goes through the retry wrapper, so short IO failures are retried first. Any state
     * other than FINISHED, such as an unfinished build, throws DSTableBrokenException.
     */
    private boolean checkTableInfo(String tableName) {
        TableState tableState = readTableWithRetry(tableName).getTableInfo().getTableState();
        if (tableState != TableState.FINISHED) {
            throw new DSTableBrokenException("incorrect table state: " + tableState + " - " + tableName);
        }
        return true;
    }


    @Override
    public boolean deleteTable(String tableName) {
        checkTableName(tableName);
        if (existFolder(tableName)) {
            PathManager pathManager = platform.getPathManager();
            FileSystem fileSystem = platform.getFileSystem();
            String tablePath = pathManager.getTablePath(dbPath, tableName);
            String tableInfoPath = pathManager.getTableInfoPath(tablePath);
            // 先删除table_info，如果出现异常,下次就会因为没有table_info，而直接删除表目录。
            fileSystem.deleteRecursively(tableInfoPath);
            fileSystem.deleteRecursively(tablePath);
            clearNameNode(tableName);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Platform getPlatform() {
        return platform;
    }


    /**
     * Unlike exist, this method deletes the broken table's folder recursively. A false result
     * therefore means the name is free for createTable.
     */
    @Override
    protected boolean existOrClean(String tableName) {
        checkTableName(tableName);
        if (!existFolder(tableName)) {
            return false;
        }
        try {
            return checkTableInfo(tableName);
        } catch (DSTableBrokenException | DSTableNotExistException e) {
            FineLoggerFactory.getLogger().warn("checkTableInfo failed ", e);
            String tablePath = platform.getPathManager().getTablePath(dbPath, tableName);
            FineLoggerFactory.getLogger().info("Table {} broken , delete it", tableName);
            platform.getFileSystem().deleteRecursively(tablePath);
            clearNameNode(tableName);
            return false;
        }
    }


    /**
     * When the destination exists, its folder is moved aside first. For example, renaming t1 to t2
     * moves t2 to copyt2, then t1 to t2, then deletes copyt2. If the second rename throws, copyt2
     * is moved back to t2 and the exception is rethrown. Any old copyt2 is removed first so it
     * cannot block the move.
     */
    @Override
    protected void renameFolder(String srcName, String destName) {
        String srcPath = platform.getPathManager().getTablePath(dbPath, srcName);
        String destPath = platform.getPathManager().getTablePath(dbPath, destName);
        String copyName = "copy" + destName;
        String copyPath = platform.getPathManager().getTablePath(dbPath, copyName);
        // 如果目标表名表名的表不存在，那么直接重命名目录即可
        if (!existFolder(destName)) {
            // 重命名表文件夹。
            platform.getFileSystem().rename(srcPath, destPath);
            return;
        }

        // 确保复制表的目标地址，不是要进行rename的表。
        platform.getFileSystem().deleteRecursively(copyPath);
        // 重命名表目标表文件夹。
        platform.getFileSystem().rename(destPath, copyPath);
        try {
            platform.getFileSystem().rename(srcPath, destPath);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("cannot rename " + srcPath + " to " + destPath, e);
            platform.getFileSystem().rename(copyPath, destPath);
            throw e;
        }
        // 把目标表删除，因为已经无用了。
        platform.getFileSystem().deleteRecursively(copyPath);
    }

    /**
     * Equality and hashCode use only dbPath and platform. dbName and the provider functions are
     * ignored, so two instances on the same path of the same platform are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AbstractPathDB that = (AbstractPathDB) o;
        return new EqualsBuilder()
                .append(dbPath, that.dbPath)
                .append(platform, that.platform)
                .build();
    }

    @Override
    public int hashCode() {
        int result = platform.hashCode();
        result = 31 * result + (dbPath != null ? dbPath.hashCode() : 0);
        return result;
    }

    @Override
    public ReadableTable readTable(String tableName) {
        return readTableWithRetry(tableName);
    }

    /**
     * The table path is resolved once, outside the retried lambda. Each retry calls
     * readTableProvider again with this DB and the same path.
     */
    private ReadableTable readTableWithRetry(String tableName) {
        checkTableName(tableName);
        String tablePath = platform.getPathManager().getTablePath(dbPath, tableName);
        return SpiderRetryUtils.retry(
                () -> readTableProvider.apply(this, tablePath),
                SpiderRetryUtils.policyForIO());
    }

    @Override
    public String getDBPath() {
        return dbPath;
    }


}
