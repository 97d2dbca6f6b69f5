/*
 * Persists package groups as a platform Configuration that holds one map from group id to
 * SerializeGroup. Reads go straight to the map holder. Each change is made inside a Worker passed
 * to Configurations.update, with this class as the Worker's only target. Callers obtain the
 * instance through ConfigContext rather than by constructing it.
 */
package com.solberix.spider.conf.internalimp.config.store.group;

import com.solberix.common.internalimp.config.conf.group.SerializeGroup;
import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectMapConf;
import com.fr.transaction.Configurations;
import com.fr.transaction.Worker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformGroupConfigImpl extends Configuration {
    private static final String NAME_SPACE = "GroupConfig";
    @Identifier("groupHolder")
    private ObjectMapConf<Map<String, SerializeGroup>> groupHolder = Holders.objMap(new HashMap<String, SerializeGroup>(), String.class, SerializeGroup.class);


    public static PlatformGroupConfigImpl getInstance() {
        return ConfigContext.getConfigInstance(PlatformGroupConfigImpl.class);
    }

    public Map<String, SerializeGroup> getAllGroupConf() {
        return groupHolder.get();
    }

    public SerializeGroup getGroupConf(String groupId) {
        return (SerializeGroup) groupHolder.get(groupId);
    }

    public void addGroupConfig(final SerializeGroup... groups) {
        Configurations.update(new com.fr.transaction.Worker() {

            @Override
            public void run() {
                // Each group is stored under its own id. A group whose id is already present
                // replaces the stored one, and if the same id appears twice in one call, the later
                // entry wins.
                for (int i = 0; i < groups.length; i++) {
                    SerializeGroup group = groups[i];
                    String groupId = group.getGroupId();
                    groupHolder.put(groupId, group);
                }
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{PlatformGroupConfigImpl.class};
            }
        });
    }

    /**
     * 删除
     *
     * @param groupId
     */
    public void removeGroupConfig(final String groupId) {
        // Removing an id that is not stored returns early without starting an update.
        if (!groupHolder.containsKey(groupId)) {
            return;
        }

        Configurations.update(new com.fr.transaction.Worker() {

            @Override
            public void run() {
                groupHolder.remove(groupId);
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{PlatformGroupConfigImpl.class};
            }
        });
    }

    /**
     * @param group value
     */
    @SuppressWarnings("unchecked")
    public void modifyGroupConfig(final SerializeGroup group) {
        String groupId = group.getGroupId();
        // The id must already be stored. The existing group is read before the update and then
        // changed in place, field by field, instead of the incoming object being put under the id.
        // The group id itself is never changed.
        final SerializeGroup sg = (SerializeGroup) groupHolder.get(groupId);
        // The incoming package and sub-group lists are captured here and passed to the stored
        // group's setters inside run.
        final List<String> newPackageIds = group.getPackageId();
        final List<String> subGroupIds = group.getSubGroupIds();
        Configurations.update(new com.fr.transaction.Worker() {

            @Override
            public void run() {
                sg.setGroupName(group.getGroupName());
                sg.setGroupPid(group.getGroupPid());
                sg.setInitTime(group.getInitTime());
                sg.setVersion(group.getVersion());
                sg.setPackageId(newPackageIds);
                sg.setSubGroupIds(subGroupIds);
                sg.setMyAnalysis(group.getMyAnalysis());
                sg.setOwnerId(group.getOwnerId());
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{PlatformGroupConfigImpl.class};
            }
        });
    }

    /**
     * GroupConfigImpl uses this name to look up the lock that guards its writes.
     */
    public String getNameSpace() {
        return NAME_SPACE;
    }

    @SuppressWarnings("solberix-spider")
    public boolean contains(String groupId) {
        return groupHolder.containsKey(groupId);
    }

    @SuppressWarnings("solberix-spider")
    public void clear() {
        // Empties the whole map in one update. Unlike removeGroupConfig, there is no existence
        // check first, so an update runs even when the map is already empty.
        Configurations.update(new Worker() {
            @Override
            public void run() {
                groupHolder.clear();
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{PlatformGroupConfigImpl.class};
            }
        });
    }
}
