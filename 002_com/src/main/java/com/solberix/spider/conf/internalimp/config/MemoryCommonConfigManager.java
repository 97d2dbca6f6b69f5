/*
 * In-memory CommonConfSessionManager: every session starts over its own fresh MapConfStore, so
 * data lives only as long as this object and is not shared with other instances. Unlike
 * MemoryAnalysisConfigManager, each register method replaces the matching field, and the getters
 * return whatever was registered last. No factory backs this manager: registerConfigFactory
 * ignores its argument, and getEngineConfigFactory and initFactory return null, so sessions are
 * reached only through the getters.
 */
package com.solberix.spider.conf.internalimp.config;

import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.internalimp.config.session.AnalysisTableMarkSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.CommonRegisterConfigFactory;
import com.solberix.spider.conf.internalimp.config.session.DefaultEntryInfoSession;
import com.solberix.spider.conf.internalimp.config.session.FieldSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.PackageSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.PackageTablesSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.RelationConfigurationSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.TableValidStatusSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.TransnameOverallSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.extra.EntryInfoExtraInfoSessionImpl;
import com.solberix.spider.conf.internalimp.config.session.label.LabelSessionImpl;
import com.solberix.spider.conf.memory.MapConfStore;
import com.solberix.spider.conf.structure.config.session.AnalysisTableMarkSession;
import com.solberix.spider.conf.structure.config.session.EntryInfoExtraInfoSession;
import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.spider.conf.structure.config.session.FieldSession;
import com.solberix.spider.conf.structure.config.session.LabelSession;
import com.solberix.spider.conf.structure.config.session.PackageSession;
import com.solberix.spider.conf.structure.config.session.PackageTablesSession;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.spider.conf.structure.config.session.TableValidStatusSession;
import com.solberix.spider.conf.structure.config.session.TransnameOverallSession;

public class MemoryCommonConfigManager implements CommonConfSessionManager {
    /**
     * Set in the constructor rather than inline because it needs the translator, and replaced
     * later by registerEntryInfoSession.
     */
    private EntryInfoSession entryInfoSession;
    private RelationConfigurationSession relationConfigurationSession = new RelationConfigurationSessionImpl("MemoryRelationConfigurationSession", new MapConfStore());
    private FieldSession fieldSession = new FieldSessionImpl(new MapConfStore<>());
    private PackageSession packageSession = new PackageSessionImpl(new MapConfStore<>(), "MemoryPackSession");
    /**
     * Two separate stores, table transfer names first and field transfer names second, in the same
     * order that the platform manager passes its stores.
     */
    private TransnameOverallSession transnameOverallSession = new TransnameOverallSessionImpl(new MapConfStore<>(), new MapConfStore<>());
    private TableValidStatusSession tableValidStatusSession = new TableValidStatusSessionImpl(new MapConfStore<>());
    private PackageTablesSession packageTablesSession = new PackageTablesSessionImpl(new MapConfStore<>());
    /**
     * Also two stores, in the positions where the platform wiring passes the extract-info and
     * extract-status stores.
     */
    private AnalysisTableMarkSession analysisTableMarkSession = new AnalysisTableMarkSessionImpl(new MapConfStore<>(), new MapConfStore<>());
    private LabelSession labelSession = new LabelSessionImpl(new MapConfStore<>());
    private EntryInfoExtraInfoSession entryInfoExtraInfoSession = new EntryInfoExtraInfoSessionImpl(new MapConfStore<>());

    public MemoryCommonConfigManager(IdNameTranslator idNameTranslator) {
        // The entry-info namespace is the EntryInfoSession interface name; the supplied translator
        // is the only outside dependency this manager holds.
        this.entryInfoSession = new DefaultEntryInfoSession(EntryInfoSession.class.getName(), idNameTranslator, new MapConfStore<>());
    }

    @Override
    public PackageSession getPackageSession() {
        return packageSession;
    }

    @Override
    public LabelSession getLabelSession() {
        return labelSession;
    }

    @Override
    public EntryInfoExtraInfoSession getEntryInfoExtraInfoSession() {
        return entryInfoExtraInfoSession;
    }

    @Override
    public EntryInfoSession getEntryInfoSession() {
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
    public TransnameOverallSession getTransnameSession() {
        return transnameOverallSession;
    }

    @Override
    public TableValidStatusSession getTableValidStatusSession() {
        return tableValidStatusSession;
    }

    @Override
    public PackageTablesSession getPackageTablesSession() {
        return packageTablesSession;
    }

    @Override
    public AnalysisTableMarkSession getAnalysisMarkSession() {
        return analysisTableMarkSession;
    }

    @Override
    public void registerConfigFactory(CommonRegisterConfigFactory configFactory) {

    }

    @Override
    public void registerPackageConfigSession(PackageSession packageSession) {
        // Stores the argument with no null check, so registering null makes getPackageSession
        // return null.
        this.packageSession = packageSession;
    }

    @Override
    public void registerEntryInfoSession(EntryInfoSession configSession) {
        // Replaces the whole entry-info session, including the translator-based one built in the
        // constructor.
        this.entryInfoSession = configSession;
    }

    @Override
    public void registerFieldSession(FieldSession fieldSession) {
        this.fieldSession = fieldSession;
    }

    @Override
    public void registerRelationConfigSession(RelationConfigurationSession relationConfigurationSessionImpl) {
        this.relationConfigurationSession = relationConfigurationSessionImpl;

    }

    @Override
    public void registerTransnameSession(TransnameOverallSession transnameSession) {
        this.transnameOverallSession = transnameSession;
    }

    @Override
    public void registerTableValidStatusSession(TableValidStatusSession tableValidStatusSession) {
        this.tableValidStatusSession = tableValidStatusSession;
    }

    @Override
    public void registerPackageTablesSession(PackageTablesSession packageTablesSession) {
        this.packageTablesSession = packageTablesSession;
    }

    @Override
    public void registerAnalysisMarkSession(AnalysisTableMarkSession analysisTableMarkSession) {
        this.analysisTableMarkSession = analysisTableMarkSession;
    }

    @Override
    public CommonRegisterConfigFactory getEngineConfigFactory() {
        return null;
    }

    @Override
    public CommonRegisterConfigFactory initFactory(CommonRegisterConfigFactory configFactory) {
        return null;
    }

    @Override
    public void clear() {

    }
}
