/*
 * Builds a SparkConf from the client properties and always runs Spark in local mode. customConf
 * first copies every non-empty property whose key starts with "spark_", renaming underscores to
 * dots. It then applies a fixed series of handlers that set the master, driver host, size limits,
 * jars and driver port. Because the handlers run after the copy, their values override any copied
 * key of the same name. The master string chosen here is also written back into ClientConfig, so
 * later readers see the same master.
 */
package com.solberix.spider.config;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.config.SparkKey;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.utils.HostUtils;
import com.solberix.utils.PatternUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.SystemUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.spark.SparkConf;

public class SparkConfigManager {

    private static final String SPARK_PROPERTY_PREFIX = "spark_";

    private static final String SPARK_LOCAL_THREAD_ALL = "*";

    public static final String SPARK_MEM_UNIT_BYTES = "b";

    /**
     * Handler order matters: handleDriverPort must come after the generic copy so it can drop a
     * spark.driver.port that came from a "spark_driver_port" property, and the host check relies
     * on earlier steps having had their chance to set spark.driver.host.
     */
    public static void customConf(SparkConf conf) {
        ConcurrentHashMap<String, String> properties = ClientConfig.INSTANCE.getPROPERTIES();

        properties.forEach((key, value) -> {
            // Empty values are skipped, so an empty property leaves Spark's own default in place
            // instead of setting an empty string.
            if (StringUtils.isNotEmpty(value) && isCommonSparkConfig(key)) {
                String property = convert2SparkProperty(key);
                conf.set(property, value);
            }
        });
        conf.setMaster(handleHostPort());
        handleDriverHost(conf, properties);
        handleDriverMaxResultSize(conf);
        handleSparkExecutorMemory(conf);
        setSparkJars(conf);
        handleDriverPort(conf);
    }

    /**
     * Keys for master host/port, driver max result size and executor memory are kept out of the
     * raw copy because dedicated handlers set them in converted form; the match is against each
     * SparkKey's toString.
     */
    private static boolean isCommonSparkConfig(String key) {
        return isSparkProperty(key)
                && !isMasterHostPort(key)
                && !isDriverMaxResultSize(key)
                && !isSparkExecutorMem(key);
    }

    private static void handleDriverMaxResultSize(SparkConf conf) {
        String sparkDriverMaxResultSize = "spark.driver.maxResultSize";
        // The size is normalised to bytes and suffixed with "b", e.g. 1073741824 becomes
        // "1073741824b", so Spark always receives a byte-unit string whatever unit the setting
        // used.
        String valueInBytesString = ClientConfig.INSTANCE.getSizeInBytes(SparkKey.SPARK_DRIVER_MAX_RESULT_SIZE) + SPARK_MEM_UNIT_BYTES;
        conf.set(sparkDriverMaxResultSize, valueInBytesString);
    }

    private static void handleSparkExecutorMemory(SparkConf conf) {
        String sparkExecutorMemory = "spark.executor.memory";
        String executorMemoryString = ClientConfig.INSTANCE.getSizeInBytes(SparkKey.SPARK_EXECUTOR_MEMORY) + SPARK_MEM_UNIT_BYTES;
        conf.set(sparkExecutorMemory, executorMemoryString);
    }

