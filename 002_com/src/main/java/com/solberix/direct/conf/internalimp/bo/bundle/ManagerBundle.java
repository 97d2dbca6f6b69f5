/*
 * Plain mutable holder for the three collaborators a session bundle uses: the common conf manager,
 * the group session and the id-name translator. Each getter returns null until its setter has run.
 * The memory and platform bundles fill all three before handing the holder to
 * AbstractSessionConfigBundle.
 */
package com.solberix.direct.conf.internalimp.bo.bundle;

import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.direct.conf.internalimp.config.CommonConfSessionManager;
import com.solberix.direct.conf.structure.config.session.GroupSession;

/**
 * Holds the managers a config bundle depends on.
 */
public class ManagerBundle {
    private CommonConfSessionManager common;
    private GroupSession groupSession;
    private IdNameTranslator idNameTranslator;

    public ManagerBundle() {

    }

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

    public IdNameTranslator getIdNameTranslator() {
        return idNameTranslator;
    }
}
