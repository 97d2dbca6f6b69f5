/*
 * Declares the common configuration scope: getters for ten kinds of session, register methods that
 * swap in replacements for eight of them, and a config factory behind them. A caller can replace
 * one session at a time or the entire factory, build a standard factory through initFactory, and
 * reset with clear.
 */
package com.solberix.spider.conf.internalimp.config;

import com.solberix.spider.conf.internalimp.config.session.CommonRegisterConfigFactory;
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

/**
 * Access point for the config sessions. Each register method replaces the session of the kind its
 * matching getter returns. Label and extra-info sessions have getters but no register method.
 */
public interface CommonConfSessionManager {

    PackageSession getPackageSession();

    /**
     * With no register method, the label session can change only through a whole-factory swap via
     * registerConfigFactory, and the same holds for the extra-info session.
     */
    LabelSession getLabelSession();

    EntryInfoExtraInfoSession getEntryInfoExtraInfoSession();

    EntryInfoSession getEntryInfoSession();

    FieldSession getFieldSession();

    RelationConfigurationSession getRelationConfigurationSession();

    /**
     * The getter's name drops the Overall of its session type; its counterpart is
     * registerTranscameSession.
     */
    TransnameOverallSession getTransnameSession();

    TableValidStatusSession getTableValidStatusSession();

    PackageTablesSession getPackageTablesSession();

    /**
     * The getter and its counterpart registerAnalysisMarkSession both say AnalysisMark, while the
     * type is AnalysisTableMarkSession.
     */
    AnalysisTableMarkSession getAnalysisMarkSession();

    /**
     * This replaces the whole factory, so every session reachable through the getters changes at
     * once.
     */
    void registerConfigFactory(CommonRegisterConfigFactory configFactory);

    void registerPackageConfigSession(PackageSession packageSession);

    void registerEntryInfoSession(EntryInfoSession configSession);

    void registerFieldSession(FieldSession fieldSession);

    /**
     * The parameter is named relationConfigurationSessionImpl, but any
     * RelationConfigurationSession is accepted.
     */
    void registerRelationConfigSession(RelationConfigurationSession relationConfigurationSessionImpl);

    void registerTransnameSession(TransnameOverallSession transnameSession);

    void registerTableValidStatusSession(TableValidStatusSession tableValidStatusSession);

    void registerPackageTablesSession(PackageTablesSession packageTablesSession);

    void registerAnalysisMarkSession(AnalysisTableMarkSession analysisTableMarkSession);

    CommonRegisterConfigFactory getEngineConfigFactory();

    /**
     * This fills the given factory with the standard sessions and returns the same factory.
     */
    CommonRegisterConfigFactory initFactory(CommonRegisterConfigFactory configFactory);

    /**
     * After clear, the next getter access supplies a new factory.
     */
    void clear();
}
