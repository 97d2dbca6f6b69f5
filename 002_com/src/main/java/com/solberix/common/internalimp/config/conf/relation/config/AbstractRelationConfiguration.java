/*
 * Keeps the persisted relation configuration in framework-managed holders: a map from key to
 * AttachRelationConf, a set of attach table ids, and a map of RelationPathListConf keyed by path
 * info key, plus three deprecated maps that only clear touches. Every write goes through the
 * private update helper. That helper wraps the change in a Worker passed to Configurations.update,
 * with the runtime class of this instance as its only target. Reads return the holders' current
 * values directly, outside any transaction.
 */
package com.solberix.common.internalimp.config.conf.relation.config;

import com.solberix.common.internalimp.config.conf.relation.PathInfoConf;
import com.solberix.common.internalimp.config.conf.relation.RelationPathListConf;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.config.Configuration;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.holder.impl.ObjectMapConf;
import com.fr.transaction.Configurations;
import com.fr.transaction.Worker;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractRelationConfiguration extends DefaultConfiguration {
    /**
     * Captured at construction as the concrete subclass, such as CommonDefaultRelation. update
     * names it as the sole target of every transaction.
     */
    private Class clazz;

    public AbstractRelationConfiguration() {
        clazz = this.getClass();
    }

    @Identifier(value = "primaryRelationMap")
    private ObjectMapConf<Map<String, AttachRelationConf>> primaryRelationMap =
            Holders.objMap(new ConcurrentHashMap<String, AttachRelationConf>(), String.class, AttachRelationConf.class)
                    .setResident(true);
    /**
     * Backed by a concurrent key set so that getAttachTableIds can cast the held collection to
     * Set. setAttachTableIds keeps this true by copying input that is not a Set.
     */
    @Identifier(value = "attachTableIds")
    private ColConf<Collection<String>> attachTableIds = Holders.collection(ConcurrentHashMap.<String>newKeySet(), String.class);
    @Identifier(value = "multiUnusedPath")
    private ObjectMapConf<Map<String, RelationPathListConf>> multiUnusedPath = Holders.objMap(new ConcurrentHashMap<String, RelationPathListConf>(), String.class, RelationPathListConf.class).setResident(true);
    /************ properties below are deprecated ****************/
    @Deprecated
    @Identifier(value = "pathInfoMap")
    private ObjectMapConf<Map<String, PathInfoConf>> pathInfoMap = Holders.objMap(new ConcurrentHashMap<String, PathInfoConf>(), String.class, PathInfoConf.class).setResident(true);
    @Deprecated
    @Identifier(value = "multiPath")
    private ObjectMapConf<Map<String, RelationPathListConf>> multiPath = Holders.objMap(new ConcurrentHashMap<String, RelationPathListConf>(), String.class, RelationPathListConf.class).setResident(true);
    @Deprecated
    @Identifier(value = "multiAllPath")
    private ObjectMapConf<Map<String, RelationPathListConf>> multiAllPath = Holders.objMap(new ConcurrentHashMap<String, RelationPathListConf>(), String.class, RelationPathListConf.class).setResident(true);

    public Map<String, AttachRelationConf> getRelations() {
        return primaryRelationMap.get();
    }

    /**
     * Replaces the whole map, so keys absent from relations are dropped; updateRelations merges
     * instead.
     */
    public void setRelations(final Map<String, AttachRelationConf> relations) {
        update(new UpdateMethod() {
            @Override
            public void run() {
                primaryRelationMap.set(relations);
            }
        });
    }

    public void updateRelations(final Map<String, AttachRelationConf> updateConfMap) {
        update(new UpdateMethod() {
            @Override
            public void run() {
                // Merges entry by entry: stored {a, b} updated with {b, c} gives {a, b, c}, with b
                // taking the new value.
                updateConfMap.forEach((k, v) -> primaryRelationMap.put(k, v));
            }
        });
    }

    public Set<String> getAttachTableIds() {
        // The cast depends on the holder holding a Set. setAttachTableIds converts other
        // collections, and updateConfig stores its Set argument as given.
        return (Set<String>) attachTableIds.get();
    }

    public void setAttachTableIds(final Collection<String> attachTableIds) {
        update(new UpdateMethod() {
            @Override
            public void run() {
                Collection<String> ids = attachTableIds;
                // A List such as [t1, t1] becomes the set {t1}, so duplicates are dropped and the
                // getter's cast holds. A null argument passes through unchanged.
                if (ids != null && !(ids instanceof Set)) {
                    Set<String> copy = ConcurrentHashMap.<String>newKeySet();
                    copy.addAll(ids);
                    ids = copy;
                }
                AbstractRelationConfiguration.this.attachTableIds.set(ids);
            }
        });
    }

    public Map<String, RelationPathListConf> getMultiUnusedPath() {
        return multiUnusedPath.get();
    }

    public void setMultiUnusedPath(final Map<String, RelationPathListConf> relationPathListConfMap) {
        update(new UpdateMethod() {
            @Override
            public void run() {
                AbstractRelationConfiguration.this.multiUnusedPath.set(relationPathListConfMap);
            }
        });
    }

    public RelationPathListConf getMultiUnusedPath(String pathInfoKey) {
        return (RelationPathListConf) multiUnusedPath.get(pathInfoKey);
    }

    public void putMultiUnusedPath(final String pathInfoKey, final RelationPathListConf relationPaths) {
        // A null value returns early, so nothing is stored and no transaction is opened.
        if (NullUtils.isNull(relationPaths)) {
            return;
        }
        update(new UpdateMethod() {
            @Override
            public void run() {
                AbstractRelationConfiguration.this.multiUnusedPath.put(pathInfoKey, relationPaths);
            }
        });
    }

    public void putMultiUnusedPath(final Map<String, RelationPathListConf> relationPaths) {
        // An empty map returns before any transaction is opened.
        if (CollectionUtils.isEmptyMap(relationPaths)) {
            return;
        }
        update(new UpdateMethod() {
            @Override
            public void run() {
                for (Map.Entry<String, RelationPathListConf> entry : relationPaths.entrySet()) {
                    multiUnusedPath.put(entry.getKey(), entry.getValue());
                }
            }
        });
    }

    public void removeMultiUnusedPath(final Collection<String> pathInfoKeys) {
        if (CollectionUtils.isEmpty(pathInfoKeys)) {
            return;
        }
        update(new UpdateMethod() {
            @Override
            public void run() {
                for (String pathInfo : pathInfoKeys
                        ) {
                    multiUnusedPath.remove(pathInfo);
                }
            }
        });
    }

    /**
     * Unlike the collection overload, there is no early return, so every call opens a transaction.
     */
    public void removeMultiUnusedPath(final String pathInfoKey) {
        update(new UpdateMethod() {
            @Override
            public void run() {
                AbstractRelationConfiguration.this.multiUnusedPath.remove(pathInfoKey);
            }
        });
    }

    /**
     * All six holders, including the deprecated ones, get fresh empty concurrent containers inside
     * one transaction.
     */
    public void clear() {
        update(new UpdateMethod() {
            @Override
            public void run() {
                primaryRelationMap.set(new ConcurrentHashMap<String, AttachRelationConf>());
                attachTableIds.set(ConcurrentHashMap.<String>newKeySet());
                multiUnusedPath.set(new ConcurrentHashMap<String, RelationPathListConf>());
                pathInfoMap.set(new ConcurrentHashMap<String, PathInfoConf>());
                multiPath.set(new ConcurrentHashMap<String, RelationPathListConf>());
                multiAllPath.set(new ConcurrentHashMap<String, RelationPathListConf>());
            }
        });
    }

    /**
     * Returns whatever Configurations.update reports; none of the callers here read it.
     */
    private boolean update(final UpdateMethod updateMethod) {
        return Configurations.update(new Worker() {
            @Override
            public void run() {
                updateMethod.run();
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{clazz};
            }
        });
    }

    /**
     * Merges relations, optionally replaces the attach ids, then puts and removes unused paths,
     * all in one transaction. updateConfMap, relationPaths and pathInfoKeys are dereferenced
     * unconditionally, so pass empty collections to skip a step.
     */
    public void updateConfig(final Map<String, AttachRelationConf> updateConfMap, final boolean attachTableReset, final Set<String> attachTableIds, final Map<String, RelationPathListConf> relationPaths, final Set<String> pathInfoKeys) {
        update(new UpdateMethod() {
            @Override
            public void run() {
                updateConfMap.forEach((k, v) -> primaryRelationMap.put(k, v));
                // When attachTableReset is false, the attachTableIds argument is ignored.
                if (attachTableReset) {
                    AbstractRelationConfiguration.this.attachTableIds.set(attachTableIds);
                }
                //更新multiUnusedPath
                for (Map.Entry<String, RelationPathListConf> entry : relationPaths.entrySet()) {
                    multiUnusedPath.put(entry.getKey(), entry.getValue());
                }
                // Removals run after the puts, so a key present in both relationPaths and
                // pathInfoKeys ends up removed.
                for (String pathInfo : pathInfoKeys
                        ) {
                    multiUnusedPath.remove(pathInfo);
                }
            }
        });
    }

    /**
     * The body that each public method hands to update, run inside the Worker so holder writes
     * happen within the transaction.
     */
    private interface UpdateMethod {
        void run();
    }
}
