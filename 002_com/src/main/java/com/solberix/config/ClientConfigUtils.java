/*
 * Stores string settings in a properties file and pushes each written value into
 * ClientConfig.INSTANCE. getConfigFile picks the file, readPersistConfig copies its entries into a
 * new map, and persistConfig rewrites the whole file from that map plus one entry. Both methods
 * synchronize on the class, so a read and a write in this JVM never interleave.
 */
package com.solberix.config;

import com.fr.log.FineLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Keeps client configuration values in a properties file, so they survive a restart. The file is
 * given by the system property {@value #CONFIG_PATH_PROPERTY}, by default spider.properties in the
 * working directory.
 */
public final class ClientConfigUtils {

    public static final String CONFIG_PATH_PROPERTY = "spider.config.path";

    private static final String DEFAULT_FILE_NAME = "spider.properties";

    private ClientConfigUtils() {
    }

    /**
     * The property is read on every call, so changing it redirects later reads and writes. A
     * relative path resolves against the working directory.
     */
    static File getConfigFile() {
        String path = System.getProperty(CONFIG_PATH_PROPERTY);
        return path == null ? new File(System.getProperty("user.dir"), DEFAULT_FILE_NAME) : new File(path);
    }

    static synchronized Map<String, String> readPersistConfig() {
        Map<String, String> result = new HashMap<>();
        File file = getConfigFile();
        // A missing file, a directory or a failed load all give an empty map, just like a file
        // with no entries.
        if (!file.isFile()) {
            return result;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("read client config " + file.getPath() + " failed", e);
            return result;
        }
        for (String name : properties.stringPropertyNames()) {
            result.put(name, properties.getProperty(name));
        }
        return result;
    }

    /**
     * Writes the value to the configuration file and sets it in the running configuration.
     */
    public static synchronized void persistConfig(String key, String value) {
        File file = getConfigFile();
        Properties properties = new Properties();
        // Starting from the current contents keeps all other keys; a key that is already present
        // is replaced.
        properties.putAll(readPersistConfig());
        properties.setProperty(key, value);
        // getAbsoluteFile gives a bare file name the working directory as its parent, so the
        // folder check sees a real path.
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, "client config");
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("persist client config " + key + " failed", e);
        }
        // This runs whether or not the write succeeded, so the running configuration and the file
        // can differ afterwards.
        Map<String, String> changed = new HashMap<>();
        changed.put(key, value);
        ClientConfig.INSTANCE.merge(changed);
    }
}
