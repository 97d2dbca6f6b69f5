/*
 * Gives the snapshot scope five sessions held only in memory, created eagerly when the manager is
 * built. The getters just return those fields. Register and clear do nothing, so data written
 * through a session lives as long as the manager instance and goes with it.
 */
package com.solberix.spider.conf.internalimp.config;

import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.internalimp.config.session.DefaultEntryInfoSession;
import com.solberix.spider.conf.internalimp.config.session.FieldSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.PackageSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.RelationConfigurationSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.TableValidStatusSessionImpl;
import com.solberix.spider.conf.memory.MapConfStore;
import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.spider.conf.structure.config.session.FieldSession;
import com.solberix.spider.conf.structure.config.session.PackageSession;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.spider.conf.structure.config.session.TableValidStatusSession;

/**
 * In-memory session manager. Each instance owns its own MapConfStore-backed sessions, and nothing
 * is shared between instances.
 */
public class MemorySnapshotConfigManager implements ConfSessionManager {
    /**
     * The only session built in the constructor, since it needs the caller's translator.
     */
    private EntryInfoSession entryInfoSession;
    /**
     * The relation session gets a raw MapConfStore and no cache delegates, whereas the platform
     * managers pass default and checked relation caches.
     */
    private RelationConfigurationSession relationConfigurationSession = new RelationConfigurationSessionImpl("MemorySnapshotRelationConfigurationSession", new MapConfStore());
    private FieldSession fieldSession = new FieldSessionImpl(new MapConfStore<>());
    /**
     * The package and relation sessions use fixed namespace strings that every instance shares.
     */
    private PackageSession packageSession = new PackageSessionImpl(new MapConfStore<>(), "MemorySnapshotPackSession");
    private TableValidStatusSession tableValidStatusSession = new TableValidStatusSessionImpl(new MapConfStore<>());

    public MemorySnapshotConfigManager(IdNameTranslator idNameTranslator) {
        // The namespace is the DefaultEntryInfoSession class name, while MemoryCommonConfigManager
        // uses the EntryInfoSession class name.
        this.entryInfoSession = new DefaultEntryInfoSession(DefaultEntryInfoSession.class.getName(), idNameTranslator, new MapConfStore<>());
    }

    @Override
    public PackageSession getPackageSession() {
        return packageSession;
    }

    /**
     * The argument is ignored, and so is every register method here. The sessions created at
     * construction stay for the whole life of the instance.
     */
    @Override
    public void registerPackageConfigSession(PackageSession packageSession) {

    }

    @Override
    public EntryInfoSession getEntryInfoSession() {
        // Never null after construction: every field is assigned at declaration or in the
        // constructor, and no method reassigns them.
        return this.entryInfoSession;
    }

    @Override
    public FieldSession getFieldSession() {
        return fieldSession;
    }

    @Override
    public RelationConfigurationSession getRelationConfigurationSession() {
        return relationConfigurationSession;
    }

    @Override
    public TableValidStatusSession getTableValidStatusSession() {
        return tableValidStatusSession;
    }

    /**
     * Ignored like every register method here; the session built at construction keeps being
     * returned.
     */
    @Override
    public void registerEntryInfoSession(EntryInfoSession configSession) {

    }

    @Override
    public void registerFieldSession(FieldSession fieldSession) {

    }

    @Override
    public void registerRelationConfigSession(RelationConfigurationSession relationConfigurationSessionImpl) {

    }

    @Override
    public void registerTableValidStatusSession(TableValidStatusSession tableValidStatusSession) {

    }

    /**
     * No-op: unlike the platform managers, clearing keeps every session and its stored data.
     */
    @Override
    public void clear() {

    }
}
