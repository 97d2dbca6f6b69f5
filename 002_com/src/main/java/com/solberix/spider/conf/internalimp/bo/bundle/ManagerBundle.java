/*
 * Plain holder that gathers the common session manager, the analysis and snapshot session
 * managers, the group session and the id-name translator. A session config bundle reaches all of
 * them through this one object.
 */
package com.solberix.spider.conf.internalimp.bo.bundle;

import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.internalimp.config.CommonConfSessionManager;
import com.solberix.spider.conf.internalimp.config.ConfSessionManager;
import com.solberix.spider.conf.structure.config.session.GroupSession;

/**
 * Holds the managers a config bundle depends on.
 */
public class ManagerBundle {
    /**
     * All fields start null and must be set through the setters before a bundle built on
     * this is used.
     */
    private CommonConfSessionManager common;
    /**
     * analysis and snapshot share a type, so which is which depends only on the setter used.
     * Passing them to the wrong setters still compiles.
     */
    private ConfSessionManager analysis;
    private ConfSessionManager snapshot;
    private GroupSession groupSession;
    private IdNameTranslator idNameTranslator;

    public ManagerBundle() {

    }

    /**
     * Each getter returns whatever was last set, or null if that setter was never called.
     */
    public CommonConfSessionManager getCommon() {
        return common;
    }

    public void setGroupSession(GroupSession groupSession) {
        this.groupSession = groupSession;
    }

    public void setIdNameTranslator(IdNameTranslator idNameTranslator) {
        this.idNameTranslator = idNameTranslator;
    }

    public GroupSession getGroupSession() {
        return groupSession;
    }

    public void setCommon(CommonConfSessionManager common) {
        this.common = common;
    }

    public ConfSessionManager getAnalysis() {
        return analysis;
    }

    public void setAnalysis(ConfSessionManager analysis) {
        this.analysis = analysis;
    }

    public ConfSessionManager getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(ConfSessionManager snapshot) {
        this.snapshot = snapshot;
    }

    public IdNameTranslator getIdNameTranslator() {
        return idNameTranslator;
    }
}
