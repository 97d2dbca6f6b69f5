/*
 * Holds two relation configurations per namespace: a default one that every mutator edits, and a
 * checked one that the default checker derives from it. Each public change takes the namespace
 * lock and seeds a RelationConfigUpdater with the current default. It applies its edit and passes
 * the result to checkAndSave, which compares it with the stored default and writes the default and
 * the re-derived checked config only when something differs. A write goes to the delegate when one
 * is set, and otherwise to the store. getConfig and getCheckedConfig take no lock, and
 * updateMultiPath is the only change that edits the checked config without the checker.
 */
package com.solberix.spider.conf.internalimp.config.session;

import com.solberix.spider.conf.exception.OneToOneRelationAbsentException;
import com.solberix.spider.conf.internalimp.config.entryinfo.RelationConfDelegate;
import com.solberix.spider.conf.internalimp.config.session.utils.RelationConfigurationKey;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.lock.FineLockFactory;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigUpdater;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationConfiguration;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.common.api.structure.relation.checker.RelationConfigurationCheckerFactory;
import com.solberix.spider.common.api.structure.relation.helper.OneToOneRelationChecker;
import com.solberix.spider.common.api.structure.store.Store;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.stable.AssistUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Keeps a default relation configuration and a checked one derived from it, under keys from
 * RelationConfigurationKey. Non-empty delegate contents take precedence over the store, and every
 * public change runs under a lock looked up by the namespace.
 */
public class RelationConfigurationSessionImpl implements RelationConfigurationSession {
    /**
     * Used only to pick the lock, so sessions built with the same namespace share it.
     */
    private String nameSpace;
    /**
     * Fallback storage keyed by the RelationConfigurationKey strings. It is read when a delegate
     * is null or empty, and written only for keys with no delegate.
     */
    @Deprecated
    private Store<String, RelationConfiguration> store;
    /**
     * Either delegate may be null, as after the two-argument constructor, and then that key lives
     * in the store alone.
     */
    private RelationConfDelegate defaultRelation;
    private RelationConfDelegate checkedRelation;

    /**
     * Leaves both delegates null, so every read and write for both keys goes through the store.
     */
    public RelationConfigurationSessionImpl(String nameSpace, Store<String, RelationConfiguration> store) {
        this.nameSpace = nameSpace;
        this.store = store;
    }

    public RelationConfigurationSessionImpl(String nameSpace, Store<String, RelationConfiguration> store,
                                            RelationConfDelegate defaultRelation, RelationConfDelegate checkedRelation) {
        this.nameSpace = nameSpace;
        this.store = store;
        this.defaultRelation = defaultRelation;
        this.checkedRelation = checkedRelation;
    }


    /**
     * This is the base every mutator builds on, and it is what checkAndSave compares the new
     * default against.
     */
    @Override
    public RelationConfigWrapper getConfig() {
        return getRelationConfiguration(RelationConfigurationKey.DEFAULT.getKey(), defaultRelation);
    }

    @Override
    public RelationConfigWrapper getCheckedConfig() {
        // needUpdateAttachTableIds and refresh read this to decide whether a freshly derived
        // checked config must be written.
        return getRelationConfiguration(RelationConfigurationKey.CHECKED.getKey(), checkedRelation);
    }

    /**
     * Despite the parameter name, getConfig passes the default delegate here. A delegate is used
     * only when its storage config is non-empty, then the store value is tried. An empty wrapper
     * is returned last, so the result is never null.
     */
    private RelationConfigWrapper getRelationConfiguration(String key, RelationConfDelegate checkedRelation) {
        if (null != checkedRelation) {
            RelationConfigWrapper configuration = checkedRelation.getConfig();
            if (!isEmpty(configuration.getStorageConfig())) {
                return configuration;
            }
        }
        // Reached when no delegate is set, or when its storage config has neither relations nor
        // attach table ids.
        RelationConfiguration value = store.get(key);
        if (null != value) {
            return new RelationConfigWrapper(value);

        }
        return new RelationConfigWrapper();
    }

