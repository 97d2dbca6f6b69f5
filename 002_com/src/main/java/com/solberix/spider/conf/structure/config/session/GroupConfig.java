/*
 * Contract for the list of PackageGroupInfo groups: lookup by id, adding, removing, modifying and
 * clearing groups, and moving one package id from a source group to a target group with a boolean
 * result.
 */
package com.solberix.spider.conf.structure.config.session;

import com.solberix.spider.common.api.structure.group.PackageGroupInfo;

import java.util.List;

/**
 * Group list access; GroupSession holds the variant whose methods declare absent and duplicate
 * exceptions.
 */
public interface GroupConfig {
    List<PackageGroupInfo> getGroupList();

    PackageGroupInfo getGroup(String groupId);

    /**
     * Varargs, so one call may add several groups, or none when given no arguments.
     */
    void addGroupConfig(PackageGroupInfo... packageGroupInfo);

    void removeGroupConfig(String groupId);

    /**
     * 从目前的group中移动一个package到目标group中
     *
     * @param sourceGroup
     * @param packageId
     * @param targetGroup
     */
    boolean movePackageId(String sourceGroup, String packageId, String targetGroup);

    void modifyGroupConfig(PackageGroupInfo packageGroupInfo);

    boolean contains(String groupId);

    /**
     * Removes every group at once, where removeGroupConfig takes a single id.
     */
    void clear();
}
