/*
 * Two package kinds, each paired with a fixed integer code. getPackType maps a code back to its
 * kind.
 */
package com.solberix.spider.common.api.structure.pack;

/**
 * Kind of a package: an ordinary one or one shared with other users. Persisted as its code.
 */
public enum PackType {
    NORMAL(0),
    SHARE(1);

    private final int packageType;

    PackType(int packageType) {
        this.packageType = packageType;
    }

    public int getPackageType() {
        return packageType;
    }

    /**
     * An unknown or null code is NORMAL.
     */
    public static PackType getPackType(Integer packageType) {
        if (packageType != null) {
            for (PackType type : values()) {
                // The Integer is unboxed here, which is why null is tested first. For example, 1
                // gives SHARE and 2 gives NORMAL.
                if (type.packageType == packageType) {
                    return type;
                }
            }
        }
        return NORMAL;
    }
}
