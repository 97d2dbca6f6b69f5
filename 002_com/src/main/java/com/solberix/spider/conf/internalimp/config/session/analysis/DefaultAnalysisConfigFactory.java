/*
 * Lazily builds and caches five configuration sessions for the analysis side: packages, entry
 * info, fields, relations and table valid status. Each session is wired to a store obtained from
 * StoreFactoryManager.getAnalysisStoreFactory(). Every getter uses double-checked locking on this
 * factory over a volatile field, and it refreshes the new session before publishing it, so no
 * caller receives a session that has not been loaded. Each setter replaces the cached session and
 * refreshes it when it is non-null. Setting null empties the slot, so the next getter call builds
 * a fresh session from the stores.
 */
package com.solberix.spider.conf.internalimp.config.session.analysis;

import com.solberix.spider.conf.id.DirectIdNameTranslator;
import com.solberix.spider.conf.internalimp.config.session.DefaultEntryInfoSession;
import com.solberix.spider.conf.internalimp.config.session.FieldSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.PackageSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.TableValidStatusSessionImpl;
import com.solberix.spider.conf.internalimp.config.store.StoreFactoryManager;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.DirectDashBoardEntryConfStore;
import com.solberix.spider.conf.internalimp.config.store.id.DefaultTableIdNameStoreDelegate;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.DashBoardCheckedRelation;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.DashBoardDefaultRelation;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.DirectDashBoardRelationConfStore;
import com.solberix.spider.conf.internalimp.config.store.relation.conf.RelationCacheConfDelegate;
import com.solberix.spider.conf.structure.config.AnalysisConfigFactory;
import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.spider.conf.structure.config.session.FieldSession;
import com.solberix.spider.conf.structure.config.session.PackageSession;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.spider.conf.structure.config.session.TableValidStatusSession;
import com.solberix.utils.data.NullUtils;

public class DefaultAnalysisConfigFactory implements AnalysisConfigFactory {
    /**
     * Volatile is required for the double-checked locking below: a thread that sees a non-null
     * reference outside the lock also sees the fully constructed session.
     */
    private volatile PackageSession packageSession;
    private volatile EntryInfoSession entryInfoSession;
    private volatile FieldSession fieldSession;
    private volatile RelationConfigurationSession relationConfigurationSession;
    private volatile TableValidStatusSession tableValidStatusSession;

    @Override
    public PackageSession getPackageSession() {
        // The first check runs without the lock, so once the session exists each call is a plain
        // volatile read.
        if (null == packageSession) {
            synchronized (this) {
                // The second check runs under the lock so that, when several threads race on first
                // use, only one of them builds and refreshes a session.
                if (null == packageSession) {
                    PackageSession session = new PackageSessionImpl(
                            StoreFactoryManager.getAnalysisStoreFactory().getPackageStore(), "PACKAGE_ANALYSIS");
                    // Refresh runs on the local variable before assignment, so other threads never
                    // see a session whose data has not yet been loaded.
                    session.refresh();
                    packageSession = session;
                }
            }
        }
        return packageSession;
    }

    /**
     * Passing null clears the cached session, and the next getPackageSession() call rebuilds it
     * from the package store.
     */
    public void setPackageSession(PackageSession session) {
        this.packageSession = session;
        if (!NullUtils.isNull(session)) {
            this.packageSession.refresh();
        }
    }

    @Override
    public EntryInfoSession getEntryInfoSession() {
        if (null == entryInfoSession) {
            synchronized (this) {
                if (null == entryInfoSession) {
                    // The store singleton is read here only for its namespace; the entries
                    // themselves come from the analysis factory's entry info store.
                    DirectDashBoardEntryConfStore entryStore = DirectDashBoardEntryConfStore.getInstance();
                    // Ids are translated to names through a DirectIdNameTranslator over a
                    // DefaultTableIdNameStoreDelegate.
                    EntryInfoSession session = new DefaultEntryInfoSession(
                            entryStore.getNameSpace(),
                            new DirectIdNameTranslator(new DefaultTableIdNameStoreDelegate()),
                            StoreFactoryManager.getAnalysisStoreFactory().getEntryInfoStore());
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
            this.entryInfoSession.refresh();
        }
    }

    @Override
    public FieldSession getFieldSession() {
        if (null == fieldSession) {
            synchronized (this) {
                if (null == fieldSession) {
                    // Built over the analysis factory's field info store and refreshed before it
                    // is published, as with the other sessions.
                    FieldSession session = new FieldSessionImpl(StoreFactoryManager.getAnalysisStoreFactory().getFieldInfoStore());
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
            this.fieldSession.refresh();
        }
    }

    @Override
    public RelationConfigurationSession getRelationConfigurationSession() {
        if (null == relationConfigurationSession) {
            synchronized (this) {
                if (null == relationConfigurationSession) {
                    // The relation store singleton supplies only the namespace; the relations come
                    // from the factory's relation store.
                    DirectDashBoardRelationConfStore relationStore = DirectDashBoardRelationConfStore.getInstance();
                    // The two cache delegates wrap the default-relation and checked-relation
                    // singletons and are passed in that order.
                    RelationConfigurationSession session = new RelationConfigurationAnalysisSessionImpl(relationStore.getNameSpace(),
                            StoreFactoryManager.getAnalysisStoreFactory().getRelationStore(),
                            new RelationCacheConfDelegate(DashBoardDefaultRelation.getInstance()),
                            new RelationCacheConfDelegate(DashBoardCheckedRelation.getInstance()));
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
            this.relationConfigurationSession.refresh();
        }
    }

    @Override
    public TableValidStatusSession getTableValidStatusSession() {
        if (null == tableValidStatusSession) {
            synchronized (this) {
                if (null == tableValidStatusSession) {
                    // The session reads its statuses from the analysis factory's table valid
                    // status store.
                    TableValidStatusSession session = new TableValidStatusSessionImpl(
                            StoreFactoryManager.getAnalysisStoreFactory().getTableValidStatusStore());
                    session.refresh();
                    tableValidStatusSession = session;
                }
            }
        }
        return tableValidStatusSession;
    }

    /**
     * A non-null replacement is refreshed at once, so it is loaded before any later getter call
     * returns it.
     */
    public void setTableValidStatusSession(TableValidStatusSession tableValidStatusSession) {
        this.tableValidStatusSession = tableValidStatusSession;
        if (!NullUtils.isNull(tableValidStatusSession)) {
            this.tableValidStatusSession.refresh();
        }
    }
}
