/*
 * Sits in front of another CommonConfigFactory, the delegate, and caches the sessions it hands
 * out. Eight session kinds come from the delegate on first request and are then served from
 * fields. Setters let callers inject their own sessions, which then take precedence over the
 * delegate. All setters except the analysis-table-mark one refresh an injected session as they
 * store it. The extra-info and label sessions and the firstInitialized flag exist only here and
 * never involve the delegate.
 */
package com.solberix.spider.conf.internalimp.config.session;

import com.solberix.spider.conf.structure.config.CommonConfigFactory;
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
 * Holds one cached session of each kind. Each getter fills its field from the delegate on first
 * use, and each setter replaces the cached session.
 */
public class CommonRegisterConfigFactory implements CommonConfigFactory {
    private PackageSession packageSession;
    private EntryInfoSession entryInfoSession;
    private FieldSession fieldSession;
    private RelationConfigurationSession relationConfigurationSession;
    /**
     * Replacing the delegate through setDelegate does not clear sessions already cached from the
     * previous delegate.
     */
    private CommonConfigFactory delegate;
    /**
     * The extra-info and label sessions are plain accessors: they are never filled from the
     * delegate and are not refreshed when set.
     */
    public EntryInfoExtraInfoSession getEntryInfoExtraInfoSession() {
        return entryInfoExtraInfoSession;
    }

    public void setEntryInfoExtraInfoSession(EntryInfoExtraInfoSession entryInfoExtraInfoSession) {
        // Stores the reference as given; unlike the session setters below, it refreshes nothing.
        this.entryInfoExtraInfoSession = entryInfoExtraInfoSession;
    }

    /**
     * Like the four fields above, these four are filled lazily by their getters and replaced by
     * their setters.
     */
    private TransnameOverallSession transnameSession;
    private TableValidStatusSession tableValidStatusSession;
    private PackageTablesSession packageTablesSession;
    private AnalysisTableMarkSession analysisTableMarkSession;
    private LabelSession labelSession;
    /**
     * Kept apart from the delegate: only the plain getter and setter near the top of the class
     * touch it.
     */
    private EntryInfoExtraInfoSession entryInfoExtraInfoSession;

    public LabelSession getLabelSession() {
        return labelSession;
    }

    public void setLabelSession(LabelSession labelSession) {
        this.labelSession = labelSession;
    }

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean firstInitialized = false;

    public boolean isFirstInitialized() {
        return firstInitialized;
    }

    public void setFirstInitialized(boolean firstInitialized) {
        this.firstInitialized = firstInitialized;
    }
    @Override
    public PackageSession getPackageConfigInfo() {
        // Null means not yet cached. The delegate must be set before this runs, or it throws
        // NullPointerException. A null returned by the delegate is not cached, so the next call
        // asks the delegate again.
        if (packageSession == null) {
            packageSession = delegate.getPackageConfigInfo();
        }
        return packageSession;
    }

    @Override
    public EntryInfoSession getEntryInfoSession() {
        // The delegate is asked only while the field is null, so a session set through
        // setConfigSession is returned instead of the delegate's.
        if (entryInfoSession == null) {
            entryInfoSession = delegate.getEntryInfoSession();
        }
        return entryInfoSession;
    }

    @Override
    public FieldSession getFieldSession() {
        if (fieldSession == null) {
            fieldSession = delegate.getFieldSession();
        }
        return fieldSession;
    }

    @Override
    public RelationConfigurationSession getRelationConfigurationSession() {
        if (relationConfigurationSession == null) {
            relationConfigurationSession = delegate.getRelationConfigurationSession();
        }
        return relationConfigurationSession;
    }


    @Override
    public TransnameOverallSession getTransnameSession() {
        if (transnameSession == null) {
            transnameSession = delegate.getTransnameSession();
        }
        return transnameSession;
    }

    @Override
    public TableValidStatusSession getTableValidStatusSession() {
        if (tableValidStatusSession == null) {
            tableValidStatusSession = delegate.getTableValidStatusSession();
        }
        return tableValidStatusSession;
    }

    @Override
    public PackageTablesSession getPackageTablesSession() {
        if (packageTablesSession == null) {
            packageTablesSession = delegate.getPackageTablesSession();
        }
        return packageTablesSession;
    }

    @Override
    public AnalysisTableMarkSession getAnalysisTableMarkSession() {
        // A session stored by setAnalysisTableMarkSession is returned here exactly as set, with no
        // refresh from this class.
        if (analysisTableMarkSession == null) {
            analysisTableMarkSession = delegate.getAnalysisTableMarkSession();
        }
        return analysisTableMarkSession;
    }

    /**
     * The new session is refreshed at once, so it is loaded before any getter hands it out.
     * Passing null clears the cache, and the next getter falls back to the delegate.
     */
    public void setPackageSession(PackageSession packageSession) {
        this.packageSession = packageSession;
        if (packageSession != null) {
            // refresh runs after the field is assigned, so if it throws, the new session is still
            // cached and later getters return it.
            packageSession.refresh();
        }
    }

    /**
     * Writes the same field that getEntryInfoSession reads, although the name differs.
     */
    public void setConfigSession(EntryInfoSession configSession) {
        this.entryInfoSession = configSession;
        if (configSession != null) {
            configSession.refresh();
        }
    }

    public void setFieldSession(FieldSession fieldSession) {
        this.fieldSession = fieldSession;
        if (fieldSession != null) {
            // The null check keeps a cleared field from being dereferenced, so refresh only ever
            // runs on the session just stored.
            fieldSession.refresh();
        }
    }

    public void setRelationConfigurationSession(RelationConfigurationSession relationConfigurationSession) {
        this.relationConfigurationSession = relationConfigurationSession;
        if (relationConfigurationSession != null) {
            relationConfigurationSession.refresh();
        }
    }

    public void setTransnameSession(TransnameOverallSession transnameSession) {
        this.transnameSession = transnameSession;
        if (transnameSession != null) {
            transnameSession.refresh();
        }
    }

    public void setTableValidStatusSession(TableValidStatusSession tableValidStatusSession) {
        this.tableValidStatusSession = tableValidStatusSession;
        if (tableValidStatusSession != null) {
            tableValidStatusSession.refresh();
        }
    }

    public void setPackageTablesSession(PackageTablesSession packageTablesSession) {
        this.packageTablesSession = packageTablesSession;
        if (packageTablesSession != null) {
            packageTablesSession.refresh();
        }
    }

    /**
     * Unlike the other session setters, this one does not call refresh.
     */
    public void setAnalysisTableMarkSession(AnalysisTableMarkSession analysisTableMarkSession) {
        this.analysisTableMarkSession = analysisTableMarkSession;
    }

    /**
     * Must be called before any getter runs while its field is still null.
     */
    public void setDelegate(CommonConfigFactory delegate) {
        // If null is passed here, any getter whose field is still null will throw
        // NullPointerException.
        this.delegate = delegate;
    }
}
