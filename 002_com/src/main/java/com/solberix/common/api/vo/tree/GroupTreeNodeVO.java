/*
 * Represents one group node in the package tree, holding its packages and its child groups so the
 * whole tree is built by nesting these nodes. The rootGroup flag marks the top node, which has no
 * parent.
 */
package com.solberix.common.api.vo.tree;

import com.solberix.common.api.vo.VO;
import com.solberix.common.api.vo.group.FinePackageGroup;
import java.util.ArrayList;
import java.util.List;

/**
 * A group in the group tree, with its packages and sub groups; the root group has no parent.
 */
public class GroupTreeNodeVO implements VO {
    /**
     * The group this node stands for.
     */
    private FinePackageGroup finePackageGroup;
    /**
     * Packages placed directly in this group; starts empty.
     */
    private List<PackageTreeNodeVO> packageTreeNodeList = new ArrayList<>();
    /**
     * Child group nodes; empty for a leaf group.
     */
    private List<GroupTreeNodeVO> subGroups = new ArrayList<>();
    /**
     * True only for the top node of the tree.
     */
    private boolean rootGroup;

    public GroupTreeNodeVO() {
    }

    /**
     * Both lists keep their empty defaults, so children are added afterwards.
     */
    public GroupTreeNodeVO(FinePackageGroup finePackageGroup, boolean rootGroup) {
        this.finePackageGroup = finePackageGroup;
        this.rootGroup = rootGroup;
    }

    public FinePackageGroup getFinePackageGroup() {
        return finePackageGroup;
    }

    public void setFinePackageGroup(FinePackageGroup finePackageGroup) {
        this.finePackageGroup = finePackageGroup;
    }

    public List<PackageTreeNodeVO> getPackageTreeNodeList() {
        return packageTreeNodeList;
    }

    public void setPackageTreeNodeList(List<PackageTreeNodeVO> packageTreeNodeList) {
        this.packageTreeNodeList = packageTreeNodeList;
    }

    public List<GroupTreeNodeVO> getSubGroups() {
        return subGroups;
    }

    public void setSubGroups(List<GroupTreeNodeVO> subGroups) {
        this.subGroups = subGroups;
    }

    public boolean isRootGroup() {
        return rootGroup;
    }

    public void setRootGroup(boolean rootGroup) {
        this.rootGroup = rootGroup;
    }
}
