/*
 * Backs the group configuration with the persisted group key-value store, converting each stored
 * SerializeGroup to a PackageGroupInfo on read and back on write through GroupConfPersistHelper.
 * Every write path takes the lock looked up by the store's namespace and releases it in finally,
 * while reads and contains go to the store without it. Because toInfo copies the id lists, an info
 * returned here is detached from storage, and edits to it persist only when passed back through
 * modifyGroupConfig.
 */
package com.solberix.direct.conf.internalimp.config.store.group;

import com.solberix.direct.conf.internalimp.config.store.group.conf.GroupConfPersistHelper;
import com.solberix.direct.conf.structure.config.session.GroupConfig;
import com.solberix.direct.persist.conf.group.SerializeGroup;
import com.solberix.direct.persist.store.group.PlatformGroupConfigImplFD;
import com.solberix.lock.FineLockFactory;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;

/**
 * 所有对同一资源的操作，都需要加锁，此处在操作PlatformGroupConfigImplFD这个KVS时全部进行了加锁操作
 */
public class GroupConfigImpl implements GroupConfig {

    private PlatformGroupConfigImplFD conf;

    public GroupConfigImpl() {
        conf = PlatformGroupConfigImplFD.getInstance();
    }

    public GroupConfigImpl(PlatformGroupConfigImplFD conf) {
        this.conf = conf;
    }


    @Override
    public List<PackageGroupInfo> getGroupList() {
        List<PackageGroupInfo> groups = new ArrayList<>();
        // Copies the map before iterating, so the loop walks a snapshot rather than the store's
        // own view.
        Map<String, SerializeGroup> map = new HashMap<>(conf.getAllGroupConf());
        for (SerializeGroup group : map.values()) {
            groups.add(new GroupConfPersistHelper().toInfo(group));
        }
        return groups;
    }

    @Override
    public PackageGroupInfo getGroup(String groupId) {
        SerializeGroup group = conf.getGroupConf(groupId);
        if (group != null) {
            return new GroupConfPersistHelper().toInfo(group);
        }
        return null;
    }

    @Override
    public void addGroupConfig(PackageGroupInfo... groups) {
        // An empty array writes nothing and never takes the lock.
        if (CollectionUtils.isNotEmptyArray(groups)) {
            try{
                getLock().lock();
                GroupConfPersistHelper groupConfPersistHelper = new GroupConfPersistHelper();
                // All groups are converted first and handed to the store in one call.
                conf.addGroupConfig(Arrays.stream(groups).map(groupConfPersistHelper::toConf).toArray(SerializeGroup[]::new));

            } finally {
                getLock().unlock();
            }
        }
    }

    @Override
    public void removeGroupConfig(String groupId) {
        try {
            getLock().lock();

            conf.removeGroupConfig(groupId);

        } finally {
            getLock().unlock();
        }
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
        try {
            getLock().lock();

            PackageGroupInfo fromGroup = getGroup(groupId);

            PackageGroupInfo toGroup = getGroup(newGroupId);
            if (fromGroup == null || toGroup == null) {
                return false;
            }

            // No membership check is made here: the id is removed from the source if present and
            // appended to the target even when already listed, so moving p1 into a target holding
            // [p1] gives [p1, p1].
            List<String> packageIds = fromGroup.getPackageIds();
            packageIds.remove(packageId);
            List<String> toGroupPackageIds = toGroup.getPackageIds();
            toGroupPackageIds.add(packageId);
            // Both groups must be written back, because their lists are copies and the store is
            // unchanged until now.
            modifyGroupConfig(fromGroup);
            modifyGroupConfig(toGroup);
            return true;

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

    /**
     * Looked up from the factory on every call by the store's namespace rather than kept in a
     * field.
     */
    private Lock getLock() {
        return FineLockFactory.INSTANCE.getLock(conf.getNameSpace());
    }
}
