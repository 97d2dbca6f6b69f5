/*
 * Reports an entity creation as joinable when its created entity is non-null and of the SQL driver
 * type, and the create context is either absent or carries a negative row count.
 */
package com.solberix.common.impl.datasource.entity.build.helper;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.common.api.datasource.entity.build.helper.EntityJoinableChecker;

public class SqlEntityJoinableChecker implements EntityJoinableChecker {
    @Override
    public boolean check(EntityCreation entityCreation, EntityCreateContext entityCreateContext) {
        // A null context counts as joinable, while a context whose row count is zero or more
        // rejects the join.
        return null != entityCreation
                && null != entityCreation.get()
                && DefaultDriverTypes.SQL == entityCreation.get().getEntityType()
                && (null == entityCreateContext || entityCreateContext.getRowCount() < 0);
    }
}
