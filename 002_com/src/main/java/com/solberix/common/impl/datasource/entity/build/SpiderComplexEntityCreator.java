/*
 * Entry point for building an entity from a root table and its path graph. It rejects a null root
 * and fills in a default context when none is given. When no preview flag is given, it takes one
 * from the context's limit. A lone table is built directly. Otherwise RelationEntityCreator gets a
 * function that builds each table entity with the same context and preview flag. Each table entity
 * needs both entry info and field info from the config provider, and preview selects the limited
 * creation.
 */
package com.solberix.common.impl.datasource.entity.build;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.common.api.datasource.entity.build.ComplexEntityCreator;
import com.solberix.common.api.datasource.entity.build.ComplexEntityCreatorProperty;
import com.solberix.common.api.datasource.entity.build.EntityBuildException;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.common.api.datasource.entity.build.TableEntityCreator;
import com.solberix.common.api.datasource.entity.build.pathtree.RelationPathTree;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * 根据路径图实体化数据表得到最终实体
 *
 */
public class SpiderComplexEntityCreator implements ComplexEntityCreator {
    /**
     * 根据路径图实体化数据表得到最终实体
     *
     * @param property property
     * @return 最终实体的映射
     */
    @Override
    public EntityCreation create(ComplexEntityCreatorProperty property) {
        String rootEntryInfoId = property.getRootTable();
        Set<String> unPathedEntryInfoIds = property.getUnPathedEntryInfoIds();
        List<RelationPathTree> attachPaths = property.getAttachPaths();
        // The root is checked first, since both branches below are built from it.
        if (null == rootEntryInfoId) {
            throw new EntityBuildException("entity create fail for null root table");
        }
        EntityCreateContext variable = property.getVariable();
        if(null == variable) {
            // With no context given, a default context is built so later calls to getLimit and the
            // config provider have something to read.
            variable = new EntityCreateContextBuilder().build();
            FineLoggerFactory.getLogger().debug("build entity for empty variable");
        }
        Boolean preview = property.getPreview();
        if (null == preview) {
            Limit limit = variable.getLimit();
            // Preview follows the limit: a limit of 0 or more, for example 0, gives true, and a
            // limit of -1 or no limit gives false.
            preview = null != limit && limit.getLimit() >= 0;
            FineLoggerFactory.getLogger().debug("build entity choose preview from variable");
        }
        FineLoggerFactory.getLogger().debug("build entity for limit preview: " + preview);

        // 如果路径图中只有一张表
        if (isSingleTable(attachPaths, rootEntryInfoId, unPathedEntryInfoIds)) {
            long time = System.currentTimeMillis();
            FineLoggerFactory.getLogger().debug("build single entity start: " + rootEntryInfoId);
            // The alias comes straight from the root id, the same base alias AliasCreator gives a
            // root in the relation branch.
            Entity singleTableEntity = createSingleTableEntity(property.getTableEntityCreator(), rootEntryInfoId, EntityAliasHelper.createEntityAlias(rootEntryInfoId), variable, preview);
            FineLoggerFactory.getLogger().debug("build single entity end: " + rootEntryInfoId + ", for " + (System.currentTimeMillis() - time) + "ms");
            return new TableEntityCreation(singleTableEntity, rootEntryInfoId);
        }
        // 如果是多张表，路径图关联创建
        long time = System.currentTimeMillis();
        FineLoggerFactory.getLogger().debug("build relation entity start: " + rootEntryInfoId);
        FineLoggerFactory.getLogger().debug("build relation entity info: " + unPathedEntryInfoIds);
        FineLoggerFactory.getLogger().debug("build relation entity info: " + attachPaths);
        // 参数：根表，未成路径表，路径树，单表实体的创建函数
        EntityCreateContext finalVariable = variable;
        Boolean finalPreview = preview;
        // The lambda runs once per table and alias during the walk, building each table entity
        // through the same single-table path.
        EntityCreation entity = new RelationEntityCreator(rootEntryInfoId, unPathedEntryInfoIds, attachPaths, ((entryInfoId, entityAlias) -> new TableEntityCreation(
                createSingleTableEntity(property.getTableEntityCreator(), entryInfoId, entityAlias, finalVariable, finalPreview), entryInfoId)), variable).create();
        FineLoggerFactory.getLogger().debug("build relation entity end: " + rootEntryInfoId + ", for " + (System.currentTimeMillis() - time) + "ms");
        return entity;
    }


    private Entity createSingleTableEntity(TableEntityCreator tableEntityCreator, String entryInfoId, String entityAlias, EntityCreateContext variable, Boolean preview) {
        Optional<EntryInfo> entryInfo = variable.getEntityCreatorConfProvider().getEntryInfo(entryInfoId);
        if (entryInfo.isPresent()) {
            Optional<FieldInfo> fieldInfo = variable.getEntityCreatorConfProvider().getFieldInfo(entryInfoId, variable);
            if (fieldInfo.isPresent()) {
                // preview is unboxed here; both callers pass a value that was filled in when it
                // was null.
                if (preview) {
                    return tableEntityCreator.createLimitEntity(entryInfo.get(), fieldInfo.get(), entityAlias, variable);
                } else {
                    return tableEntityCreator.createEntity(entryInfo.get(), fieldInfo.get(), entityAlias, variable);
                }
            }
        }
        // A missing entry info and a missing field info both end in this same exception.
        throw new EntityBuildException("table not found by id: " + entryInfoId);
    }

    private boolean isSingleTable(List<RelationPathTree> attachPaths, String rootEntryInfoId, Set<String> unPathedEntryInfoIds) {
        // Without paths, the case is single when the unpathed set is empty, or holds only the
        // root; for example {root} becomes empty after removal and returns true. Any path at all
        // means relation building.
        if (CollectionUtils.isEmpty(attachPaths)) {
            if (CollectionUtils.isEmpty(unPathedEntryInfoIds)) {
                return true;
            } else {
                unPathedEntryInfoIds.remove(rootEntryInfoId);
                return CollectionUtils.isEmpty(unPathedEntryInfoIds);
            }
        } else {
            return false;
        }
    }
}
