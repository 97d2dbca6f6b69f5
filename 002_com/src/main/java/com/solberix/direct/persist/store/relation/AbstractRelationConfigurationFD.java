/*
 * Persists relation state for one configuration class in several holders: primary relations,
 * attached table ids, unused relation paths, and three deprecated path maps that only clear
 * touches. Every mutating method sends its change through the private update helper. That helper
 * runs the lambda as a Configurations.update worker that targets the runtime subclass. As a
 * result, methods that change several holders, such as updateConfig or clear, submit all their
 * changes in one worker. Reads go straight to the holders without that wrapper.
 */
package com.solberix.direct.persist.store.relation;

import com.solberix.direct.persist.conf.relation.PathInfoConf;
import com.solberix.direct.persist.conf.relation.RelationPathListConf;
import com.solberix.direct.persist.conf.relation.config.AttachRelationConf;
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

public abstract class AbstractRelationConfigurationFD extends DefaultConfiguration {

    /**
     * Captured per instance as the runtime class, so targets() names the concrete subclass (for
     * example CommonCheckedRelationFD), not this abstract type.
     */
    private Class clazz = this.getClass();

    /**
     * Relations keyed by String. setRelations replaces the whole map, while updateRelations and
     * updateConfig merge entries and overwrite any key already present.
     */
    @Identifier("primaryRelationMap")
    private ObjectMapConf<Map<String, AttachRelationConf>> primaryRelationMap = Holders.objMap(new ConcurrentHashMap(), String.class, AttachRelationConf.class).setResident(true);

    @Identifier("attachTableIds")
    private ColConf<Collection<String>> attachTableIds = Holders.collection(ConcurrentHashMap.newKeySet(), String.class);


    /**
     * The only path map that the public accessors read and change; the deprecated maps below are
     * only reset by clear.
     */
    @Identifier("multiUnusedPath")
    private ObjectMapConf<Map<String, RelationPathListConf>> multiUnusedPath = Holders.objMap(new ConcurrentHashMap(), String.class, RelationPathListConf.class).setResident(true);

    @Deprecated
    @Identifier("pathInfoMap")
    private ObjectMapConf<Map<String, PathInfoConf>> pathInfoMap = Holders.objMap(new ConcurrentHashMap(), String.class, PathInfoConf.class).setResident(true);
    @Deprecated
    @Identifier("multiPath")
    private ObjectMapConf<Map<String, RelationPathListConf>> multiPath = Holders.objMap(new ConcurrentHashMap(), String.class, RelationPathListConf.class).setResident(true);
    @Deprecated
    @Identifier("multiAllPath")
    private ObjectMapConf<Map<String, RelationPathListConf>> multiAllPath = Holders.objMap(new ConcurrentHashMap(), String.class, RelationPathListConf.class).setResident(true);

    public AbstractRelationConfigurationFD() {
    }

    public Map<String, AttachRelationConf> getRelations() {
        return primaryRelationMap.get();
    }

    /**
     * Replaces the map wholesale inside one worker, so entries absent from relations are gone
     * afterwards.
     */
    public void setRelations(Map<String, AttachRelationConf> relations) {
        update(() -> primaryRelationMap.set(relations));
    }

    /**
     * Merges entry by entry inside one worker. For example, with existing keys a and b and an
     * updateConfMap of {b, c}, the result holds a, the new b, and c.
     */
    public void updateRelations(Map<String, AttachRelationConf> updateConfMap) {
        update(() -> updateConfMap.forEach((k, v) -> primaryRelationMap.put(k, v)));

    }


    public Set<String> getAttachTableIds() {
        // The cast relies on the stored collection being a Set, as the default newKeySet is;
        // setAttachTableIds copies any other Collection into one.
        return (Set<String>) attachTableIds.get();
    }

    /**
     * A null argument is stored as is. A non-Set collection is copied into a concurrent key set so
     * the getter's cast holds, which collapses duplicates: the list [t1, t1, t2] becomes {t1, t2}.
     * A Set argument goes to the holder as given.
     */
    public void setAttachTableIds(Collection<String> attachTableIds) {
        update(() -> {
            Collection<String> ids = attachTableIds;
            if (ids != null && !(ids instanceof Set)) {
                ids = ConcurrentHashMap.newKeySet();
                ids.addAll(attachTableIds);
            }
            this.attachTableIds.set(ids);
        });

    }

    public Map<String, RelationPathListConf> getMultiUnusedPath() {
        return multiUnusedPath.get();
    }

