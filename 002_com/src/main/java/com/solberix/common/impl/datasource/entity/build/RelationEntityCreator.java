/*
 * Builds a multi-table entity once and caches it. On the first create() it folds the unpathed
 * table ids into the attach path trees by way of EntityCreatorPathTreeHelper. It then hands the
 * updated trees to a RelationPathTreeEntityCreator, along with the per-table creation function and
 * the context. Later calls return the cached creation without rebuilding.
 */
package com.solberix.common.impl.datasource.entity.build;

import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.common.api.datasource.entity.build.pathtree.RelationPathTree;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

public class RelationEntityCreator {
    private final String rootEntryInfoId;
    private final Set<String> unPathedTableIds;
    private final List<RelationPathTree> attachPaths;
    private final EntityCreatorConfProvider confProvider;
    private final BiFunction<String, String, EntityCreation> tableEntityCreator;
    private final EntityCreateContext variable;
    private EntityCreation resultEntity;

    RelationEntityCreator(String rootEntryInfoId,
                          Set<String> unPathedTableIds,
                          List<RelationPathTree> attachPaths,
                          BiFunction<String, String, EntityCreation> tableEntityCreator,
                          EntityCreateContext variable) {
        this.rootEntryInfoId = rootEntryInfoId;
        this.unPathedTableIds = unPathedTableIds;
        this.attachPaths = attachPaths;
        // The context must be non-null here, since the config provider is read from it during
        // construction.
        this.confProvider = variable.getEntityCreatorConfProvider();
        this.tableEntityCreator = tableEntityCreator;
        this.variable = variable;
    }

    EntityCreation create() {
        if (null == resultEntity) {
            // A fresh ArrayList is passed, so any change the helper makes to the list stays out of
            // the caller's attachPaths; a null list is treated as empty.
            List<RelationPathTree> updatedPaths = EntityCreatorPathTreeHelper.getUpdatedPaths(null == attachPaths
                    ? new ArrayList<>() : new ArrayList<>(attachPaths), unPathedTableIds, rootEntryInfoId, confProvider);
            resultEntity = new RelationPathTreeEntityCreator(rootEntryInfoId, updatedPaths, tableEntityCreator, variable).create();
        }
        return resultEntity;
    }
}
