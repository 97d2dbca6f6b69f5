package com.solberix.update.core.impl.config;

import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.cell.RelationPathCell;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.common.impl.cell.relation.RelationConfProvider;
import com.solberix.update.core.api.config.UpdateConfProvider;
import com.solberix.update.core.impl.config.context.UpdateConfManager;
import com.solberix.update.core.impl.config.provider.AuthConfigProviderForTransitionAnalysis;
import com.solberix.update.core.impl.config.provider.ConfigBundleEntityCreatorConfProvider;
import com.solberix.update.core.impl.config.provider.TransitionRelationConfProvider;
import com.solberix.update.core.impl.config.provider.TransitionRelationPathCell;

public class UpdateConfProviderImpl implements UpdateConfProvider {
    @Override
    public EntityCreatorConfProvider getEntityCreatorConfProviderForTransition() {
        // Each call wraps a new cached provider around the bundle UpdateConfManager holds at that
        // moment; a later clear does not affect providers already returned.
        return ConfigBundleEntityCreatorConfProvider.createCached(UpdateConfManager.configBundle());
    }

    @Override
    public AuthConfigProvider getAuthConfigProviderWithTransition() {
        // This provider captures the transition bundle when constructed, so get a new one after
        // clearTransitionConf to see the rebuilt bundle.
        return new AuthConfigProviderForTransitionAnalysis();
    }

    @Override
    public RelationConfProvider getRelationConfProviderWithTransition() {
        return new TransitionRelationConfProvider();
    }

    @Override
    public RelationPathCell getRelationPathCellWithTransition() {
        return new TransitionRelationPathCell();
    }

    @Override
    public void clearTransitionConf() {
        // Only drops the bundle; the next configBundle() call rebuilds it from the live
        // configuration.
        UpdateConfManager.clear();
    }
}
