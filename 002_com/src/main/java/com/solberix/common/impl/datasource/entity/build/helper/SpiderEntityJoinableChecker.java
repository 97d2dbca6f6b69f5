/*
 * Reports an entity creation as joinable only when it and its created entity are non-null and the
 * entity type is the spider driver type; the context argument is not consulted.
 */
package com.solberix.common.impl.datasource.entity.build.helper;

import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.common.api.datasource.entity.build.helper.EntityJoinableChecker;
import com.solberix.impl.criterion.entity.SpiderDriverType;

public class SpiderEntityJoinableChecker implements EntityJoinableChecker {
    @Override
    public boolean check(EntityCreation entityCreation, EntityCreateContext entityCreateContext) {
        return null != entityCreation && null != entityCreation.get() && SpiderDriverType.TYPE == entityCreation.get().getEntityType();
    }
}
