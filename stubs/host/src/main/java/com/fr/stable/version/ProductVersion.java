// Stand-in for the host platform: a module's product version: name key, version, level, and the build
// time read from a class-path file.
package com.fr.stable.version;

import com.fr.general.IOUtils;
import com.fr.log.FineLoggerFactory;

import java.io.InputStream;

public class ProductVersion {

    private final String nameLocaleKey;
    private final String name;
    private final String version;
    private final String level;
    private final String jarTimeFile;
    private final String versionFile;

    private ProductVersion(String nameLocaleKey, String name, String version, String level, String jarTimeFile, String versionFile) {
        this.nameLocaleKey = nameLocaleKey;
        this.name = name;
        this.version = version;
        this.level = level;
        this.jarTimeFile = jarTimeFile;
        this.versionFile = versionFile;
    }

    public static ProductVersion create(String nameLocaleKey, String name, String version, String level, String jarTimeFile, String versionFile) {
        return new ProductVersion(nameLocaleKey, name, version, level, jarTimeFile, versionFile);
    }

    public String getNameLocaleKey() {
        return nameLocaleKey;
    }

    public String getName() {
        return name;
    }

    /**
     * The version given at creation, else the first line of the version file; "" when neither.
     */
    public String getVersion() {
        if (version != null && version.length() > 0) {
            return version;
        }
        return readFirstLine(versionFile);
    }

    public String getLevel() {
        return level;
    }

    /**
     * The build time: the first line of the build file on the class path; "" when there is none.
     */
    public String getJarTime() {
        return readFirstLine(jarTimeFile);
    }

    private static String readFirstLine(String resource) {
        if (resource == null) {
            return "";
        }
        InputStream in = IOUtils.readResource(resource);
        if (in == null) {
            return "";
        }
        try {
            String text = IOUtils.inputStream2String(in);
            int end = text.indexOf('\n');
            return (end < 0 ? text : text.substring(0, end)).trim();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return "";
        }
    }
}
