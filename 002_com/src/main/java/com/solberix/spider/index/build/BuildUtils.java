/*
 * Shared helpers for index build and delete jobs: job ids, log and task labels for a section,
 * creation and removal of the external-sort temp directory, stack-trace text, and two
 * enum-singleton thread pools. The two temp-dir helpers build the same path from configuration
 * that BuildIndexOperation uses for its external buffers, so the directory made by
 * ensureExternalTempDir is where those buffers go. Both temp-dir helpers do nothing unless
 * BUILD_BITMAP_EXTERNAL is set. Each pool is created on first use of its INSTANCE and sized from
 * configuration.
 */
package com.solberix.spider.index.build;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.index.exception.BuildBitmapException;
import com.solberix.spider.io.FileSystem;
import com.google.common.base.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.io.FileUtils;

public class BuildUtils {

    /**
     * Taken once at class load; every id issued in this run shares it, and the counters below make
     * each id unique within the run.
     */
    private final static long PREFIX = System.currentTimeMillis();
    /**
     * Build and delete ids have separate counters, so each sequence starts at 1.
     */
    private static AtomicLong id4BuildJob = new AtomicLong(0);
    private static AtomicLong id4DeleteJob = new AtomicLong(0);

    private static String EXTERNAL_ROOT = "ds_ex_root";

    public static String getExternalRoot(String externalConfigPath) {
        return EXTERNAL_ROOT;
    }

    /**
     * Creates indexPath through the database platform's file system rather than java.io, and only
     * when it is absent.
     */
    public static void ensureDir(DB db, String indexPath) throws IOException {
        FileSystem fs = db.getPlatform().getFileSystem();
        if (!fs.exists(indexPath)) {
            fs.createFolder(indexPath);
        }
    }

    /**
     * Example: with PREFIX 1000 the first two calls return delete_1000_1 and delete_1000_2;
     * incrementAndGet keeps ids distinct across threads.
     */
    public static String getJobID4Delete(){
        return "delete_" + PREFIX + "_" + id4DeleteJob.incrementAndGet();
    }

    public static String getJobID4Build(){
        return "build_" + PREFIX + "_" + id4BuildJob.incrementAndGet();
    }

    /**
     * Fails fast with NullPointerException if the store or its location is null. Example output:
     * satellite:'s1',partition:'p1',section:'x',table:'t',location:[<location text>].
     */
    public static String genSectionLogInfo(SectionStore s) {
        Preconditions.checkNotNull(s);
        Preconditions.checkNotNull(s.getSectionLocation(), "section store must keep ip info");
        StringBuilder sb = new StringBuilder(String.format(
                "satellite:'%s',partition:'%s',section:'%s',table:'%s',"
                , s.getSatelliteName(), s.getPartitionName(), s.getSectionName(), s.getTableName()));
        sb.append("location:[").append(s.getSectionLocation()).append("]");
        return sb.toString();
    }

    public static void ensureExternalTempDir() {
        if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.BUILD_BITMAP_EXTERNAL)) {
            PathManager pathManager = ExecuteContext.getCacheDB().getPlatform().getPathManager();
            String path = pathManager.join(PathManager.SYSTEM_TEMP_DIR,
                    pathManager.getExternalRoot(
                            ClientConfig.INSTANCE.get(ClientPropertyKey.BUILD_BITMAP_EXTERNAL_TEMP_PATH)));
            File tmp = new File(path);
            // Locking on the class makes the exists check and mkdir one step with respect to
            // deleteExternalTempDir, which takes the same lock.
            synchronized (BuildUtils.class) {
                if (!tmp.exists()) {
                    try {
                        FileUtils.forceMkdir(tmp);
                    } catch (IOException e) {
                        // The IOException is rethrown as BuildBitmapException, which must be
                        // unchecked because the method declares no checked exceptions.
                        throw new BuildBitmapException("create external temp dir failed:" + tmp, e);
                    }
                }
            }
        }
    }

    public static void deleteExternalTempDir() {
        if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.BUILD_BITMAP_EXTERNAL)) {
            PathManager pathManager = ExecuteContext.getCacheDB().getPlatform().getPathManager();
            String path = pathManager.join(PathManager.SYSTEM_TEMP_DIR,
                    pathManager.getExternalRoot(
                            ClientConfig.INSTANCE.get(ClientPropertyKey.BUILD_BITMAP_EXTERNAL_TEMP_PATH)));
            File tmp = new File(path);
            synchronized (BuildUtils.class) {
                if (tmp.exists()) {
                    try {
                        // forceDelete removes the directory recursively, including any external
                        // buffer files still under it.
                        FileUtils.forceDelete(tmp);
                    } catch (IOException e) {
                        throw new BuildBitmapException("delete external temp dir failed:" + tmp.getAbsolutePath(), e);
                    }
                }
            }
        }
    }

    /**
     * Example: table t, satellite s, partition p and section x give "tab-t sat-s_par-p_sec-x"; the
     * first separator is a space, the rest are underscores.
     */
    public static String taskName(SectionStore sectionStore) {
        return "tab-" + sectionStore.getTableName()
                + " sat-" + sectionStore.getSatelliteName()
                + "_par-" + sectionStore.getPartitionName()
                + "_sec-" + sectionStore.getSectionName();
    }

    /**
     * Captures the full stack trace, causes included, as text; the bytes are decoded with the
     * platform default charset.
     */
    public static String outputException(Throwable exception) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        exception.printStackTrace(new PrintStream(byteArrayOutputStream));
        return byteArrayOutputStream.toString();
    }

    /**
     * Pool for whole build tasks. The enum constant is created on first access and reads
     * BUILD_INDEX_CORES only then, so later config changes do not resize the pool.
     */
    public enum BuildService {
        INSTANCE;
        private ExecutorService service;

        BuildService() {
            int cores = ClientConfig.INSTANCE.getInt(ClientPropertyKey.BUILD_INDEX_CORES);
            this.service = ExecutorServiceFactory.newFixedThreadPool(cores, new DefaultThreadFactory("build-index"));
        }

        public <T> Future<T> put(Callable<T> task) {
            return service.submit(task);
        }
    }

    /**
     * Pool for per-column work. BuildIndexOperation passes getService() to
     * CompletableFuture.runAsync, so every column and date-function bitmap task of a section runs
     * here.
     */
    public enum BuildFieldIndexService {
        INSTANCE;
        private ExecutorService service;

        BuildFieldIndexService() {
            int cores = ClientConfig.INSTANCE.getInt(ClientPropertyKey.BUILD_FILED_INDEX_CORES);
            this.service = ExecutorServiceFactory.newFixedThreadPool(cores, new DefaultThreadFactory("build-field-index"));
        }

        public ExecutorService getService() {
            return this.service;
        }

        public <T> Future<T> put(Callable<T> task) {
            return service.submit(task);
        }
    }
}