    /**
     * Replaces the whole unused-path map in one worker.
     */
    public void setMultiUnusedPath(Map<String, RelationPathListConf> relationPathListConfMap) {
        update(() -> multiUnusedPath.set(relationPathListConfMap));

    }

    /**
     * Reads one entry straight from the holder, without a worker.
     */
    public RelationPathListConf getMultiUnusedPath(String pathInfoKey) {
        return (RelationPathListConf) multiUnusedPath.get(pathInfoKey);
    }

    public void putMultiUnusedPath(String pathInfoKey, RelationPathListConf relationPaths) {
        // A null path list returns before any worker is created, so this method never stores a
        // null value.
        if (NullUtils.isNull(relationPaths)) {
            return;
        }
        update(() -> multiUnusedPath.put(pathInfoKey, relationPaths));

    }

    public void putMultiUnusedPath(Map<String, RelationPathListConf> relationPaths) {
        // A map that CollectionUtils.isEmptyMap judges empty returns early. Otherwise all entries
        // go in through one worker rather than one worker per entry.
        if (CollectionUtils.isEmptyMap(relationPaths)) {
            return;
        }
        update(() -> {
            for (Map.Entry<String, RelationPathListConf> entry : relationPaths.entrySet()) {
                multiUnusedPath.put(entry.getKey(), entry.getValue());
            }
        });


    }

    public void removeMultiUnusedPath(Collection<String> pathInfoKeys) {
        // A collection that CollectionUtils.isEmpty judges empty skips the worker; otherwise every
        // listed key is removed in a single worker.
        if (CollectionUtils.isEmpty(pathInfoKeys)) {
            return;
        }
        update(() -> {
            for (String pathInfo : pathInfoKeys) {
                multiUnusedPath.remove(pathInfo);
            }
        });


    }

    /**
     * Unlike the other single-key mutators, no guard runs first; the key goes straight to the
     * holder's remove.
     */
    public void removeMultiUnusedPath(String pathInfoKey) {
        update(() -> multiUnusedPath.remove(pathInfoKey));

    }

    /**
     * Despite its general name, removes a single key from the unused-path map, the same change
     * that removeMultiUnusedPath(String) makes.
     */
    public void update(String pathInfoKey) {
        update(() -> multiUnusedPath.remove(pathInfoKey));
    }

    /**
     * Lets the mutators pass plain no-argument lambdas to update, which wraps them in a Worker.
     */
    @FunctionalInterface
    private interface UpdateMethod {
        void run();
    }

    /**
     * Applies a batch in one worker, in this order: merge updateConfMap into the relations,
     * replace attachTableIds only when attachTableReset is true, put relationPaths, then remove
     * pathInfoKeys. Because removal runs last, a key present in both relationPaths and
     * pathInfoKeys ends up absent. updateConfMap, relationPaths and pathInfoKeys are iterated
     * without null checks, so callers must pass empty ones, not null.
     */
    public void updateConfig(Map<String, AttachRelationConf> updateConfMap, boolean attachTableReset, Set<String> attachTableIds, Map<String, RelationPathListConf> relationPaths, Collection<String> pathInfoKeys) {
        update(() -> {
            updateConfMap.forEach((k, v) -> primaryRelationMap.put(k, v));
            if (attachTableReset) {
                // Stored without the copy that setAttachTableIds makes, because the parameter type
                // already guarantees a Set.
                this.attachTableIds.set(attachTableIds);
            }
            for (Map.Entry<String, RelationPathListConf> entry : relationPaths.entrySet()) {
                multiUnusedPath.put(entry.getKey(), entry.getValue());
            }
            for (String pathInfo : pathInfoKeys) {
                multiUnusedPath.remove(pathInfo);
            }
        });
    }

    public void clear() {
        // Resets all six holders, deprecated ones included, to fresh empty concurrent containers
        // in a single worker. The attached ids stay a Set, so the getter's cast keeps working.
        update(() -> {

            this.primaryRelationMap.set(new ConcurrentHashMap<>());
            this.attachTableIds.set(ConcurrentHashMap.newKeySet());
            this.multiUnusedPath.set(new ConcurrentHashMap<>());
            this.pathInfoMap.set(new ConcurrentHashMap<>());
            this.multiPath.set(new ConcurrentHashMap<>());
            this.multiAllPath.set(new ConcurrentHashMap<>());
        });
    }

    /**
     * Wraps the lambda in a Worker whose targets() lists only the runtime class. The boolean from
     * Configurations.update is returned, but every caller in this class discards it.
     */
    private boolean update(UpdateMethod updateMethod) {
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


}
