/*
 * Deletes stale Spark temporary entries from a set of root folders. Only direct children of
 * existing directories whose names fully match the configured pattern are considered, and each one
 * older than the configured age is removed recursively. The age threshold can be reloaded at
 * runtime through resetExpired, but the name pattern is compiled once when the class loads.
 */
package com.solberix.spider.common.util;

import com.solberix.config.ClientConfig;
import com.solberix.config.SpiderEnvPropertyKey;
import com.fr.log.FineLoggerFactory;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.apache.spark.util.Utils;

public class SparkTempCleanUtils {

    private static final String TEMP_FILTER = ClientConfig.INSTANCE.get(SpiderEnvPropertyKey.SPARK_TEMP_FILTER);
    /**
     * Age limit in seconds, since cleanSparkTemp compares it against the elapsed time converted
     * from milliseconds to seconds.
     */
    private static long expired = ClientConfig.INSTANCE.getLong(SpiderEnvPropertyKey.SPARK_TEMP_EXPIRED_TIME);
    /**
     * Built from TEMP_FILTER when the class loads; changing that setting later has no effect until
     * the class is loaded again.
     */
    private static Pattern filter = Pattern.compile(TEMP_FILTER);

    public static boolean clean(final String[] tempFolders) {
        return cleanSparkTemp(tempFolders);
    }

    private static boolean cleanSparkTemp(final String[] tempFolders) {
        try {
            // Example: with expired at 1800, a matching child last modified 3600 s ago gives 3600
            // - 1800 = 1800 > 0 and is deleted, while one exactly 1800 s old gives 0 and is kept.
            // Roots that are missing or not directories are skipped before listFiles is called.
            Arrays.stream(tempFolders)
                    .filter(rootFolder -> new File(rootFolder).exists() && new File(rootFolder).isDirectory())
                    .flatMap(folder -> Arrays.stream(
                            new File(folder).listFiles(child -> filter.matcher(child.getName()).matches())))
                    .filter(file -> TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - file.lastModified())
                            - expired > 0)
                    .forEach(file -> {
                        FineLoggerFactory.getLogger().info("delete tempFolder {}", file);
                        Utils.deleteRecursively(file);
                    });
            return true;
        } catch (Throwable deleteException) {
            FineLoggerFactory.getLogger().error("clean spark temp failed {}", deleteException);
            return false;
        }
    }

    public static void resetExpired() {
        // Re-reads only the age limit, so later calls to clean use the new value; the name filter
        // stays as it was.
        expired = ClientConfig.INSTANCE.getLong(SpiderEnvPropertyKey.SPARK_TEMP_EXPIRED_TIME);
    }
}
