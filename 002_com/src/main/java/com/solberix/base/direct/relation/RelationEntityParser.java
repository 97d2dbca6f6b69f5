/*
 * Rewrites a criteria's entity when that entity is a join entity. If the property carries a
 * positive limit, the join graph is rebuilt as nested relation entities starting from the root.
 * Otherwise the whole join entity is wrapped in a single primary relation entity. Any other entity
 * type leaves the criteria unchanged. parse is the entry point, parseJoinEntity chooses between
 * the two cases using isLimit, and createLimitRelationEntity walks the relation list recursively.
 */
package com.solberix.base.direct.relation;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.base.relation.EntryRelation;
import com.solberix.base.relation.EntryRelationImpl;
import com.solberix.base.relation.JoinEntityRelation;
import com.solberix.impl.criterion.entity.RelationEntityImpl;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class RelationEntityParser {


    public RelationEntityParser() {
    }

    /**
     * The property is only read when the entity is of the join driver type. Both builders start as
     * copies of the existing criteria and base criteria, so only the entity is replaced and every
     * other setting is carried over.
     */
    public BICriteria parse(BICriteria biCriteria, RelationProperty property) {
        Entity entity = biCriteria.getBaseCriteria().getEntity();
        if (CompareUtils.isEqual(entity.getEntityType(), JoinEntity.DRIVER_TYPE)) {
            Entity relationEntity = parseJoinEntity((JoinEntity) entity, property);
            return new BICriteriaBuilder(biCriteria).setBaseCriteria(new BaseCriteriaBuilder(biCriteria.getBaseCriteria()).setEntity(relationEntity).build()).build();
        } else {
            return biCriteria;
        }
    }

    private Entity parseJoinEntity(JoinEntity joinEntity, RelationProperty property) {
        // With a limit the relations are nested per entity. Without one, the join entity keeps its
        // own relations and is wrapped with empty attached and entry lists.
        if (isLimit(property)) {
            return createLimitRelationEntity(joinEntity.getRootEntity(), joinEntity.getRelations(), true);
        } else {
            return new RelationEntityImpl("RE", joinEntity, new ArrayList<Entity>(), new ArrayList<EntryRelation>(), true);
        }
    }

    /**
     * Returns the entity as given when it is the primary side of no relation. Otherwise it builds
     * one attached child per relation that starts at this entity. Example: root A with relations
     * A→B and B→C gives RE(A, [RE(B, [C])]), with entry relations A–B and B–C. Only the top call
     * passes isPrimary true.
     */
    private Entity createLimitRelationEntity(Entity rootEntity, List<JoinEntityRelation> relations, boolean isPrimary) {
        // Matching is on the primary side only, so a relation is followed from its primary entity
        // toward its attached entity.
        List<JoinEntityRelation> collect = relations.stream().filter(r -> CompareUtils.isEqual(rootEntity, r.getPrimaryRelationModel().getEntity())).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(collect)) {
            return rootEntity;
        } else {
            List<Entity> attachedEntities = new ArrayList<Entity>();
            List<EntryRelation> entryRelations = new ArrayList<EntryRelation>();
            collect.forEach(joinEntityRelation -> {
                // Each attached entity is built before its entry relation is recorded. That way
                // the entry relation points at the nested result, not at the raw attached entity.
                Entity attachedEntity = createLimitRelationEntity(joinEntityRelation.getAttachedRelationModel().getEntity(), relations, false);
                attachedEntities.add(attachedEntity);
                entryRelations.add(new EntryRelationImpl(joinEntityRelation.getPrimaryRelationModel().getFields(),
                        joinEntityRelation.getPrimaryRelationModel().getEntity(),
                        joinEntityRelation.getAttachedRelationModel().getFields(),
                        attachedEntity));
            });
            return new RelationEntityImpl("RE", rootEntity, attachedEntities, entryRelations, isPrimary);
        }
    }

    /**
     * A null limit, or a limit value of zero or less, counts as no limit and selects the flat
     * wrapping.
     */
    private boolean isLimit(RelationProperty property) {
        Limit limit = property.getLimit();
        return Objects.nonNull(limit) && limit.getLimit() > 0;
    }

}
