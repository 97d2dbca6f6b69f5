/*
 * Builds, from a criteria over a relation entity, a matching criteria over the primary entity
 * alone, and keeps the original beside it. On construction with a RelationEntity, updatePrimary
 * rewrites projections, conditions, groups, orders and custom group info through
 * RelatedProjectionVisitor. check then confirms that every original projection was copied into the
 * primary criteria directly. Conditions are rewritten by RelationConditionHandler and then merged
 * by MergeConditionHandler. For any other entity nothing is rewritten and getPrimaryCriteria
 * returns null.
 */
package com.solberix.direct.impl.executor.relation;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.RelationEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.base.relation.EntryRelation;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.condition.RelatedConditionVisitor;
import com.solberix.impl.criterion.condition.RelatedProjectionVisitor;
import com.solberix.impl.criterion.projection.ProjectionFieldVisitor;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class RelationUpdateHandler {
    /**
     * Created only when the criteria has conditions; otherwise it stays null.
     */
    private RelationConditionHandler conditionHandler;
    private BaseCriteria criteria;
    private BaseCriteria primaryCriteria;
    private RelationEntity relationEntry;
    /**
     * Parallel to the primary criteria's projections: position k holds the index of the original
     * projection copied there, or -1 for a join field added for a related entity.
     */
    private Integer[] primaryCriteriaUsedProjectionIndex;

    public RelationUpdateHandler(BaseCriteria criteria) {
        this.criteria = criteria;
        init();
    }

    public BaseCriteria getCriteria() {
        return criteria;
    }

    public BaseCriteria getPrimaryCriteria() {
        return primaryCriteria;
    }

    /**
     * The order matters: updatePrimary fills primaryCriteriaUsedProjectionIndex, which check
     * reads.
     */
    private void init() {
        if (needHandleRelation()) {
            relationEntry = (RelationEntity) criteria.getEntity();
            updatePrimary();
            check();
        }
    }

    private boolean needHandleRelation() {
        return criteria.getEntity() instanceof RelationEntity;
    }

    private void check() {
        if (!checkUsedProjections()) {
            throw new RuntimeException("Relation criteria updating occurs an error!");
        }
    }

    /**
     * Passes only if every original index appears in the used index. Originals [a, b.x, c] with
     * b.x related give used [0, -1, 2], so index 1 stays false and the constructor throws.
     */
    private boolean checkUsedProjections() {
        List<Projection> projectionList = criteria.getProjections();
        Boolean[] projectionChecklist = new Boolean[projectionList.size()];
        Arrays.fill(projectionChecklist, false);
        // -1 entries mark added join fields and are skipped, so they never count as covering an
        // original projection.
        Arrays.stream(primaryCriteriaUsedProjectionIndex).filter(i -> i > -1).forEach(i -> {
            projectionChecklist[i] = true;
        });
        return IntStream.range(0, projectionList.size()).allMatch(i -> projectionChecklist[i]);
    }

    /**
     * One visitor rewrites projections, groups and orders, and also conditions through
     * RelatedConditionVisitor. The limit is copied unchanged.
     */
    private void updatePrimary() {
        ProjectionVisitor<Projection> visitor = new RelatedProjectionVisitor(this.relationEntry);
        Entity newEntity = relationEntry.getPrimaryEntity();
        List<Projection> newProjections = getPrimaryProjections(visitor);
        List<Group> groups = RelationBaseCriteriaUtils.updateGroup(criteria.getGroups(), relationEntry, visitor);
        List<Condition> conditions = updateConditions(criteria, visitor);
        List<Order> orders = RelationBaseCriteriaUtils.updateOrders(criteria.getOrders(), relationEntry, visitor);
        Limit limit = criteria.getLimit();
        CustomGroupInfo customGroupInfo = updateCustomGroupInfo();
        primaryCriteria = new BaseCriteriaBuilder().setEntity(newEntity)
            .setProjections(newProjections)
            .setConditions(conditions)
            .setGroups(groups)
            .setOrders(orders)
            .setLimit(limit)
            .setCustomGroupInfo(customGroupInfo)
            .build();
    }

    /**
     * Collects the projections at the indices customGroupInfo marks and returns the info unchanged
     * only if all of them are primary. With no marked index, allMatch is true and the info is
     * kept.
     */
    private CustomGroupInfo updateCustomGroupInfo() {
        CustomGroupInfo customGroupInfo = criteria.getCustomGroupInfo();
        if (customGroupInfo == null) {
            return null;
        }
        List<Projection> projections = criteria.getProjections();
        // Indices run over the original projection list, so they match the positions
        // customGroupInfo refers to.
        List<Projection> hasCustomGroupProjectionList = IntStream.range(0, projections.size())
            .filter(customGroupInfo::hasCustomGroup)
            .mapToObj(projections::get)
            .collect(Collectors.toList());
        //自定义分组字段都是主表字段
        if (hasCustomGroupProjectionList.stream().allMatch(this::isPrimaryProjection)) {
            return customGroupInfo;
        }
        throw new UnsupportedEngineException("don't support not primary custom group");
    }

    /**
     * Null or empty conditions give null, not an empty list. A non-primary field condition makes
     * RelationConditionHandler throw.
     */
    private List<Condition> updateConditions(BaseCriteria criteria, ProjectionVisitor<Projection> visitor) {
        List<Condition> conditions = criteria.getConditions();
        if (conditions != null && !conditions.isEmpty()) {
            conditionHandler = new RelationConditionHandler(criteria, null, null);
            List<Condition> newConditions;
            if (visitor == null) {
                newConditions = conditionHandler.updateAllCondition(conditions, null);
            } else {
                ConditionVisitor<Condition> conditionVisitor = new RelatedConditionVisitor(visitor);
                newConditions = conditionHandler.updateAllCondition(conditions, conditionVisitor);
            }
            // needMergeCondition returns true, so the rewritten list is always merged.
            if (needMergeCondition()) {
                return MergeConditionHandler.merge(newConditions);
            }
            return newConditions;
        }
        return null;
    }

    private static boolean needMergeCondition() {
        return true;
    }

    /**
     * Walks the original projections in order. A primary one is copied with its index recorded. A
     * related plain field adds its relation's primary-side join fields once per related entity,
     * with -1 recorded for each.
     */
    private List<Projection> getPrimaryProjections(ProjectionVisitor<Projection> visitor) {
        List<Projection> criProjections = criteria.getProjections();
        List<Projection> newProjections = new ArrayList<>();
        List<Integer> usedIndex = new ArrayList<>();
        Map<Entity, Integer[]> relatedIndexMap = new HashMap<>();
        int indexNum2Add = 0;
        for (int i = 0; i < criProjections.size(); i++) {
            Projection criProjection = criProjections.get(i);
            if (!isPrimaryProjection(criProjection)) {
                FieldProjection accepted = criProjection.accept(new ProjectionFieldVisitor());
                if (accepted != null) {
                    Entity entity = relationEntry.getBaseEntryByProjection(accepted.getFieldName());
                    EntryRelation relation = relationEntry.getRelationByEntry(entity);
                    // relatedIndexMap adds one entity's join fields only once, even when several
                    // projections read that entity. A related projection that is not a plain
                    // field, or has no relation, adds nothing.
                    if (relation != null && !relatedIndexMap.containsKey(entity)) {
                        List<Field> primaryFields = relation.getPrimaryRelationModel().getFields();
                        List<Projection> relatedPrimaryProjections = new ArrayList<>();
                        Entity primaryEntity = relation.getPrimaryRelationModel().getEntity();
                        for (Field field : primaryFields) {
                            Field relationField = relationEntry.getField(primaryEntity.getAlias() + "." + field.getName());
                            relatedPrimaryProjections.add(BaseProjections.field(relationField.getName(), relationField.getType()));
                        }
                        if (relatedPrimaryProjections.size() > 0) {
                            List<Integer> relatedPrimaryProjIndex = new ArrayList<>();
                            for (Projection gotProjection : relatedPrimaryProjections) {
                                newProjections.add(getProjectionByVisitor(gotProjection, visitor));
                                // indexNum2Add is the next position in newProjections, so
                                // relatedIndexMap records where each join field lands.
                                relatedPrimaryProjIndex.add(indexNum2Add);
                                usedIndex.add(-1);
                                indexNum2Add++;
                            }
                            Integer[] index = new Integer[relatedPrimaryProjIndex.size()];
                            relatedIndexMap.put(entity, relatedPrimaryProjIndex.toArray(index));
                        }
                    }
                }
            } else {
                newProjections.add(getProjectionByVisitor(criProjection, visitor));
                // Records the original index i at this new position so that check can find it.
                usedIndex.add(i);
                indexNum2Add++;
            }
        }
        Integer[] index = new Integer[usedIndex.size()];
        primaryCriteriaUsedProjectionIndex = usedIndex.toArray(index);
        return newProjections;
    }

    /**
     * A projection is primary when every field it reads is primary; a projection made only of
     * constants also counts.
     */
    private boolean isPrimaryProjection(Projection projection) {
        return projection.accept(new RelationPrimaryProjectionVisitor(relationEntry));
    }

    private Projection getProjectionByVisitor(Projection projection, ProjectionVisitor<Projection> visitor) {
        if (visitor == null) {
            return projection;
        } else {
            return projection.accept(visitor);

        }
    }
}