    /**
     * A config that holds only attach table ids, or only relations, still counts as non-empty.
     */
    private boolean isEmpty(RelationConfiguration configuration) {
        return CollectionUtils.isEmpty(configuration.getRelations()) &&
                CollectionUtils.isEmpty(configuration.getAttachTableIds());
    }

    private void saveDefault(RelationConfigWrapper configuration) {
        save(RelationConfigurationKey.DEFAULT.getKey(), configuration, defaultRelation);
    }

    private void saveChecked(RelationConfigWrapper configuration) {
        save(RelationConfigurationKey.CHECKED.getKey(), configuration, checkedRelation);
    }

    /**
     * A null configuration is ignored. When a delegate exists, the store entry is removed after
     * updating it, so an old store value cannot be returned later when the delegate is empty.
     */
    private void save(String key, RelationConfigWrapper configuration, RelationConfDelegate relationConfig) {
        if (configuration != null) {
            if (NullUtils.isNull(relationConfig)) {
                store.put(key, configuration.getStorageConfig());
            } else {
                relationConfig.updateConfig(configuration);
                if (store.containsKey(key)) {
                    store.remove(key);
                }
            }
        }
    }

    /**
     * A null on either side counts as a change, so callers go on to save.
     */
    private boolean needUpdate(RelationConfigWrapper configuration, RelationConfigWrapper oldConfiguration) {
        return configuration == null || oldConfiguration == null || !isSameConfig(configuration, oldConfiguration);
    }

    /**
     * Attach table ids and relations are compared as sets, so order and duplicates do not count as
     * a change. Unused multipath is compared as is.
     */
    private boolean isSameConfig(RelationConfigWrapper check, RelationConfigWrapper old) {
        // Example: attach ids [a, b, a] and [b, a] become the same set {a, b}, so this part
        // compares equal.
        return AssistUtils.equals(new HashSet<>(check.getMemoryAttachTableIDs()), new HashSet<>(old.getMemoryAttachTableIDs()))
                && AssistUtils.equals(new HashSet<>(check.getRelations()), new HashSet<>(old.getRelations()))
                && AssistUtils.equals(check.getUnusedMultipath(), old.getUnusedMultipath());
    }

    @Override
    public void save(RelationConfigWrapper configuration) {
        // Every public mutator has this shape, and the finally block frees the lock even when the
        // updater or the checker throws.
        try {
            getLock().lock();
            // The caller's wrapper becomes the new default as given. It is not merged with the
            // current one.
            checkAndSave(configuration);
        } finally {
            getLock().unlock();
        }
    }

    private RelationConfigWrapper checkConfig(RelationConfigWrapper config) {
        if (config != null) {
            // A null input skips the checker, so the following saveChecked call ignores it.
            return RelationConfigurationCheckerFactory.getDefaultChecker().check(config);
        }
        return null;
    }

    @Override
    public void delete(String tableId) {
        try {
            getLock().lock();
            // The updater starts from the current default, and checkAndSave then compares its
            // result with a fresh read of that same default.
            RelationConfigWrapper configWrapper = RelationConfigUpdater.create(getConfig()).deleteTable(tableId).getConfigWrapper();
            checkAndSave(configWrapper);
        } finally {
            getLock().unlock();
        }
    }


    @Override
    public void delete(Collection<String> tableIds) {
        try {
            getLock().lock();
            RelationConfigUpdater updater = RelationConfigUpdater.create(getConfig());
            // All ids go into one updater, so the checker runs and the configs are written once
            // for the whole batch, not once per table.
            for (String tableId : tableIds) {
                updater.deleteTable(tableId);
            }
            checkAndSave(updater.getConfigWrapper());
        } finally {
            getLock().unlock();
        }
    }

