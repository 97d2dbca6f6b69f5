/*
 * Holds package groups in memory, keyed by group id. Groups can be added, replaced, removed and
 * looked up, and a package id can be moved from one group's list to another's. Groups are stored
 * and returned as the caller's own objects, so movePackageId edits them in place. Nothing is
 * persisted, and clear drops everything.
 */
package com.solberix.spider.conf.internalimp.config.store.group;

import com.solberix.spider.conf.structure.config.session.GroupConfig;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps groups in a plain HashMap and does no locking of its own.
 */
public class MemoryGroupConfigImpl implements GroupConfig {


    /**
     * Maps group id to group. Each key is read from the group's getId when it is put, so changing
     * a stored group's id later leaves the group under its old key.
     */
    private Map<String, PackageGroupInfo> groupMap = new HashMap<>();

    public MemoryGroupConfigImpl() {
    }

    @Override
    public List<PackageGroupInfo> getGroupList() {
        // The list is new, but the group objects in it are the stored ones. Changing them changes
        // the store.
        return new ArrayList<>(groupMap.values());
    }

    @Override
    public PackageGroupInfo getGroup(String groupId) {
        // Returns null for an id that has no group.
        return groupMap.get(groupId);
    }

    @Override
    public void addGroupConfig(PackageGroupInfo... groups) {
        // Groups with the same id overwrite each other, so the last one in the array wins.
        for(int i = 0; i < groups.length; i ++) {
            PackageGroupInfo group = groups[i];
            // A null group in the array throws NullPointerException here. A null id is accepted as
            // a HashMap key.
            String groupId = group.getId();
            groupMap.put(groupId, group);
        }

    }

    @Override
    public void removeGroupConfig(String groupId) {
        if(!groupMap.containsKey(groupId)) {
            return;
        }
        groupMap.remove(groupId);
    }

    /**
     * 将一个package从一个文件夹移动到另一个文件夹
     * @param groupId
     * @param packageId
     * @param newGroupId
     * @return
     */
    @Override
    public boolean movePackageId(String groupId, String packageId, String newGroupId) {
        // Returns false and changes nothing if either group is missing, the package is not in the
        // source, or it is already in the target.
        if(groupMap.containsKey(groupId) && groupMap.containsKey(newGroupId)) {
            PackageGroupInfo group = getGroup(groupId);
            PackageGroupInfo targetGroup = getGroup(newGroupId);
            //源group下没有该package
            if(!group.getPackageIds().contains(packageId)) {
                return false;
            }
            //目标group下已有该package
            if(targetGroup.getPackageIds().contains(packageId)) {
                return false;
            }
            // The source is edited before the target. If groupId equals newGroupId, the checks
            // above already return false, because the target then holds the package, so a group is
            // never moved into itself.
            removePackage(group, packageId);
            addPackage(targetGroup, packageId);
            // The groups were edited in place, so these puts store the same objects again.
            groupMap.put(group.getId(), group);
            groupMap.put(targetGroup.getId(), targetGroup);
            return true;
        }
        return false;
    }

    private void removePackage(PackageGroupInfo group, String packageId) {
        // getPackageIds must return a mutable list, since the list is changed in place and then
        // set back.
        List<String> packageIds = group.getPackageIds();
        // List.remove(Object) drops only the first matching id.
        packageIds.remove(packageId);
        group.setPackageIds(packageIds);
    }

    private void addPackage(PackageGroupInfo group, String packageId) {
        List<String> packageIds = group.getPackageIds();
        packageIds.add(packageId);
        group.setPackageIds(packageIds);
    }

    @Override
    public void modifyGroupConfig(PackageGroupInfo group) {
        // If the id is new, the group is added, so this also works as an insert.
        String groupId = group.getId();
        groupMap.put(groupId, group);
    }

    @Override
    public boolean contains(String groupId) {
        return groupMap.containsKey(groupId);
    }

    @Override
    public void clear() {
        groupMap.clear();
    }
}
