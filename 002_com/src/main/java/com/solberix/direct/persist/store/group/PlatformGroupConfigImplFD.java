/*
 * Keeps SerializeGroup objects keyed by group id in one object-map holder, which is the only state
 * the methods share. Reads (getAllGroupConf, getGroupConf, contains) go straight to the holder.
 * Every write (add, remove, modify, clear) runs inside Configurations.update with a Worker whose
 * targets name this class, so each change passes through the configuration transaction.
 */
package com.solberix.direct.persist.store.group;

import com.solberix.direct.persist.conf.group.SerializeGroup;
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

public class PlatformGroupConfigImplFD extends Configuration {
    private static final String NAME_SPACE = "GroupConfigFD";
    /**
     * Registered under the identifier groupHolder. It starts as an empty HashMap from group id to
     * SerializeGroup and is marked resident.
     */
    @Identifier("groupHolder")
    private ObjectMapConf<Map<String, SerializeGroup>> groupHolder = Holders.objMap(new HashMap<String, SerializeGroup>(), String.class, SerializeGroup.class).setResident(true);

    public static PlatformGroupConfigImplFD getInstance() {
        return ConfigContext.getConfigInstance(PlatformGroupConfigImplFD.class);
    }

    public Map<String, SerializeGroup> getAllGroupConf() {
        return groupHolder.get();
    }

    public SerializeGroup getGroupConf(String groupId){
        return (SerializeGroup) this.groupHolder.get(groupId);
    }

    /**
     * Puts each group under its own getGroupId inside a single update. An id already present is
     * replaced, and when two arguments share an id the later one wins. With no arguments the
     * update runs and puts nothing.
     */
    public void addGroupConfig(final SerializeGroup... groups) {
        Configurations.update(new Worker() {
            @Override
            public void run() {
                for (int i = 0; i < groups.length; i++) {
                    SerializeGroup group = groups[i];
                    String groupId = group.getGroupId();
                    groupHolder.put(groupId, group);
                }
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{PlatformGroupConfigImplFD.class};
            }
        });
    }

    public void removeGroupConfig(final String groupId) {
        // When the id is absent the method returns before any update opens, so removing an unknown
        // group does nothing.
        if (!groupHolder.containsKey(groupId)) {
            return;
        }
        Configurations.update(new Worker() {
            @Override
            public void run() {
                groupHolder.remove(groupId);
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{PlatformGroupConfigImplFD.class};
            }
        });
    }

    /**
     * Copies eight fields of the given group onto the object already stored under the same id,
     * changing that object in place instead of replacing the map entry. The id must already be
     * stored, because sg is looked up before the update and used inside it.
     */
    public void modifyGroupConfig(final SerializeGroup group) {
        String groupId = group.getGroupId();
        final SerializeGroup sg = (SerializeGroup) groupHolder.get(groupId);
        final List<String> newPackageIds = group.getPackageId();
        final List<String> subGroupIds = group.getSubGroupIds();
        Configurations.update(new Worker() {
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
                return new Class[]{PlatformGroupConfigImplFD.class};
            }
        });
    }


    public String getNameSpace() {
        return NAME_SPACE;
    }


    public boolean contains(String groupId) {
        return this.groupHolder.containsKey(groupId);
    }

    /**
     * Empties the holder in one update; afterwards contains returns false for any id.
     */
    public void clear() {
        Configurations.update(new Worker() {
            @Override
            public void run() {
                groupHolder.clear();
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{PlatformGroupConfigImplFD.class};
            }
        });
    }
}
