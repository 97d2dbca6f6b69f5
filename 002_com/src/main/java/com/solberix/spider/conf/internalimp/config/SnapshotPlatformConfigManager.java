/*
 * Supplies the sessions of the snapshot scope from the snapshot store factory, building them
 * lazily on the first getter call. init fills only the fields that are still null, so sessions
 * registered beforehand survive it; clear empties them all and resets the flag for a rebuild. init
 * has no step for the valid status field, so getTableValidStatusSession returns null until
 * registerTableValidStatusSession is called, and again after clear.
 */
package com.solberix.spider.conf.internalimp.config;

import com.solberix.spider.conf.id.DirectIdNameTranslator;
import com.solberix.spider.conf.internalimp.config.session.DefaultEntryInfoSession;
import com.solberix.spider.conf.internalimp.config.session.FieldSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.PackageSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.RelationConfigurationSessionImpl;
import com.solberix.spider.conf.internalimp.config.store.StoreFactory;
import com.solberix.spider.conf.internalimp.config.store.StoreFactoryManager;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.DirectSnapshotEntryConfStore;
import com.solberix.spider.conf.internalimp.config.store.id.DefaultTableIdNameStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.SnapShotCheckedRelation;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.SnapShotDefaultRelation;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.DirectSnapshotRelationConfStore;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.RelationCacheConfDelegate;
import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.spider.conf.structure.config.session.FieldSession;
import com.solberix.spider.conf.structure.config.session.PackageSession;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.spider.conf.structure.config.session.TableValidStatusSession;

/**
 * Session manager of the snapshots, backed by the platform config stores of
 * StoreFactoryManager.getSnapshotStoreFactory(). The sessions are built on first use; the register methods
 * replace them. That factory keeps no table valid statuses: that session is only the registered one.
 */
public class SnapshotPlatformConfigManager implements ConfSessionManager {
    /**
     * volatile, so the lock-free first check in init sees a true written inside the lock by
     * another thread.
     */
    private volatile boolean initialized;
    private PackageSession packageSession;
    private EntryInfoSession entryInfoSession;
    private FieldSession fieldSession;
    private RelationConfigurationSession relationConfigurationSession;
    private TableValidStatusSession tableValidStatusSession;

    private void init() {
        if (initialized) {
            return;
        }
        // The second check under the lock stops two threads that both passed the first check from
        // building the sessions twice.
        synchronized (this) {
            if (initialized) {
                return;
            }
            StoreFactory storeFactory = StoreFactoryManager.getSnapshotStoreFactory();
            // Built the same way as in the analysis manager, but with the snapshot entry store's
            // namespace.
            if (entryInfoSession == null) {
                entryInfoSession = new DefaultEntryInfoSession(DirectSnapshotEntryConfStore.getInstance().getNameSpace(),
                        new DirectIdNameTranslator(new DefaultTableIdNameStoreDelegate()), storeFactory.getEntryInfoStore());
            }
            if (fieldSession == null) {
                fieldSession = new FieldSessionImpl(storeFactory.getFieldInfoStore());
            }
            if (packageSession == null) {
                // The package namespace here is PACKAGE_SNAPSHOT, distinct from the analysis
                // manager's PACKAGE_ANALYSIS.
                packageSession = new PackageSessionImpl(storeFactory.getPackageStore(), "PACKAGE_SNAPSHOT");
            }
            if (relationConfigurationSession == null) {
                // The relation caches come from the snapshot default and checked relation
                // singletons rather than the dashboard ones.
                relationConfigurationSession = new RelationConfigurationSessionImpl(DirectSnapshotRelationConfStore.getInstance().getNameSpace(),
                        storeFactory.getRelationStore(), new RelationCacheConfDelegate(SnapShotDefaultRelation.getInstance()),
                        new RelationCacheConfDelegate(SnapShotCheckedRelation.getInstance()));
            }
            // No step before this flag touches tableValidStatusSession, so a null field stays null
            // after init.
            initialized = true;
        }
    }

    @Override
    public PackageSession getPackageSession() {
        init();
        return packageSession;
    }

    @Override
    public EntryInfoSession getEntryInfoSession() {
        init();
        return entryInfoSession;
    }

    @Override
    public FieldSession getFieldSession() {
        init();
        return fieldSession;
    }

    @Override
    public RelationConfigurationSession getRelationConfigurationSession() {
        init();
        return relationConfigurationSession;
    }

    @Override
    public TableValidStatusSession getTableValidStatusSession() {
        init();
        // Null until a session is registered, and null again after clear.
        return tableValidStatusSession;
    }

    @Override
    public void registerPackageConfigSession(PackageSession packageSession) {
        this.packageSession = packageSession;
    }

    @Override
    public void registerEntryInfoSession(EntryInfoSession configSession) {
        this.entryInfoSession = configSession;
    }

    @Override
    public void registerFieldSession(FieldSession fieldSession) {
        this.fieldSession = fieldSession;
    }

    @Override
    public void registerRelationConfigSession(RelationConfigurationSession relationConfigurationSession) {
        this.relationConfigurationSession = relationConfigurationSession;
    }

    @Override
    public void registerTableValidStatusSession(TableValidStatusSession tableValidStatusSession) {
        // Registration bypasses the lock. A later clear removes the registered session, and init
        // does not rebuild it.
        this.tableValidStatusSession = tableValidStatusSession;
    }

    /**
     * Drops the sessions; the next use builds them again from the stores.
     */
    @Override
    public synchronized void clear() {
        packageSession = null;
        entryInfoSession = null;
        fieldSession = null;
        relationConfigurationSession = null;
        tableValidStatusSession = null;
        // Resetting the flag makes the next getter rerun init. That rebuild skips the valid status
        // session, so one registered before clear must be registered again.
        initialized = false;
    }
}
