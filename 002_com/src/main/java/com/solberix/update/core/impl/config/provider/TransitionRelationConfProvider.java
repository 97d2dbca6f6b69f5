package com.solberix.update.core.impl.config.provider;

import com.solberix.common.impl.cell.relation.RelationConfProvider;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.conf.structure.bo.ConfigBundle;
import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.update.core.impl.config.context.UpdateConfManager;

public class TransitionRelationConfProvider implements RelationConfProvider {
    private ConfigBundle configBundle;
    private RelationConfigurationSession session;

    public TransitionRelationConfProvider() {
        // Bundle and relation session are captured here; clearing UpdateConfManager does not
        // update an existing instance. The cast requires a SessionConfigBundle.
        configBundle = UpdateConfManager.configBundle();
        session = ((SessionConfigBundle) configBundle).getManagerBundle().getAnalysis().getRelationConfigurationSession();
    }

    @Override
    public RelationConfigWrapper getConfig() {
        // Raw config; getCheckConfig returns the checked one from the same session.
        return session.getConfig();
    }

    @Override
    public RelationConfigWrapper getCheckConfig() {
        return session.getCheckedConfig();
    }
}
