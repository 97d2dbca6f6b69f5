package com.solberix.update.core.impl.config.manager;

import com.solberix.spider.conf.internalimp.config.ConfSessionManager;
import com.solberix.spider.conf.structure.config.session.EntryInfoSession;
import com.solberix.spider.conf.structure.config.session.FieldSession;
import com.solberix.spider.conf.structure.config.session.PackageSession;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.spider.conf.structure.config.session.TableValidStatusSession;
import com.solberix.update.core.impl.config.session.TransitionAnalysisEntryInfoSession;
import com.solberix.update.core.impl.config.session.TransitionAnalysisFieldSession;
import com.solberix.update.core.impl.config.session.TransitionAnalysisPackageSession;
import com.solberix.update.core.impl.config.session.TransitionAnalysisRelationConfigurationSession;
import com.solberix.update.core.impl.config.session.TransitionAnalysisTableValidStatusSession;

/**
 * Each session pairs the in-memory manager (confManager) with the original one
 * (confManagerOriginal).
 */
public class TransitionAnalysisConfigManager implements ConfSessionManager {
    private ConfSessionManager confManager;
    private ConfSessionManager confManagerOriginal;

    private PackageSession packageSession;
    private EntryInfoSession entryInfoSession;
    private FieldSession fieldSession;
    private RelationConfigurationSession relationConfigurationSession;
    private TableValidStatusSession tableValidStatusSession;

    /**
     * Argument order matters: in-memory manager first, then the original. init reads sessions from
     * both at once, so both must already provide them.
     */
    public TransitionAnalysisConfigManager(ConfSessionManager confManager, ConfSessionManager confManagerOriginal) {
        this.confManager = confManager;
        this.confManagerOriginal = confManagerOriginal;
        init();
    }

    /**
     * The four sessions are built once here; the getters always return these same objects.
     */
    private void init() {
        packageSession = new TransitionAnalysisPackageSession(confManager.getPackageSession(), confManagerOriginal.getPackageSession());
        entryInfoSession = new TransitionAnalysisEntryInfoSession(confManager.getEntryInfoSession(), confManagerOriginal.getEntryInfoSession());
        fieldSession = new TransitionAnalysisFieldSession(confManager.getFieldSession(), confManagerOriginal.getFieldSession());
        relationConfigurationSession = new TransitionAnalysisRelationConfigurationSession(confManager.getRelationConfigurationSession(), confManagerOriginal.getRelationConfigurationSession());
        tableValidStatusSession = new TransitionAnalysisTableValidStatusSession(confManager.getTableValidStatusSession(), confManagerOriginal.getTableValidStatusSession());
    }

    @Override
    public PackageSession getPackageSession() {
        return packageSession;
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
    public TableValidStatusSession getTableValidStatusSession() {
        return tableValidStatusSession;
    }

    /**
     * Register calls and clear have no effect: sessions stay as fixed in init, and both wrapped
     * managers are left untouched.
     */
    @Override
    public void registerEntryInfoSession(EntryInfoSession entryInfoSession) {

    }

    @Override
    public void registerFieldSession(FieldSession fieldSession) {

    }

    @Override
    public void registerRelationConfigSession(RelationConfigurationSession relationConfigurationSession) {

    }

    @Override
    public void registerPackageConfigSession(PackageSession packageSession) {

    }

    @Override
    public void registerTableValidStatusSession(TableValidStatusSession tableValidStatusSession) {

    }

    @Override
    public void clear() {

    }
}
