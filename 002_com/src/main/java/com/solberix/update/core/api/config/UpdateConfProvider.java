/*
 * Supplies the configuration pieces used in transition mode. There are four getters, one each for
 * entity creation, authority, relations and relation paths, and clearTransitionConf resets the
 * transition configuration they come from.
 */
package com.solberix.update.core.api.config;

import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.cell.RelationPathCell;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.common.impl.cell.relation.RelationConfProvider;

/**
 * 提供过渡方式需要使用的配置项.
 */
public interface UpdateConfProvider {

    EntityCreatorConfProvider getEntityCreatorConfProviderForTransition();

    AuthConfigProvider getAuthConfigProviderWithTransition();

    RelationConfProvider getRelationConfProviderWithTransition();

    RelationPathCell getRelationPathCellWithTransition();

    void clearTransitionConf();
}
