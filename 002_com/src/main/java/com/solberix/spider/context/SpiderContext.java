/*
 * Starts the engine once per process through the single enum constant, with init running a fixed
 * sequence of steps on the calling thread. Exception handlers are registered first. Persisted
 * client properties are then merged into ClientConfig, and selected system and server preferences
 * are written over them. After that the Hadoop home is checked and the shared Spark context is
 * created through ContextManager. Last, the high-performance resource pool job is scheduled and
 * temp folders are cleaned: the index temp folder before init returns, and the Spark local dirs on
 * a separate thread.
 */
package com.solberix.spider.context;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientConfigUtils;
import com.solberix.config.ClientPropertyKey;
import com.solberix.config.SystemConfigManager;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.cluster.spark.DynamicSparkResourcePoolManager;
import com.solberix.spider.common.exception.handler.bi.DSDashboardDistinctMedianHandler;
import com.solberix.spider.common.exception.handler.bi.DSFastDistinctMedianHandler;
import com.solberix.spider.common.exception.handler.bi.DiskSpaceExceptionHandler;
import com.solberix.spider.common.exception.handler.bi.OutOfBoundsExceptionHandler;
import com.solberix.spider.common.exception.handler.bi.OutOfMaxSizeExceptionHandler;
import com.solberix.spider.common.exception.handler.bi.OutOfMemoryErrorHandler;
import com.solberix.spider.common.exception.handler.bi.TooManyOpenFilesHandler;
import com.solberix.spider.common.exception.handler.bi.UnKnowHostExceptionHandler;
import com.solberix.spider.common.exception.handler.spark.SparkInitialExceptionHandler;
import com.solberix.spider.common.exception.handler.spark.SparkPortExceptionHandler;
import com.solberix.spider.common.exception.handler.spark.SparkTmpExceptionHandler;
import com.solberix.spider.common.exception.handler.spark.SparkTooManyArgumentsExceptionHandler;
import com.solberix.spider.common.util.SparkTempCleanUtils;
import com.solberix.spider.config.HadoopConfigUtils;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.io.LocalFileSystem;
import com.fr.config.ServerPreferenceConfig;

import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.util.Utils;

/**
 * 初始化Spider的上下文信息
 */
public enum SpiderContext {
    INSTANCE;

    /**
     * Order matters here. initCleanIndexTempSync reads ClientConfig, so it must follow the merge
     * on 42. initCleanSparkTempAsync reads the Spark conf, so it runs after initSparkContext.
     * Calling init a second time would register every handler again.
     */
    public void init() {
        initExceptionManager();//初始化异常机制，注册异常
        ClientConfig.INSTANCE.mergePersistProperties();
        initSystemConfig();
        initHadoopConfiguration();
        initSparkContext();
        initDynamicSparkResourcePoolJob();
        initCleanIndexTempSync();
        initCleanSparkTempAsync();
    }

    /**
     * Builds the external bitmap temp path by joining PathManager.SYSTEM_TEMP_DIR with the
     * external root derived from the configured BUILD_BITMAP_EXTERNAL_TEMP_PATH. It deletes that
     * folder recursively on the local file system, and does so before init returns.
     */
    private void initCleanIndexTempSync() {
        PathManager pathManager = ExecuteContext.getCacheDB().getPlatform().getPathManager();
        String externalPath = pathManager.join(PathManager.SYSTEM_TEMP_DIR, pathManager.getExternalRoot(ClientConfig.INSTANCE.get(ClientPropertyKey.BUILD_BITMAP_EXTERNAL_TEMP_PATH)));
        FileSystem fileSystem = LocalFileSystem.get();
        fileSystem.deleteRecursively(externalPath);
    }

    /**
     * Each handler is a new instance registered with the shared EngineExceptionHandlerManager.
     * They are in place before the Spark, Hadoop and file steps below run.
     */
    private void initExceptionManager() {
        EngineExceptionHandlerManager.INSTANCE.register(new OutOfBoundsExceptionHandler());
        EngineExceptionHandlerManager.INSTANCE.register(new DSDashboardDistinctMedianHandler());
        EngineExceptionHandlerManager.INSTANCE.register(new DSFastDistinctMedianHandler());
        EngineExceptionHandlerManager.INSTANCE.register(new SparkInitialExceptionHandler());
        EngineExceptionHandlerManager.INSTANCE.register(new SparkPortExceptionHandler());
        EngineExceptionHandlerManager.INSTANCE.register(new UnKnowHostExceptionHandler());
        EngineExceptionHandlerManager.INSTANCE.register(new SparkTmpExceptionHandler());
        EngineExceptionHandlerManager.INSTANCE.register(new OutOfMaxSizeExceptionHandler());
        EngineExceptionHandlerManager.INSTANCE.register(new OutOfMemoryErrorHandler());
        EngineExceptionHandlerManager.INSTANCE.register(new TooManyOpenFilesHandler());
        EngineExceptionHandlerManager.INSTANCE.register(new DiskSpaceExceptionHandler());
        EngineExceptionHandlerManager.INSTANCE.register(new SparkTooManyArgumentsExceptionHandler());
    }


    /**
     * 初始化系统公共配置
     */
    private void initSystemConfig() {
        //通用参数
        ClientConfig.INSTANCE.set(ClientPropertyKey.USE_PIN_YIN_SORT, SystemConfigManager.getSystemConfig().isUseChinesePinyinOrder());
        // These keys are set after ClientConfig.mergePersistProperties, so the values from
        // SystemConfigManager are the last ones written for these keys during init.
        ClientConfig.INSTANCE.set(ClientPropertyKey.RESTRICTIONS_RESULT_SET_ROW_LIMIT, SystemConfigManager.getSystemConfig().getResultSetRowLimit());

        //时间相关
        ClientConfig.INSTANCE.set(ClientPropertyKey.FIRST_DAY_OF_WEEK, ServerPreferenceConfig.getInstance().getFirstDayOfWeek().ordinal());
    }

    private void initHadoopConfiguration() {
        HadoopConfigUtils.checkAndConfigHadoopHome();
    }

    /**
     * The returned context is discarded. The call is made only so that ContextManager creates the
     * Spark context now rather than on first use.
     */
    private void initSparkContext() {
        ContextManager.INSTANCE.getSc();
    }

    private void initDynamicSparkResourcePoolJob() {
        DynamicSparkResourcePoolManager.INSTANCE.setSpiderHighPerformanceTimeJob();
    }

    /**
     * The local dirs are resolved from the Spark conf on the calling thread. Only the cleaning
     * runs on a new thread, which init starts without waiting for it to finish.
     */
    private void initCleanSparkTempAsync() {
        JavaSparkContext sparkContext = ContextManager.INSTANCE.getSc();
        String[] tempFolders = Utils.getConfiguredLocalDirs(sparkContext.getConf());
        new Thread(() -> SparkTempCleanUtils.clean(tempFolders)).start();
    }

    /**
     * Static, so it can be called without going through INSTANCE. It only hands the key and value
     * to ClientConfigUtils.persistConfig.
     */
    public static void modifyDefaultConfig(String key, String value) {
        ClientConfigUtils.persistConfig(key, value);
    }
}