    private static boolean isDriverUseRandomPort() {
        return ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_SPARK_DRIVER_USE_RANDOM_PORT);
    }

    private static void handleDriverPort(SparkConf conf) {
        if (isDriverUseRandomPort()) {
            FineLoggerFactory.getLogger().info("spark driver use random spark_driver_port");
            // Removing the key lets Spark pick a port itself, even if the raw copy had set one.
            conf.remove("spark.driver.port");
        }
    }

    private static void handleDriverHost(SparkConf conf, Map<String, String> properties) {
        String sparkDriverHostKey = "spark.driver.host";
        String hostName = HostUtils.getHostName();
        // Builds a per-machine key from the SPARK_DRIVER_HOST key, an underscore and this
        // machine's host name, so a shared properties file can hold a different driver host for
        // each machine.
        String hostKey = SparkKey.SPARK_DRIVER_HOST + "_" + hostName;
        Optional<String> optional = properties.keySet().stream().filter(hostKey::equals).findAny();
        if (optional.isPresent()) {
            String sparkDriverHost = optional.get();
            String host = properties.get(sparkDriverHost);
            if (host != null) {
                conf.set(sparkDriverHostKey, host);
            }
        }
        // The "localhost" fallback applies only outside cluster mode and only when no earlier step
        // (including the raw copy) already set the driver host.
        if (!conf.contains(sparkDriverHostKey) && !ExecuteContext.isClusterMode()) {
            conf.set(sparkDriverHostKey, "localhost");
        }
    }

    private static void setSparkJars(SparkConf conf) {
        String jars = ClientConfig.INSTANCE.get(SparkKey.SPARK_JARS);
        // A null setting yields null and leaves the jars untouched; "a.jar,b.jar" gives two
        // entries, split on commas only with no trimming of spaces.
        String[] jarsArr = parseJars(jars);
        if (jarsArr != null) {
            conf.setJars(jarsArr);
        }
    }

    private static String[] parseJars(String appJars) {
        if (appJars != null) {
            return appJars.split(",");
        }
        return null;
    }

    private static boolean isMasterHostPort(String property) {
        return SparkKey.SPARK_MASTER_HOST.toString().equals(property) || SparkKey.SPARK_MASTER_PORT.toString().equals(property);
    }

    private static boolean isDriverMaxResultSize(String property) {
        return SparkKey.SPARK_DRIVER_MAX_RESULT_SIZE.toString().equals(property);
    }

    private static boolean isSparkExecutorMem(String property) {
        return SparkKey.SPARK_EXECUTOR_MEMORY.toString().equals(property);
    }

    private static String handleHostPort() {
        // The master is always local; e.g. a thread setting of "4" gives "local[4]" and "*" gives
        // "local[*]".
        String threads = adviseLocalSparkCores();
        String master = "local[" + threads + "]";
        // Writes the computed master back into ClientConfig so other code reading
        // SPARK_MASTER_HOST sees the value actually used.
        ClientConfig.INSTANCE.set(SparkKey.SPARK_MASTER_HOST, master);
        return master;
    }

    private static String adviseLocalSparkCores() {
        String threads = ClientConfig.INSTANCE.get(ClientPropertyKey.SPARK_LOCAL_THREADS);
        // Null, zero, negative or non-numeric values such as "abc" are replaced by the advised
        // compute pool size; only "*" or a positive integer is kept.
        if (!checkLocalThreadsValid(threads)) {
            threads = Integer.toString(SystemUtils.adviseComputePoolSize());
        }
        FineLoggerFactory.getLogger().info("Local spark cores: {}", threads);
        return threads;
    }

    private static boolean checkLocalThreadsValid(String threadConfig) {
        return threadConfig != null && (threadConfig.equals(SPARK_LOCAL_THREAD_ALL) || PatternUtils.isPositiveInteger(threadConfig));
    }

    private static boolean isSparkProperty(String property) {
        return property != null && property.startsWith(SPARK_PROPERTY_PREFIX);
    }

    /**
     * 因为spark自带的配置管理器中，属性key的分隔符是"."。
     * 所以我们需要把spark的属性key转换成spark的框架的key。
     * 否则spark的框架将无法识别这些key。
     *
     * @param propertyFromManager : spark自定义的属性key，如：spark_driver_memory
     * @return spark识别的属性key，如：spark.driver.memory
     */
    private static String convert2SparkProperty(String propertyFromManager) {
        String sparkPropertyPreFixInManager = "spark_";
        if (propertyFromManager.startsWith(sparkPropertyPreFixInManager)) {
            // Every underscore becomes a dot, e.g. spark_executor_cores becomes
            // spark.executor.cores; callers only reach here with keys already checked for the
            // prefix, so the null branch is not hit from customConf.
            return propertyFromManager.replace("_", ".");
        }
        return null;
    }
}
