/*
 * Holds the one process-wide Spark session and context, built once when the enum constant is first
 * touched. Construction customizes the SparkConf, chooses a fair-scheduler allocation file, and
 * creates the session. It then sets SQL case sensitivity, the log level, the Hadoop file system
 * classes and the default UDFs. Callers use the result to pick per-thread scheduler pools, label
 * jobs, resize the Background and Small pools, read the core count and drop temp views.
 */
package com.solberix.spider.cluster.spark;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.config.SparkKey;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.config.SparkConfigManager;
import com.solberix.spider.sparksql.udf.UDFRegister;
import com.solberix.utils.JarUtils;
import com.solberix.utils.PathUtils;
import com.solberix.utils.io.FileUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.third.guava.annotations.VisibleForTesting;

import org.apache.commons.lang3.StringUtils;
import org.apache.hadoop.fs.LocalFileSystem;
import org.apache.hadoop.hdfs.DistributedFileSystem;
import org.apache.spark.SparkConf;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.sql.SparkSession;

public enum ContextManager {
    /**
     * 全局单一运行变量
     */
    INSTANCE;

    /**
     * sc wraps the context owned by sparkSession, so both fields refer to one SparkContext.
     */
    private JavaSparkContext sc;
    private SparkSession sparkSession;
    /**
     * Cached core count, which stays null until getSparkCores first runs.
     */
    private Integer coreNum;

    ContextManager() {
        try {
            SparkConf conf = new SparkConf();
            SparkConfigManager.customConf(conf);
            // The allocation file has to be in the conf before getOrCreate, because the scheduler
            // reads it when the context is created.
            setSchedulerPool(conf);
            sparkSession = SparkSession.builder().config(conf).getOrCreate();
        } catch (Throwable throwable) {
            // Any failure while building the session is passed to the exception handler, and
            // whatever the handler returns is thrown. Enum initialization then fails and INSTANCE
            // cannot be used.
            throw EngineExceptionHandlerManager.INSTANCE.handle(throwable);
        }
        // Runs as a SQL statement, so names compare case-sensitively in every later query of this
        // session.
        sparkSession.sql("set spark.sql.caseSensitive=true");
        sc = new JavaSparkContext(sparkSession.sparkContext());
        sc.setLogLevel(ClientConfig.INSTANCE.get(ClientPropertyKey.SPARK_LOG_LEVEL));
        // Sets the implementation classes for hdfs: and file: URIs explicitly in the context's
        // Hadoop configuration.
        sc.hadoopConfiguration().set("fs.hdfs.impl", DistributedFileSystem.class.getName()
        );
        sc.hadoopConfiguration().set("fs.file.impl", LocalFileSystem.class.getName()
        );
        registerSparkSqlUdf();
    }

    @VisibleForTesting
    public void registerSparkSqlUdf() {
        new UDFRegister(sparkSession).registerDefaultUdf();
    }

