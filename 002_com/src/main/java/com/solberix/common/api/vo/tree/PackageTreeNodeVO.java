/*
 * Wraps one business package as a leaf under a group node of the tree.
 */
package com.solberix.common.api.vo.tree;

import com.solberix.common.api.vo.VO;
import com.solberix.common.api.vo.pack.FineBusinessPackage;

/**
 * A package in the group tree.
 */
public class PackageTreeNodeVO implements VO {
    /**
     * The package shown at this node.
     */
    private FineBusinessPackage businessPackage;

    public PackageTreeNodeVO() {
    }

    public PackageTreeNodeVO(FineBusinessPackage businessPackage) {
        this.businessPackage = businessPackage;
    }

    public FineBusinessPackage getBusinessPackage() {
        return businessPackage;
    }

    public void setBusinessPackage(FineBusinessPackage businessPackage) {
        this.businessPackage = businessPackage;
    }
}
