/*
 * Serializable carrier for the id of a changed package.
 */
package com.solberix.common.api.vo.pack;

import com.solberix.common.api.vo.VO;

/**
 * A package changed by a configuration operation.
 */
public class PackageChangeDTO implements VO {
    private String packageId;

    /**
     * Leaves packageId null until setPackageId is called.
     */
    public PackageChangeDTO() {
    }

    public PackageChangeDTO(String packageId) {
        this.packageId = packageId;
    }

    /**
     * Same as the one-argument constructor.
     */
    public static PackageChangeDTO create(String packageId) {
        return new PackageChangeDTO(packageId);
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }
}
