/*
 * Decides whether an entity creation can be joined within its context; the manager asks
 * implementations in turn.
 */
package com.solberix.common.api.datasource.entity.build.helper;

import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreation;

public interface EntityJoinableChecker {
    boolean check(EntityCreation creation, EntityCreateContext context);
}
