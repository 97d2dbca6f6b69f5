/*
 * Sets hadoop.home.dir to a fallback directory only when no Hadoop home is configured yet, leaving
 * an existing property or environment value untouched.
 */
package com.solberix.spider.config;

import com.fr.log.FineLoggerFactory;

import java.io.File;

/**
 * Hadoop's client classes (used by the embedded Spark) want a Hadoop home. When neither the
 * hadoop.home.dir property nor HADOOP_HOME is set, a directory under the temporary directory is
 * created and used.
 */
public class HadoopConfigUtils {
    private static final String HADOOP_HOME_PROPERTY = "hadoop.home.dir";
    private static final String HADOOP_HOME_ENV = "HADOOP_HOME";

    public static void checkAndConfigHadoopHome() {
        if (System.getProperty(HADOOP_HOME_PROPERTY) != null || System.getenv(HADOOP_HOME_ENV) != null) {
            return;
        }
        // The fallback is a directory named hadoop under java.io.tmpdir, for example /tmp/hadoop
        // when the temporary directory is /tmp.
        File home = new File(System.getProperty("java.io.tmpdir"), "hadoop");
        // A directory that already exists is reused as is; if it is missing and cannot be created,
        // a warning is logged and the property stays unset.
        if (!home.exists() && !home.mkdirs()) {
            FineLoggerFactory.getLogger().warn("cannot create hadoop home {}", home.getAbsolutePath());
            return;
        }
        System.setProperty(HADOOP_HOME_PROPERTY, home.getAbsolutePath());
    }
}
