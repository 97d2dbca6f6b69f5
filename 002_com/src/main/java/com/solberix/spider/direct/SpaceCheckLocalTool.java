/*
 * Measures disk space for a local DB by walking its files. Table and DB sizes are the summed
 * lengths of every file under their paths, and partition sizes come from the file system holding
 * the DB path. Failed size lookups are logged and count as zero, while partition lookups rethrow
 * through the engine exception handler. setDB swaps the DB used by later calls.
 */
package com.solberix.spider.direct;

import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.common.exception.DSTableNotExistException;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.table.AbstractReadableTable;
import com.solberix.spider.local.LocalDB;
import com.fr.log.FineLoggerFactory;
import com.fr.log.FineLoggerProvider;

import java.io.File;
import java.util.Arrays;

public class SpaceCheckLocalTool implements SpaceCheckTool {

    private static final FineLoggerProvider fineLoggerProvider = FineLoggerFactory.getLogger();
    DB db;

    public SpaceCheckLocalTool(LocalDB db) {
        this.db = db;
    }

    @Override
    public long getTableSpaceUsed(String tableName) throws NullPointerException {
        if (null != tableName) {
            try {
                String tablePath = ((AbstractReadableTable) db.readTable(tableName)).getTablePath();
                return getFileOrDirLength(tablePath);
            } catch (DSTableNotExistException e) {
                fineLoggerProvider.info("The table {} is not exist", tableName);
                return 0L;
            }
        } else {
            fineLoggerProvider.info("The table name can not be NULL");
            throw new NullPointerException("The table name can not be NULL when checking space used");
        }
    }

    @Override
    public long getDBSpaceUsed() {
        String dbPath = db.getDBPath();
        return getFileOrDirLength(dbPath);
    }

    /**
     * A directory is summed recursively; anything else uses File.length, which is 0 for a path
     * that does not exist. Any exception yields 0.
     */
    private long getFileOrDirLength(String absolutePath) {
        File file = new File(absolutePath);
        try {
            if (file.isDirectory()) {
                return sumUpFolderSize(file);
            }
            return file.length();
        } catch (Exception e) {
            fineLoggerProvider.error("Get size failed: " + absolutePath, e);
            return 0L;
        }
    }

    @Override
    public long getTablesSpaceUsed(String... tableNames) {
        // Sums the per-table sizes, so a null entry in tableNames throws NullPointerException.
        return Arrays.stream(tableNames).mapToLong(this::getTableSpaceUsed).sum();
    }

    @Override
    public long getPartitionTotalSize() {
        // getTotalSpace returns 0 when the path names no partition. Exceptions are converted by
        // EngineExceptionHandlerManager and thrown.
        try {
            File DBFile = new File(db.getDBPath());
            return DBFile.getTotalSpace();
        } catch (Exception e) {
            fineLoggerProvider.error("Get Partition Total Size error");
            throw  EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    /**
     * listFiles returns null for a path it cannot list, which gives 0. An entry that throws is
     * logged and skipped, so the sum covers only the entries that could be read.
     */
    private static long sumUpFolderSize(File folder) {
        long result = 0;
        try {
            File[] files = folder.listFiles();
            if (null != files) {
                for (File file : files) {
                    try {
                        if (file.isDirectory()) {
                            result += sumUpFolderSize(file);
                        } else {
                            result += file.length();
                        }
                    } catch (Exception ignored) {
                        fineLoggerProvider.error("Get length failed: " + file.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            fineLoggerProvider.error("Sum up folder size failed, " + folder.getAbsolutePath(), e);
        }
        return result;
    }

    @Override
    public long getPartitionUsableSize() {
        try {
            File DBFile = new File(db.getDBPath());
            return DBFile.getUsableSpace();
        }catch (Exception e){
            fineLoggerProvider.error("Get Partition Usable Size error");
            throw  EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    @Override
    public void setDB(DB db){
        this.db = db;
    }
}
