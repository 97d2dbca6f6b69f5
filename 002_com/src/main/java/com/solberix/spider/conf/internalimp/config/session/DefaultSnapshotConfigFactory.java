/*
 * Hands out the four configuration sessions used for snapshot analysis (packages, entry info,
 * fields and relations). Each is built lazily on first request from the stores of
 * StoreFactoryManager's snapshot store factory. Every getter uses double-checked locking on this
 * instance together with a volatile field, and a session built by a getter is refreshed before it
 * is stored. The setters let a caller swap in its own session, which is then refreshed at once.
 * Setting null clears the slot, so the next getter call builds a fresh default.
 */
package com.solberix.spider.conf.internalimp.config.session;

import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.conf.internalimp.config.store.StoreFactoryManager;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.DirectSnapshotEntryConfStore;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.DirectSnapshotRelationConfStore;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.RelationCacheConfDelegate;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.SnapShotCheckedRelation;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.SnapShotDefaultRelation;
import com.solberix.spider.conf.structure.config.AnalysisConfigFactory;
import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.spider.conf.structure.config.session.FieldSession;
import com.solberix.spider.conf.structure.config.session.PackageSession;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.utils.data.NullUtils;

public class DefaultSnapshotConfigFactory implements AnalysisConfigFactory {
    /**
     * packages config
     */
    private volatile PackageSession packageSession;
    /**
     * workspace metadata config
     */
    private volatile EntryInfoSession entryInfoSession;
    /**
     * field metadata config
     */
    private volatile FieldSession fieldSession;
    /**
     * Like the three fields above it, this is volatile so that the unsynchronized first null check
     * in its getter sees a fully stored reference.
     */
    private volatile RelationConfigurationSession relationConfigurationSession;
    public DefaultSnapshotConfigFactory() {
    }

    @Override
    public PackageSession getPackageSession() {
        if (packageSession == null) {
            // The lock is this factory instance and is shared by all four getters, so building one
            // session also holds up the first build of any other.
            synchronized (this) {
                // Checked again inside the lock because another thread may have built the session
                // while this one waited.
                if (packageSession == null) {
                    // The namespace string given here is the name under which PackageSessionImpl
                    // asks FineLockFactory for its write lock.
                    PackageSession session = new PackageSessionImpl(StoreFactoryManager.getSnapshotStoreFactory().getPackageStore(), "PACKAGE_SNAPSHOT");
                    // Refreshing before the assignment on the next line means the field is set
                    // only after refresh returns. If refresh throws, the field stays null and the
                    // next call tries again.
                    session.refresh();
                    packageSession = session;
                }
            }
        }
        return packageSession;
    }

    /**
     * Not synchronized: the volatile write publishes the new session before it is refreshed, so a
     * concurrent getter call can return it while refresh is still running.
     */
    public void setPackageSession(PackageSession session) {
        this.packageSession = session;
        if (!NullUtils.isNull(packageSession)) {
            packageSession.refresh();
        }
    }

    @Override
    public EntryInfoSession getEntryInfoSession() {
        if (entryInfoSession == null) {
            synchronized (this) {
                if (entryInfoSession == null) {

                    // Entry info sessions take their namespace from the
                    // DirectSnapshotEntryConfStore singleton rather than a fixed string, and also
                    // get the IdNameTranslatorFactory provider.
                    DirectSnapshotEntryConfStore snapshotEntryConfStore = DirectSnapshotEntryConfStore.getInstance();
                    EntryInfoSession session = new DefaultEntryInfoSession(snapshotEntryConfStore.getNameSpace(),
                            IdNameTranslatorFactory.getProvider(),
                            StoreFactoryManager.getSnapshotStoreFactory().getEntryInfoStore());
                    session.refresh();
                    entryInfoSession = session;
                }
            }
        }
        return entryInfoSession;
    }

    public void setEntryInfoSession(EntryInfoSession entryInfoSession) {
        this.entryInfoSession = entryInfoSession;
        if (!NullUtils.isNull(entryInfoSession)) {
            entryInfoSession.refresh();
        }
    }

    @Override
    public FieldSession getFieldSession() {
        if (fieldSession == null) {
            synchronized (this) {
                if (fieldSession == null) {
                    FieldSession session = new FieldSessionImpl(StoreFactoryManager.getSnapshotStoreFactory().getFieldInfoStore());
                    session.refresh();
                    fieldSession = session;
                }
            }
        }
        return fieldSession;
    }

    public void setFieldSession(FieldSession fieldSession) {
        this.fieldSession = fieldSession;
        if (!NullUtils.isNull(fieldSession)) {
            fieldSession.refresh();
        }
    }

    @Override
    public RelationConfigurationSession getRelationConfigurationSession() {
        if (relationConfigurationSession == null) {
            synchronized (this) {
                if (relationConfigurationSession == null) {
                    DirectSnapshotRelationConfStore relationStore = DirectSnapshotRelationConfStore.getInstance();
                    // Besides the namespace and the snapshot relation store, the session gets two
                    // RelationCacheConfDelegate wrappers, one around the default-relation
                    // singleton and one around the checked-relation singleton, in that argument
                    // order.
                    RelationConfigurationSession session = new RelationConfigurationSessionImpl(relationStore.getNameSpace(), StoreFactoryManager.getSnapshotStoreFactory().getRelationStore(),
                            new RelationCacheConfDelegate(SnapShotDefaultRelation.getInstance())
                            , new RelationCacheConfDelegate(SnapShotCheckedRelation.getInstance()));
                    session.refresh();
                    relationConfigurationSession = session;
                }
            }
        }
        return relationConfigurationSession;
    }

    public void setRelationConfigurationSession(RelationConfigurationSession relationConfigurationSession) {
        this.relationConfigurationSession = relationConfigurationSession;
        if (!NullUtils.isNull(relationConfigurationSession)) {
            relationConfigurationSession.refresh();
        }
    }
}
