/*
 * Lists configuration versions as enum constants, each with major, minor, iteration and a time
 * point plus a short description. The predecessor lookup, the earlier and later tests and the
 * lookup by position all work on ordinal position through values(); within this enum the four
 * numbers feed only the getters and toVersionString.
 */
package com.solberix.spider.constant;

/**
 * 配置文件版本，按声明顺序由早到晚排列
 */

public enum Version {

    /**
     * Declaration order is the version order. compareVersion and fromOrinal use ordinal, so new
     * versions go only at the end, because inserting one shifts every later ordinal.
     */
    V5_1_2(5, 1, 2, 0, "previousVersion"),
    V5_1_2_19070901(5, 1, 2, 19070901, "ConfigIndexEntity init"),
    V5_1_2_19081301(5, 1, 2, 19081301, "ExtractDataSetting"),
    V5_1_2_19102201(5, 1, 2, 19102201, "fieldId decode"),
    V5_1_2_19112701(5, 1, 2, 19112701, "engineType distinguish"),
    V5_1_2_19112801(5, 1, 2, 19112801, "myAnlysis package and table valid status"),
    V5_1_3_20043001(5, 1, 3, 20043001, "excel circle table config upgrade"),
    V5_1_3_20052901(5, 1, 3, 20052901, "analysis conf red mark upgrade"),
    V5_1_3_20052902(5, 1, 3, 20052902, "fieldsMap upgrade"),
    V5_1_3_20070601(5, 1, 3, 20070601, "analysis table share "),
    V5_1_3_20070602(5, 1, 3, 20070602, "multi-layer group "),
    V5_1_3_20070603(5, 1, 3, 20070603, "multi-layer group upgrade"),
    V5_1_3_20090101(5, 1, 3, 20090101, "conf-analysis split upgrade"),
    V5_1_5_20110401(5, 1, 5, 20110401, "PackageInfo add groupPid"),
    V5_1_5_20110402(5, 1, 5, 20110402, "snapshot slim upgrade"),
    V5_1_5_20120701(5, 1, 5, 20120701, "conf-analysis split");

    private final int major;
    private final int minor;
    private final int iteration;
    private final int timePoint;
    /**
     * The short description passed to the constructor, empty when the four-argument form is used.
     */
    private String context;
    /**
     * No constant here passes this flag, so it is false for all of them.
     */
    private boolean upwardCompatible;

    private static final String POINT = ".";

    /**
     * Four-argument form: empty context and not upward compatible.
     */
    Version(int major, int minor, int iteration, int timePoint) {
        this(major, minor, iteration, timePoint, "");
    }

    /**
     * Five-argument form, the one every constant uses; upwardCompatible is set to false.
     */
    Version(int major, int minor, int iteration, int timePoint, String context) {
        this(major, minor, iteration, timePoint, context, false);
    }

    Version(int major, int minor, int iteration, int timePoint, String context, boolean upwardCompatible) {
        this.major = major;
        this.minor = minor;
        this.iteration = iteration;
        this.timePoint = timePoint;
        this.context = context;
        this.upwardCompatible = upwardCompatible;
    }

    public int major() {
        return major;
    }

    public int minor() {
        return minor;
    }

    public int iteration() {
        return iteration;
    }

    public int timePoint() {
        return timePoint;
    }

    public String getContext() {
        return context;
    }

    private boolean isUpwardCompatible() {
        return upwardCompatible;
    }

    private int compareVersion(Version other) {
        // This compares ordinals, not fields. V5_1_2 (0) against V5_1_3_20043001 (6) gives -6.
        return this.ordinal() - other.ordinal();
    }

    /**
     * 获取上一个版本号
     *
     * @return 上一个版本号
     */
    public Version getPreviousVersion() {
        // The first constant has no predecessor and yields null.
        if (ordinal() > 0) {
            // For example V5_1_2_19070901 (ordinal 1) yields V5_1_2 (ordinal 0).
            return Version.values()[ordinal() - 1];
        }
        return null;
    }

    /**
     * 是否在给定版本之前
     *
     * @param version 对比的版本
     * @return 早于给定版本返回true 否则false
     */
    public boolean isEarlier(Version version) {
        // A null version counts as older than every constant: isEarlier(null) is false while
        // isLater(null) is true.
        if (version == null) {
            return false;
        }
        // For example V5_1_2.isEarlier(V5_1_3_20043001) is true because 0 - 6 < 0; a version is
        // never earlier than itself.
        return compareVersion(version) < 0;
    }

    /**
     * 是否在给定版本之后
     *
     * @param version 对比的版本
     * @return 晚于给定版本返回true 否则false
     */
    public boolean isLater(Version version) {
        if (version == null) {
            return true;
        }
        // A version is never later than itself either, since the difference is 0.
        return compareVersion(version) > 0;
    }

    /**
     * 将版本号字符串化
     *
     * @return version String
     */
    public String toVersionString() {
        // For example V5_1_3_20043001 gives 5.1.3.20043001 and V5_1_2 gives 5.1.2.0.
        return major + POINT + minor + POINT + iteration + POINT + timePoint;
    }

    /**
     * Reverse of ordinal(): fromOrinal(v.ordinal()) returns v for every constant.
     */
    public static Version fromOrinal(int ordinal) {
        Version[] versions = Version.values();
        // Out-of-range ordinals, including negative ones, return null instead of throwing.
        if (ordinal >= 0 && ordinal < versions.length) {
            return Version.values()[ordinal];
        }
        return null;
    }

}
