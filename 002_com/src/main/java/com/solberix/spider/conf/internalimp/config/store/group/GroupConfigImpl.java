/*
 * Implements GroupConfig on top of the PlatformGroupConfigImpl configuration. It converts between
 * PackageGroupInfo and the stored SerializeGroup form through GroupConfPersistHelper. Every write
 * takes a lock that FineLockFactory returns for the configuration's namespace name. Reads go
 * straight to the configuration without locking. movePackageId is built from getGroup and
 * modifyGroupConfig and rewrites both affected groups.
 */
package com.solberix.spider.conf.internalimp.config.store.group;

import com.solberix.common.internalimp.config.conf.group.SerializeGroup;
import com.solberix.lock.FineLockFactory;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.conf.internalimp.config.store.group.conf.GroupConfPersistHelper;
import com.solberix.spider.conf.structure.config.session.GroupConfig;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;

public class GroupConfigImpl implements GroupConfig {
    private PlatformGroupConfigImpl conf;

    public GroupConfigImpl() {
        this.conf = PlatformGroupConfigImpl.getInstance();
    }

    public GroupConfigImpl(PlatformGroupConfigImpl conf) {
        this.conf = conf;
    }

    @Override
    public List<PackageGroupInfo> getGroupList() {
        List<PackageGroupInfo> groups = new ArrayList<>();
        // The groups are copied into a local HashMap, and each value is then converted. The
        // returned list is newly built, and its order follows HashMap iteration, not any stored
        // order.
        Map<String, SerializeGroup> map = new HashMap<>();
        map.putAll(conf.getAllGroupConf());
        for (SerializeGroup group : map.values()) {
            groups.add(new GroupConfPersistHelper().toInfo(group));
        }
        return groups;
    }

    @Override
    public PackageGroupInfo getGroup(String groupId) {
        SerializeGroup group = conf.getGroupConf(groupId);
        if (null != group) {
            return new GroupConfPersistHelper().toInfo(group);
        } else {
            return null;
        }
    }

    @Override
    public void addGroupConfig(PackageGroupInfo... groups) {
        // Only an array that CollectionUtils reports as non-empty is converted and stored;
        // otherwise no lock is requested.
        if (CollectionUtils.isNotEmptyArray(groups)) {
            try {
                getLock().lock();
                GroupConfPersistHelper groupConfPersistHelper = new GroupConfPersistHelper();
                // All groups are converted first and then handed to the configuration in one call,
                // so they are added in a single update.
                conf.addGroupConfig(Arrays.stream(groups)
                        .map(groupConfPersistHelper::toConf).toArray(SerializeGroup[]::new));
            } finally {
                getLock().unlock();
            }
        }
    }

    @Override
    public void removeGroupConfig(final String groupId) {
        try {
            getLock().lock();
            conf.removeGroupConfig(groupId);
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public boolean movePackageId(String groupId, String packageId, String newGroupId) {
        try {
            getLock().lock();
            // Both groups must exist. If either lookup returns null, nothing is changed and false
            // is returned.
            PackageGroupInfo fromGroup = getGroup(groupId);
            PackageGroupInfo toGroup = getGroup(newGroupId);
            if (fromGroup != null && toGroup != null) {
                List<String> packageIds = fromGroup.getPackageIds();
                // List.remove(Object) drops only the first matching id and does nothing if the id
                // is absent. add appends without checking whether the target already holds it. For
                // example, moving p1 from [p1, p2] to [p3] leaves [p2] and [p3, p1].
                packageIds.remove(packageId);
                List<String> toGroupPackageIds = toGroup.getPackageIds();
                toGroupPackageIds.add(packageId);
                // The source group is written back first, then the target. Each modifyGroupConfig
                // call requests the namespace lock again while this method already holds it.
                modifyGroupConfig(fromGroup);
                modifyGroupConfig(toGroup);
                return true;
            } else {
                return false;
            }
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public void modifyGroupConfig(PackageGroupInfo group) {
        try {
            getLock().lock();
            conf.modifyGroupConfig(new GroupConfPersistHelper().toConf(group));
        } finally {
            getLock().unlock();
        }

    }

    @Override
    public boolean contains(String groupId) {
        // Reads the configuration directly, without taking the lock.
        return conf.contains(groupId);
    }

    @Override
    public void clear() {
        try {
            getLock().lock();
            conf.clear();
        } finally {
            getLock().unlock();
        }
    }

    private Lock getLock() {
        // The lock is looked up by the configuration's namespace name on every call rather than
        // kept in a field.
        return FineLockFactory.INSTANCE.getLock(conf.getNameSpace());
    }
}
