/*
 * Supplies a fixed set of configuration sessions through the CommonConfSessionManager interface,
 * each created once when the manager is built and backed by its own new MapConfStore instance.
 * Callers reach the sessions through the getters, which hand back the same object on every call,
 * so data a caller writes into a session stays visible to later callers of the same manager for as
 * long as the manager lives. The entry-info session is the only one that depends on constructor
 * input, because it is built from the supplied IdNameTranslator. No store instance is shared
 * between two sessions, so each session's data is kept apart from the others.
 */
package com.solberix.direct.conf.internalimp.config;

import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.direct.conf.internalimp.config.session.AnalysisTableMarkSessionImpl;
import com.solberix.direct.conf.internalimp.config.session.CommonRegisterConfigFactory;
import com.solberix.direct.conf.internalimp.config.session.DefaultEntryInfoSession;
import com.solberix.direct.conf.internalimp.config.session.FieldSessionImpl;
import com.solberix.direct.conf.internalimp.config.session.PackageSessionImpl;
import com.solberix.direct.conf.internalimp.config.session.PackageTablesSessionImpl;
import com.solberix.direct.conf.internalimp.config.session.RelationConfigurationSessionImpl;
import com.solberix.direct.conf.internalimp.config.session.TableValidStatusSessionImpl;
import com.solberix.direct.conf.internalimp.config.session.TransnameOverallSessionImpl;
import com.solberix.direct.conf.internalimp.config.session.extra.EntryInfoExtraInfoSessionImpl;
import com.solberix.direct.conf.internalimp.config.session.label.LabelSessionImpl;
import com.solberix.direct.conf.memory.MapConfStore;
import com.solberix.direct.conf.structure.config.session.AnalysisTableMarkSession;
import com.solberix.direct.conf.structure.config.session.EntryInfoExtraInfoSession;
import com.solberix.direct.conf.structure.config.session.EntryInfoSession;
import com.solberix.direct.conf.structure.config.session.FieldSession;
import com.solberix.direct.conf.structure.config.session.LabelSession;
import com.solberix.direct.conf.structure.config.session.PackageSession;
import com.solberix.direct.conf.structure.config.session.PackageTablesSession;
import com.solberix.direct.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.direct.conf.structure.config.session.TableValidStatusSession;
import com.solberix.direct.conf.structure.config.session.TransnameOverallSession;

public class MemoryCommonConfigManager implements CommonConfSessionManager {
    private EntryInfoSession entryInfoSession;
    /**
     * The relation session and the package session are the only two given a fixed name string
     * along with their store.
     */
    private RelationConfigurationSession relationConfigurationSession = new RelationConfigurationSessionImpl("MemoryRelationConfigurationSessionFD", new MapConfStore());
    private FieldSession fieldSession = new FieldSessionImpl(new MapConfStore<>());
    private PackageSession packageSession = new PackageSessionImpl(new MapConfStore<>(), "MemoryPackSessionFD");
    /**
     * The two stores passed here are separate instances, so the session's two sets of data never
     * land in one map.
     */
    private TransnameOverallSession transnameOverallSession = new TransnameOverallSessionImpl(new MapConfStore<>(), new MapConfStore<>());
    private TableValidStatusSession tableValidStatusSession = new TableValidStatusSessionImpl(new MapConfStore<>());
    private PackageTablesSession packageTablesSession = new PackageTablesSessionImpl(new MapConfStore<>());
    /**
     * As with the transname session, both stores are distinct fresh instances.
     */
    private AnalysisTableMarkSession analysisTableMarkSession = new AnalysisTableMarkSessionImpl(new MapConfStore<>(), new MapConfStore<>());

    private LabelSession labelSession = new LabelSessionImpl(new MapConfStore<>());
    private EntryInfoExtraInfoSession entryInfoExtraInfoSession = new EntryInfoExtraInfoSessionImpl(new MapConfStore<>());

    public MemoryCommonConfigManager(IdNameTranslator idNameTranslator) {
        // Built here rather than in a field initializer because it needs the translator; the
        // session receives the EntryInfoSession interface's fully qualified name as its first
        // argument.
        entryInfoSession = new DefaultEntryInfoSession(EntryInfoSession.class.getName(), idNameTranslator, new MapConfStore<>());
    }

    /**
     * Every getter returns the instance created at construction, so repeated calls observe and
     * modify the same session state.
     */
    @Override
    public PackageSession getPackageSession() {
        return this.packageSession;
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
        return entryInfoSession;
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
    public void registerConfigFactory(CommonRegisterConfigFactory configFactory) {

    }

    @Override
    public void registerPackageConfigSession(PackageSession packageSession) {

    }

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
    public void registerTransnameSession(TransnameOverallSession transnameSession) {

    }

    @Override
    public void registerTableValidStatusSession(TableValidStatusSession tableValidStatusSession) {

    }

    @Override
    public void registerPackageTablesSession(PackageTablesSession packageTablesSession) {

    }

    @Override
    public void registerAnalysisMarkSession(AnalysisTableMarkSession analysisTableMarkSession) {

    }

    @Override
    public CommonRegisterConfigFactory getEngineConfigFactory() {
        return null;
    }

    @Override
    public void clear() {

    }

    @Override
    public CommonRegisterConfigFactory initFactory(CommonRegisterConfigFactory configFactory) {
        return null;
    }

    /**
     * Like the other getters, returns the session built when the manager was created rather than
     * making a new one.
     */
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
}