    /**
     * Picks the allocation file in two steps. A configured path is combined with the temp folder
     * path by PathUtils.absolutePath and used if that file exists. Otherwise fairscheduler.xml
     * under the temp path is used, and it is extracted from the jar resource
     * spark/fairscheduler.xml when absent. Errors in either step are only logged. The final
     * existence check decides whether the conf key is set at all, so a missing file leaves Spark's
     * own scheduler settings in force.
     */
    private void setSchedulerPool(SparkConf sparkConf) {
        boolean isFound = false;
        String filePath = ClientConfig.INSTANCE.get(SparkKey.SPARK_SCHEDULER_ALLOCATION_FILE);
        try {
            // 判断是否有自定义的设置，如果有就用
            if (StringUtils.isNotEmpty(filePath)) {
                filePath = PathUtils.absolutePath(PathUtils.getTempFolderPath(), filePath);
                if (FileUtils.existFile(filePath)) {
                    putSchedulerPool(sparkConf, filePath);
                    isFound = true;
                }
            }
            // 没有自定义设置则使用默认设置
            if (!isFound) {
                filePath = PathUtils.getTempPath(
                        "fairscheduler.xml");
                if (!FileUtils.existFile(filePath)) {
                    if (JarUtils.jarFileToLocal("spark/fairscheduler.xml", filePath)) {
                        FineLoggerFactory.getLogger().info("fairscheduler.xml does not exist, write default file. path: {}", filePath);
                    } else {
                        FineLoggerFactory.getLogger().info("fairscheduler.xml does not " +
                                "exist, tried to write default file but failed. path: {}", filePath);
                    }
                }
            }
        } catch (Throwable e) {
            // 配置文件设置失败，不应影响运行
            FineLoggerFactory.getLogger().error("App level config initialize failed.", e);
        }

        // 目标配置文件存在就用
        if (StringUtils.isNotEmpty(filePath) && FileUtils.existFile(filePath)) {
            putSchedulerPool(sparkConf, filePath);
        } else {
            FineLoggerFactory.getLogger().warn("Spark scheduler pool setup failed, fallback to global " +
                    "spark configuration. File path is {}", filePath);
        }
    }

    private void putSchedulerPool(SparkConf sparkConf, String path) {
        sparkConf.set("spark.scheduler.allocation.file", path);
        FineLoggerFactory.getLogger().info("Using spark scheduler: {}", path);
    }

    public JavaSparkContext getSc() {
        return sc;
    }

    /**
     * 设置Background池和Small池的核数
     */
    public void setSparkResourcePoolSize(int backGroupPoolSize, int smallPoolSize) {
        sc.sc().conf().set("spark.capacity.Background.cores", String.valueOf(backGroupPoolSize));
        sc.sc().conf().set("spark.capacity.Small.cores", String.valueOf(smallPoolSize));
    }

    /**
     * 设置当前线程的优先级
     *
     * @param taskPriority
     */
    public void setPriorityForThread(TaskPriority taskPriority) {
        // The pool name is the enum constant's name, for example Background, so it has to match a
        // pool name in the allocation file. The property applies to jobs submitted from this
        // thread.
        sc.sc().setLocalProperty("spark.scheduler.pool", taskPriority.toString());
    }

    /**
     * 根据任务类型设置优先级
     *
     * @param taskTag
     */
    public void setPriorityForThread(TaskTag taskTag) {
        // Maps the tag through TagPriorityManager first; under the default strategy, ETLBuild
        // gives pool Background.
        sc.sc().setLocalProperty("spark.scheduler.pool", TagPriorityManager.INSTANCE.choosePriority(taskTag).toString());
    }

    public void setDescripitonForCurrentJob(String descripriton) {
        sc.sc().setJobDescription(descripriton);
    }

    public SparkSession getSparkSession() {
        return sparkSession;
    }

    /**
     * 获取spark内核数
     *
     * @return 内核数
     */
    public int getSparkCores() {
        // Computed lazily, once, from the processors visible to this JVM, and then served from the
        // cache.
        if (coreNum == null) {
            int cores = Runtime.getRuntime().availableProcessors();
            FineLoggerFactory.getLogger().info("Get spark cores in local mode: " + cores);
            coreNum = cores;
        }
        return coreNum;
    }

    /**
     * 尝试清除该表名相关的spark沉淀
     *
     * @param viewName 视图名称
     */
    public void tryDropView(String viewName) {
        try {
            // Null or empty names are skipped. The name is unescaped first, and any throwable from
            // the drop is only logged as a warning.
            if (StringUtils.isNotEmpty(viewName)) {
                viewName = EscapeUtil.unescapeIfEscaped(viewName);
                // 清理掉spark沉淀
                ContextManager.INSTANCE.getSparkSession().catalog().dropTempView(viewName);
            }
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().warn(t, "Failed to drop spark temp view: {}", viewName);
        }
    }
}
