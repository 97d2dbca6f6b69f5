/*
 * Manages package groups held in a GroupConfig: creating, updating, deleting and renaming them,
 * and changing which packages they list. Each write first checks that the groups it needs exist
 * (or, for add, that the id is free), then edits a group and hands it back to GroupConfig. Package
 * membership edits change the fetched group's id list, set it back, and then call
 * modifyGroupConfig.
 */
package com.solberix.spider.conf.internalimp.config.session.group;

import com.solberix.spider.conf.exception.GroupConfigAbsentException;
import com.solberix.spider.conf.exception.GroupConfigDuplicateException;
import com.solberix.spider.conf.structure.config.session.GroupConfig;
import com.solberix.spider.conf.structure.config.session.GroupSession;
import com.solberix.lock.FineLockFactory;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.locks.Lock;

/**
 * Group session whose writes all run under one named lock. Each presence check and the change that
 * follows happen while it is held, so writers using the same lock cannot interleave between them.
 * Reads do not take the lock.
 */
public class GroupSessionImpl implements GroupSession {

    /**
     * All reads and writes pass through this config. The session keeps no state of its own.
     */
    private GroupConfig groupConfig;

    public GroupSessionImpl(GroupConfig groupConfig) {
        this.groupConfig = groupConfig;
    }

    @Override
    public Optional<PackageGroupInfo> getGroupById(String groupId) {
        // A missing group gives an empty Optional instead of null.
        return Optional.ofNullable(groupConfig.getGroup(groupId));
    }

    @Override
    public boolean contains(String groupId) {
        // This read takes no lock, so a caller checking ahead of a write may see a stale answer.
        // The write methods repeat the check under the lock.
        return groupConfig.contains(groupId);
    }

    @Override
    public boolean addGroup(PackageGroupInfo group) throws GroupConfigDuplicateException {
        try {
            getLock().lock();
            // Duplicate ids are rejected here rather than overwritten.
            if (contains(group.getId())) {
                throw new GroupConfigDuplicateException(group.getId());
            }
            groupConfig.addGroupConfig(group);
            return true;
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public boolean updateGroup(PackageGroupInfo group) throws GroupConfigAbsentException {
        try {
            getLock().lock();
            // updateGroup never creates a group. An unknown id throws before GroupConfig is
            // touched.
            if (!contains(group.getId())) {
                throw new GroupConfigAbsentException(group.getId());
            }
            // The passed group goes to modifyGroupConfig as given, including whatever package id
            // list it carries.
            groupConfig.modifyGroupConfig(group);
            return true;
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public boolean deleteGroup(String groupId) throws GroupConfigAbsentException {
        try {
            getLock().lock();
            if (!contains(groupId)) {
                throw new GroupConfigAbsentException(groupId);
            }
            groupConfig.removeGroupConfig(groupId);
            return true;
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public boolean renameGroup(String groupId, String newName) throws GroupConfigAbsentException {
        try {
            getLock().lock();
            if (!groupConfig.contains(groupId)) {
                throw new GroupConfigAbsentException(groupId);
            }
            // The fetched group is mutated and then written back through modifyGroupConfig so the
            // new name is stored.
            PackageGroupInfo group = groupConfig.getGroup(groupId);
            group.setName(newName);
            groupConfig.modifyGroupConfig(group);
            return true;
        } finally {
            getLock().unlock();
        }

    }

    @Override
    public boolean addPackage(String groupId, String packageId) throws GroupConfigAbsentException {
        try {
            getLock().lock();
            if (!groupConfig.contains(groupId)) {
                throw new GroupConfigAbsentException(groupId);
            }
            PackageGroupInfo group = groupConfig.getGroup(groupId);
            // The private overload edits the fetched group, and modifyGroupConfig then stores it,
            // the same way renameGroup stores its new name.
            addPackage(group, packageId);
            groupConfig.modifyGroupConfig(group);
            return true;
        } finally {
            getLock().unlock();
        }
    }

    /**
     * The package id is appended with no duplicate check, so adding it twice lists it twice.
     */
    private void addPackage(PackageGroupInfo group, String packageId) {
        List<String> packageIds = group.getPackageIds();
        packageIds.add(packageId);
        // The list is set back on the group after the edit, so the change holds whether
        // getPackageIds returned the group's own list or a copy. getPackageIds must not return
        // null, or the add throws.
        group.setPackageIds(packageIds);
    }

    private void removePackage(PackageGroupInfo group, String packageId) {
        List<String> packageIds = group.getPackageIds();
        // List.remove(Object) drops only the first matching id. An absent id leaves the list
        // unchanged.
        packageIds.remove(packageId);
        group.setPackageIds(packageIds);
    }

    @Override
    public boolean deletePackage(String groupId, String packageId) throws GroupConfigAbsentException {
        try {
            getLock().lock();
            if (!groupConfig.contains(groupId)) {
                throw new GroupConfigAbsentException(groupId);
            }
            PackageGroupInfo group = groupConfig.getGroup(groupId);
            // Removing an id the group does not list still rewrites the group and returns true.
            removePackage(group, packageId);
            groupConfig.modifyGroupConfig(group);
            return true;
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public List<PackageGroupInfo> getAllGroups() {
        // Returned exactly as GroupConfig gives it, without taking the lock.
        return groupConfig.getGroupList();
    }

    @Override
    public boolean movePackage(String groupId, String packageId, String newGroupId) throws GroupConfigAbsentException {
        try {
            getLock().lock();
            if (!groupConfig.contains(groupId)) {
                throw new GroupConfigAbsentException(groupId);
            }
            // Both the source and the target group must exist before the move. Whatever
            // movePackageId returns is passed back as is.
            if (!groupConfig.contains(newGroupId)) {
                throw new GroupConfigAbsentException(newGroupId);
            }
            // Whether the source group actually lists packageId is not checked here.
            return groupConfig.movePackageId(groupId, packageId, newGroupId);
        } finally {
            getLock().unlock();
        }
    }

    /**
     * Looked up by name on every call. All group writes ask for the same key, so they contend on
     * whatever lock the factory returns for it.
     */
    private Lock getLock() {
        Lock lock = FineLockFactory.INSTANCE.getLock("GroupSessionFD");
        return lock;
    }

}
