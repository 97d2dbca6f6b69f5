/*
 * Rewrites relation and join criteria into plain criteria before handing them on. A RelationEntity
 * is accepted only when its primary entity is a join and it has no attached tables; it is then
 * replaced by its primary criteria. Any JoinEntity that results is expanded by the join engine,
 * with column aliases built from the entity's alias. If the next procedure reports the JOIN tag
 * for the rewritten criteria, it receives the original criteria instead.
 */
package com.solberix.direct.impl.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.RelationEntity;
import com.solberix.api.model.DataModel;
import com.solberix.api.procedure.relation.JoinEngineFactory;
import com.solberix.direct.impl.executor.relation.RelationUpdateHandler;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.projection.update.ProjectionAliasCreator;
import com.solberix.impl.procedure.DataModelProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class JoinProcedure extends DataModelProcedure {

    JoinProcedure(Tag tag) {
        super(null, tag);
    }

    @Override
    public DataModel process(BaseCriteria baseCriteria) {
        Tag tag = next.handleTag(realCriteria(baseCriteria));
        // nextCriteria runs realCriteria again, so the rewrite is built a second time for the else
        // branch.
        if (tag.contains(Tags.JOIN)) {
            return castResult(next.process(baseCriteria));
        } else {
            return castResult(next.process(nextCriteria(baseCriteria)));
        }
    }

    @Override
    public BaseCriteria nextCriteria(BaseCriteria criteria) {
        return realCriteria(criteria);
    }

    private BaseCriteria realCriteria(BaseCriteria criteria) {
        BaseCriteria baseCriteria = updateCriteria(criteria);
        Entity entity = baseCriteria.getEntity();
        if (!isJoinEntity(entity)) {
            return baseCriteria;
        }
        ProjectionAliasCreator projectionAliasCreator = new ProjectionAliasCreator(entity.getAlias());
        return JoinEngineFactory.getInstance().getJoinEngine(1).createJoinedCriteria(baseCriteria, projectionAliasCreator);
    }

    private boolean isJoinEntity(Entity entity) {
        return entity instanceof JoinEntity;
    }

    private BaseCriteria updateCriteria(BaseCriteria criteria) {
        Entity entity = criteria.getEntity();
        if (entity instanceof RelationEntity) {
            Entity primaryEntity = ((RelationEntity) entity).getPrimaryEntity();
            List<Entity> attachedTableEntries = ((RelationEntity) entity).getAttachedTableEntries();
            // Passes only with no attached table entries; any attached table, or a primary entity
            // that is not a join, reaches the exception below.
            if (isJoinEntity(primaryEntity) && !CollectionUtils.isNotEmpty(attachedTableEntries)) {
                RelationUpdateHandler handler = new RelationUpdateHandler(criteria);
                return handler.getPrimaryCriteria();
            }
            throw new UnsupportedEngineException("relation in memory is not supported, please check relations");
        }

        // Non-relation entities, including a plain JoinEntity, go on unchanged to realCriteria.
        return criteria;
    }
}
