/*
 * Keeps one shared, ordered list of joinability checkers and reports an entity creation as
 * joinable if any checker accepts it. The list starts with the spider checker, then the SQL
 * checker. register appends more checkers after those two, and clear drops every added checker and
 * restores just the two defaults.
 */
package com.solberix.common.api.datasource.entity.build.helper;

import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.common.impl.datasource.entity.build.helper.SpiderEntityJoinableChecker;
import com.solberix.common.impl.datasource.entity.build.helper.SqlEntityJoinableChecker;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public enum EntityJoinableManager {
    INSTANCE;
    private final List<EntityJoinableChecker> checkers = new ArrayList<>();

    EntityJoinableManager() {
        clear();
    }

    public EntityJoinableManager register(EntityJoinableChecker checker) {
        checkers.add(checker);
        return this;
    }

    /**
     * Stops at the first checker that returns true, so registration order decides which checkers
     * run at all. With no checkers the answer is false.
     */
    public boolean check(EntityCreation entityCreation, EntityCreateContext entityCreateContext) {
        if (CollectionUtils.isNotEmpty(checkers)) {
            for (EntityJoinableChecker checker : checkers) {
                boolean check = checker.check(entityCreation, entityCreateContext);
                if (check) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initDefault() {
        register(new SpiderEntityJoinableChecker())
                .register(new SqlEntityJoinableChecker());
    }

    public void clear() {
        checkers.clear();
        initDefault();
    }
}