    /**
     * The current default is read before anything is written, so the comparison is against the
     * stored state. The checked config is always re-derived from the new default by the default
     * checker, not edited directly. If defaultConfig is null, both saves below are no-ops.
     */
    private void checkAndSave(RelationConfigWrapper defaultConfig) {
        RelationConfigWrapper config = getConfig();
        //1.需要把默认关系配置和过滤的关系配置同时更新
        if (needUpdate(defaultConfig, config)) {
            // Readers do not take the lock, so between these two writes a reader may see the new
            // default alongside the old checked config.
            saveDefault(defaultConfig);
            RelationConfigWrapper checked = checkConfig(defaultConfig);
            saveChecked(checked);
        } else {
            //2.如果原来的默认配置中连接的表信息，发生了变化，虽然relation没有发生变化，checked需要更新
            RelationConfigWrapper checked = checkConfig(defaultConfig);
            // Example: the relations are unchanged, but the checker now yields attach ids [t1]
            // while the stored checked config has [t1, t2]. The ids differ, so only the checked
            // config is written.
            if (needUpdateAttachTableIds(checked)) {
                saveChecked(checked);
            }
        }
    }

    private boolean needUpdateAttachTableIds(RelationConfigWrapper checked) {
        // Only memory attach table ids are compared here. The relations and multipath of the
        // checked config are not examined, unlike in needUpdate.
        RelationConfigWrapper configuration = getCheckedConfig();
        return !CompareUtils.isEqual(configuration.getMemoryAttachTableIDs(), checked.getMemoryAttachTableIDs());
    }


    @Override
    public void updateMultiPath(Map<PathInfo, List<RelationPath>> pathMap) {
        try {
            getLock().lock();
            // The checked config is not re-run through the checker here. The same path map is
            // applied to the current checked config, and only when the default actually changed.
            RelationConfigWrapper configuration = RelationConfigUpdater.create(getConfig())
                    .updateMultipathSetting(pathMap).getConfigWrapper();
            // If the path map leaves the default as it was, neither config is written.
            if (needUpdate(configuration, getConfig())) {
                saveDefault(configuration);
                // saveDefault touched only the default key or delegate, so this read still returns
                // the checked config from before the call.
                saveChecked(RelationConfigUpdater.create(getCheckedConfig())
                        .updateMultipathSetting(pathMap)
                        .getConfigWrapper());
            }

        } finally {
            getLock().unlock();
        }

    }

