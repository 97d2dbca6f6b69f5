/*
 * Turns a ComplexEntityCreatorProperty into an EntityCreation that is either a single table entity
 * or a joined relation entity. create checks the root table and fills in a context and a preview
 * flag when the property leaves them null. It then builds the root table directly, or passes the
 * root, the unpathed ids and the attach paths to DirectRelationEntityCreator. In that case it also
 * passes a callback that builds each table through the same createSingleTableEntity. Both routes
 * look tables up through the context's conf provider.
 */
package com.solberix.direct.common.impl.datasource.entity.build;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.common.api.datasource.entity.build.pathtree.RelationPathTree;
import com.solberix.common.impl.datasource.entity.build.EntityAliasHelper;
import com.solberix.common.impl.datasource.entity.build.TableEntityCreation;
import com.solberix.direct.common.api.datasource.entity.build.ComplexEntityCreator;
import com.solberix.direct.common.api.datasource.entity.build.ComplexEntityCreatorProperty;
import com.solberix.direct.common.api.datasource.entity.build.EntityBuildException;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.direct.common.api.datasource.entity.build.TableEntityCreator;
import com.solberix.direct.common.api.helper.DirectModified;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Optional;
import java.util.Set;

@DirectModified(message = "")
public class DirectComplexEntityCreator implements ComplexEntityCreator {

    @Override
    public EntityCreation create(ComplexEntityCreatorProperty property) {
        String rootEntryInfoId = property.getRootTable();
        Set<String> unPathedEntryInfoIds = property.getUnPathedEntryInfoIds();
        List<RelationPathTree> attachPaths = property.getAttachPaths();
        if (null == rootEntryInfoId) {
            throw new EntityBuildException("entity create fail for null root table");
        }
        // A null context is replaced by a builder default, so every later lookup has a context
        // object; its conf provider is whatever EntityCreateContextBuilder sets by default.
        EntityCreateContext variable = property.getVariable();
        if (null == variable) {
            variable = new EntityCreateContextBuilder().build();
            FineLoggerFactory.getLogger().debug("build entity for empty variable");
        }
        Boolean preview = property.getPreview();
        // The preview flag is derived only when the property leaves it null. A Limit of 100 gives
        // true, while a Limit of -1 or no Limit gives false. An explicit TRUE or FALSE on the
        // property is kept as given.
        if (null == preview) {
            Limit limit = variable.getLimit();
            preview = null != limit && limit.getLimit() >= 0;
            FineLoggerFactory.getLogger().debug("build entity choose preview from variable");
        }
        FineLoggerFactory.getLogger().debug("build entity for limit preview: " + preview);
        // isSingleTable may remove the root id from unPathedEntryInfoIds, so the relation branch
        // below can receive that set without the root.
        if (isSingleTable(attachPaths, rootEntryInfoId, unPathedEntryInfoIds)) {
            long time = System.currentTimeMillis();
            FineLoggerFactory.getLogger().debug("build single entity start: " + rootEntryInfoId);
            // The root's alias comes straight from EntityAliasHelper, and the returned creation is
            // keyed by the root id.
            Entity singleTableEntity = createSingleTableEntity(property.getTableEntityCreator(), rootEntryInfoId, EntityAliasHelper.createEntityAlias(rootEntryInfoId), variable, preview);
            FineLoggerFactory.getLogger().debug("build single entity end: " + rootEntryInfoId + ", for " + (System.currentTimeMillis() - time) + "ms");
            return new TableEntityCreation(singleTableEntity, rootEntryInfoId);
        } else {
            long time = System.currentTimeMillis();
            FineLoggerFactory.getLogger().debug("build relation entity start: " + rootEntryInfoId);
            FineLoggerFactory.getLogger().debug("build relation entity info: " + unPathedEntryInfoIds);
            FineLoggerFactory.getLogger().debug("build relation entity info: " + attachPaths);
            // The lambda below needs effectively final copies because variable and preview may
            // have been reassigned above.
            EntityCreateContext finalVariable = variable;
            Boolean finalPreview = preview;
            // The callback builds every table on the relation paths with the alias chosen by the
            // relation creator. The same preview flag therefore applies to each joined table, not
            // only to the root.
            EntityCreation entity = new DirectRelationEntityCreator(rootEntryInfoId, unPathedEntryInfoIds, attachPaths,
                    (entryInfoId, entityAlias) -> new TableEntityCreation(createSingleTableEntity(property.getTableEntityCreator(), entryInfoId, entityAlias, finalVariable, finalPreview), entryInfoId),
                    variable).create();
            FineLoggerFactory.getLogger().debug("build relation entity end: " + rootEntryInfoId + ", for " + (System.currentTimeMillis() - time) + "ms");
            return entity;
        }
    }

    /**
     * Looks up the entry info and then the field info through the context's conf provider, and
     * both must be present. Otherwise it throws EntityBuildException naming the id. A preview of
     * TRUE selects createLimitEntity, while FALSE or null selects createEntity.
     */
    private Entity createSingleTableEntity(TableEntityCreator tableEntityCreator, String entryInfoId, String entityAlias, EntityCreateContext variable, Boolean preview) {
        Optional<EntryInfo> entryInfo = variable.getEntityCreatorConfProvider().getEntryInfo(entryInfoId);
        if (entryInfo.isPresent()) {
            Optional<FieldInfo> fieldInfo = variable.getEntityCreatorConfProvider().getFieldInfo(entryInfoId, variable);
            if (fieldInfo.isPresent()) {
                if (Boolean.TRUE.equals(preview)) {
                    return tableEntityCreator.createLimitEntity(entryInfo.get(), fieldInfo.get(), entityAlias, variable);
                }
                return tableEntityCreator.createEntity(entryInfo.get(), fieldInfo.get(), entityAlias, variable);
            }
        }
        throw new EntityBuildException("table not found by id: " + entryInfoId);
    }

    /**
     * A single table means no attach paths and no unpathed ids other than the root. For example,
     * empty paths with {root} gives true after the root is removed, and {root, B} leaves {B} and
     * gives false. Any non-empty attachPaths gives false. The removal changes the caller's set.
     */
    private boolean isSingleTable(List<RelationPathTree> attachPaths, String rootEntryInfoId, Set<String> unPathedEntryInfoIds) {
        if (CollectionUtils.isEmpty(attachPaths)) {
            if (CollectionUtils.isEmpty(unPathedEntryInfoIds)) {
                return true;
            } else {
                unPathedEntryInfoIds.remove(rootEntryInfoId);
                return CollectionUtils.isEmpty(unPathedEntryInfoIds);
            }
        }
        return false;
    }
}