    @Override
    public void updateRelation(String tableId, List<Relation> relations) {
        try {
            getLock().lock();
            RelationConfigWrapper relationConfiguration = RelationConfigUpdater.create(getConfig())
                    .updateRelation(tableId, relations).getConfigWrapper();
            checkAndSave(relationConfiguration);
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public void updateNToOneRelation(String tableId, List<Relation> relations) throws OneToOneRelationAbsentException {
        try {
            getLock().lock();
            // Keeps relations where tableId is the primary side, or one-to-one relations where it
            // is the attached side. Others are dropped silently. A failed one-to-one check throws
            // before anything is saved.
            List<Relation> downRelations = relations.stream().filter(relation ->
                    isLegalRelation(tableId, relation)).collect(Collectors.toList());
            if (!OneToOneRelationChecker.check(tableId, downRelations)) {
                throw new OneToOneRelationAbsentException("miss One of the OneToOne Relation");
            }
            RelationConfigWrapper relationConfiguration = RelationConfigUpdater.create(getConfig())
                    .updateNtoOneRelation(tableId, downRelations)
                    .getConfigWrapper();

            checkAndSave(relationConfiguration);
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public void updateMassNToOneRelations(Map<String, List<Relation>> relationsMap) throws OneToOneRelationAbsentException {
        try {
            getLock().lock();
            // Each key must map to a non-null list, otherwise the stream call throws. Filtering
            // per key works the same way as updateNToOneRelation.
            Map<String, List<Relation>> dowwRelationMaps = relationsMap.keySet().stream()
                    .collect(Collectors.toMap(i -> i,
                            i -> {
                                List<Relation> relations = relationsMap.get(i);
                                return relations.stream().filter(relation -> isLegalRelation(i, relation))
                                        .collect(Collectors.toList());
                            }
                    ));
            // The map is checked as a whole, so one failing table rejects the batch and nothing
            // from any table is saved.
            if (!OneToOneRelationChecker.check(dowwRelationMaps)) {
                throw new OneToOneRelationAbsentException("miss one of the OneToOneRelations");
            }
            RelationConfigWrapper relationConfiguration = RelationConfigUpdater.create(getConfig())
                    .updateMassNToOneRelation(dowwRelationMaps)
                    .getConfigWrapper();

            checkAndSave(relationConfiguration);

        } finally {
            getLock().unlock();
        }
    }

    private boolean isLegalRelation(String tableId, Relation relation) {
        // Example for tableId "A": primary A with attached B is kept. Primary B with attached A is
        // kept only if one-to-one. Primary B with attached C is dropped.
        return CompareUtils.isEqual(relation.getPrimaryTableId(), tableId) ||
                (relation.isOneToOne() && CompareUtils.isEqual(relation.getAttachedTableId(), tableId));
    }


    @Override
    public void updateRelations(Map<String, List<Relation>> relationsMap) {
        try {
            getLock().lock();
            // Unlike the N-to-one methods, the relations are neither filtered nor checked for
            // one-to-one completeness before the update.
            RelationConfigWrapper relationConfiguration = RelationConfigUpdater.create(getConfig())
                    .updateRelations(relationsMap).getConfigWrapper();
            checkAndSave(relationConfiguration);
        } finally {
            getLock().unlock();
        }

    }

    @Override
    public void deleteRelation(List<Relation> relations) {
        try {
            getLock().lock();
            // deleteRelations edits an updater seeded with the current default, and checkAndSave
            // then re-derives the checked config from the result.
            RelationConfigWrapper relationConfiguration = RelationConfigUpdater.create(getConfig())
                    .deleteRelations(relations).getConfigWrapper();
            checkAndSave(relationConfiguration);
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public void refresh() {
        try {
            getLock().lock();
            RelationConfigWrapper config = getConfig();
            if (config == null) {
                store.put(RelationConfigurationKey.DEFAULT.getKey(), new RelationConfiguration());
                store.put(RelationConfigurationKey.CHECKED.getKey(), new RelationConfiguration());
                return;
            }
            // Re-derives the checked config from the current default and writes it only if it
            // differs from what is stored.
            RelationConfigWrapper checked = checkConfig(config);
            //如果需要更新，说明被检测过滤了，或者checked为空
            if (needUpdate(checked, getCheckedConfig())) {
                saveChecked(checked);
            }

        } finally {
            getLock().unlock();
        }
    }

    /**
     * Replaces the multipath setting rather than merging it as updateMultiPath does. It also goes
     * through checkAndSave, so the checked config comes from the checker.
     */
    @Override
    public void clearUpdateMultiPath(Map<PathInfo, List<RelationPath>> pathMap) {
        try {
            getLock().lock();
            RelationConfigWrapper configuration = RelationConfigUpdater.create(getConfig()).setMultipathSetting(pathMap).getConfigWrapper();
            checkAndSave(configuration);
        } finally {
            getLock().unlock();
        }
    }

    /**
     * The function gets an updater seeded with the current default. A null return counts as a
     * change, but nothing is saved.
     */
    @Override
    public void updateRelationConfiguration(Function<RelationConfigUpdater, RelationConfigWrapper> update) {
        try {
            getLock().lock();
            // If the function throws, nothing is saved and the exception propagates after the lock
            // is released.
            RelationConfigWrapper configuration = update.apply(RelationConfigUpdater.create(getConfig()));
            checkAndSave(configuration);
        } finally {
            getLock().unlock();
        }

    }

    private Lock getLock() {
        // The lock is fetched by name on each call, so each lock() and unlock() pair relies on the
        // factory returning the same lock for the same namespace.
        return FineLockFactory.INSTANCE.getLock(nameSpace);
    }
}
