/*
 * Rewrites a source table's relations so they point at a derived analysis table. Most methods scan
 * the source list once and sort each relation by whether the source field is its first primary id
 * (isPrimary) or its first attached id (isOne). They then either rewrite that side through
 * changePrimaryRelation or changeAttachedRelation, or build new relations through createRelation.
 * Several methods stop at the first attached-side match and return a replacement list, discarding
 * what they had gathered. No state is kept between calls.
 */
package com.solberix.burger.etl.impl.processor.helper.inherit;

import com.solberix.api.criterion.constants.JoinType;
import com.solberix.exception.EngineException;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationFieldId;
import com.solberix.spider.common.api.structure.relation.RelationImpl;
import com.solberix.spider.common.api.structure.relation.fieldid.SingleRelationFieldIdImpl;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the relations of an analysis table from those of the table it derives from. Every
 * relation created here takes the analysis side's table id from the analysis field id. Only the
 * first id of a relation field id is ever compared, so a multi-field id matches on its first field
 * alone.
 */
public class RelationInheritHelper {
    /**
     * Gives one output per input, in order. A relation with the origin field as its first primary
     * id has its primary side replaced by the analysis field; any other relation has its attached
     * side replaced, without a check that the origin field is there. For origin x and analysis
     * field f, x→y becomes f→y and y→x becomes y→f.
     */
    public static List<Relation> changeRelations(List<Relation> originRelations, String originFieldId, String analysisFieldId) {
        List<Relation> relations = new ArrayList<>();
        for (Relation relation : originRelations) {
            if (isPrimary(relation, originFieldId)) {
                relations.add(changePrimaryRelation(relation, analysisFieldId));
            } else {
                relations.add(changeAttachedRelation(relation, analysisFieldId));
            }
        }
        return relations;
    }

    /**
     * 除了"只选择分组"和"只选择右表"这两种场景，其他的分析表都继承基表的关系
     *
     * @param originRelations 基表的关系
     * @param originFieldId   基表的原始字段Id
     * @param analysisFieldId 分析表的字段Id
     */
    public static List<Relation> getBaseInheritRelations(List<Relation> originRelations, String originFieldId, String analysisFieldId) {
        // Any relation with the origin field on its attached side makes the result just the
        // one-to-one origin/analysis pair. Otherwise every relation gets its primary side replaced
        // by the analysis field, and an empty input gives an empty list.
        List<Relation> relations = new ArrayList<>();
        for (Relation relation : originRelations) {
            if (isOne(relation, originFieldId)) {
                return createOneToOneRelation(originFieldId, analysisFieldId);
            }
            relations.add(changePrimaryRelation(relation, analysisFieldId));
        }
        return relations;
    }

    public static List<Relation> getSelectRightInheritRelations(List<Relation> originRelations, String originFieldId, String analysisFieldId) {
        // Differs from getBaseInheritRelations only on an attached-side match, which returns a
        // single analysis-to-origin relation that is not flagged one-to-one.
        List<Relation> relations = new ArrayList<>();
        for (Relation relation : originRelations) {
            if (isOne(relation, originFieldId)) {
                List<Relation> primaryRelation = new ArrayList<>();
                primaryRelation.add(createRelation(FieldIdUtils.getTableIdByFieldID(analysisFieldId), analysisFieldId, FieldIdUtils.getTableIdByFieldID(originFieldId), originFieldId, false));
                return primaryRelation;
            }
            relations.add(changePrimaryRelation(relation, analysisFieldId));
        }
        return relations;
    }

    public static List<Relation> getOnlyGroupInheritRelations(List<Relation> originRelations, String originFieldId, String analysisFieldId) {
        // A match hands the whole list to changeRelations. With no match, each relation yields a
        // one-to-one pair between its first attached id and the analysis field, so n relations
        // give 2n results.
        List<Relation> relations = new ArrayList<>();
        for (Relation relation : originRelations) {
            if (isOne(relation, originFieldId)) {
                return changeRelations(originRelations, originFieldId, analysisFieldId);
            }
            relations.addAll(createOneToOneRelation(relation.getAttachedFieldId().getIds().get(0), analysisFieldId));
        }
        return relations;
    }

    public static List<Relation> getAttachedJoinBaseRelations(List<Relation> leftRelations, String analysisFieldId, String leftFieldId, String rightFieldId) {
        List<Relation> relations = new ArrayList<>();
        relations.addAll(changeRelations(leftRelations, leftFieldId, analysisFieldId));
        // The one-to-one pair for the right field goes after all the rewritten left relations.
        relations.addAll(createOneToOneRelation(rightFieldId, analysisFieldId));
        return relations;
    }

    public static List<Relation> getPrimaryLeftJoinBaseRelation(List<Relation> originRelations, String originFieldId, String analysisFieldId) {
        return getUnionRelations(originRelations, originFieldId, analysisFieldId);
    }

    public static List<Relation> getPrimaryRightJoinBaseRelation(List<Relation> originRelations, String originFieldId, String analysisFieldId) {
        List<Relation> relations = new ArrayList<>();
        for (Relation relation : originRelations) {
            if (isOne(relation, originFieldId)) {
                // Drops the relations rewritten before the match, so the result equals what
                // getSelectRightInheritRelations gives for the same input.
                relations.clear();
                relations.add(createRelation(FieldIdUtils.getTableIdByFieldID(analysisFieldId), analysisFieldId, FieldIdUtils.getTableIdByFieldID(originFieldId), originFieldId, false));
                return relations;
            }
            relations.add(changePrimaryRelation(relation, analysisFieldId));
        }
        return relations;
    }

    /**
     * False for an empty list; this is the same test that triggers the early returns in the other
     * methods.
     */
    public static boolean isOneInRelation(List<Relation> originRelations, String originFieldId) {
        for (Relation relation : originRelations) {
            if (isOne(relation, originFieldId)) {
                return true;
            }
        }
        return false;
    }

    public static List<Relation> getJoinLeftInheritRelations(List<Relation> originRelations, String analysisFieldId, JoinType type) {
        // Here the attached side is matched against the analysis field, not an origin field. Each
        // other relation yields analysis field → its attached side, and a matched one yields
        // analysis field → its primary side; none is flagged one-to-one.
        List<Relation> relations = new ArrayList<>();
        for (Relation relation : originRelations) {
            if (isOne(relation, analysisFieldId)) {
                // For inner and left joins a match returns the input list object itself.
                // isLeftField runs only on a match, so an unsupported join type throws only then.
                if (isLeftField(type, true)) {
                    return originRelations;
                }
                relations.add(createRelation(FieldIdUtils.getTableIdByFieldID(analysisFieldId), analysisFieldId, relation.getPrimaryTableId(), relation.getPrimaryFieldId().getIds().get(0), false));
            } else {
                relations.add(createRelation(FieldIdUtils.getTableIdByFieldID(analysisFieldId), analysisFieldId, relation.getAttachedTableId(), relation.getAttachedFieldId().getIds().get(0), false));
            }
        }
        return relations;
    }

    public static List<Relation> getJoinRightInheritRelations(List<Relation> originRelations, String originFieldId, String analysisFieldId, JoinType type) {
        List<Relation> relations = new ArrayList<>();
        // Lets the analysis-to-origin relation be appended once after the loop, however many
        // relations matched.
        boolean isOne = false;
        for (Relation relation : originRelations) {
            if (isOne(relation, originFieldId)) {
                isOne = true;
                // Inner and right joins return only the one-to-one pair, while full and merge
                // joins skip the matched relation. Example with origin x and analysis field f:
                // FULL_JOIN over p→x and x→q gives [f→q, f→x].
                if (isLeftField(type, false)) {
                    return createOneToOneRelation(originFieldId, analysisFieldId);
                }
            } else {
                relations.add(createRelation(FieldIdUtils.getTableIdByFieldID(analysisFieldId), analysisFieldId, relation.getAttachedTableId(), relation.getAttachedFieldId().getIds().get(0), false));
            }
        }
        if (isOne) {
            relations.add(createRelation(FieldIdUtils.getTableIdByFieldID(analysisFieldId), analysisFieldId, FieldIdUtils.getTableIdByFieldID(originFieldId), originFieldId, false));
        }
        return relations;
    }

    public static List<Relation> getUnionRelations(List<Relation> originRelations, String originFieldId, String analysisFieldId) {
        // Keeps only relations whose first primary id is the origin field and replaces that side
        // with the analysis field. Every result is flagged not one-to-one, because isRealPrimary
        // excludes one-to-one relations. The one-to-one branch rebuilds the attached id from its
        // first id alone, while the other branch keeps the attached RelationFieldId object.
        List<Relation> relations = new ArrayList<>();
        for (Relation relation : originRelations) {
            if (isOneToOne(relation) && isPrimary(relation, originFieldId)) {
                relations.add(createRelation(FieldIdUtils.getTableIdByFieldID(analysisFieldId), analysisFieldId, relation.getAttachedTableId(), relation.getAttachedFieldId().getIds().get(0), false));
            } else if (isRealPrimary(relation, originFieldId)) {
                relations.add(changePrimaryRelation(relation, analysisFieldId));
            }
        }
        return relations;
    }

    public static List<Relation> getRelations(String fieldId, List<Relation> originRelations, String currentTableId) {
        // Keeps the original objects of relations that touch fieldId on either side and whose two
        // tables both differ from currentTableId. A multi-field id never matches, since
        // checkPrimaryId and checkAttachedId accept only SingleRelationFieldIdImpl.
        List<Relation> relations = new ArrayList<>();
        for (Relation relation : originRelations) {
            if (!CompareUtils.isEqual(currentTableId, relation.getPrimaryTableId()) && !CompareUtils.isEqual(currentTableId, relation.getAttachedTableId())) {
                if (checkPrimaryId(fieldId, relation)) {
                    relations.add(relation);
                } else if (checkAttachedId(fieldId, relation)) {
                    relations.add(relation);
                }
            }
        }
        return relations;
    }

    private static boolean checkPrimaryId(String fieldId, Relation relation) {
        RelationFieldId primaryFieldId = relation.getPrimaryFieldId();
        if (primaryFieldId instanceof SingleRelationFieldIdImpl) {
            return CompareUtils.isEqual(primaryFieldId.getIds().get(0), fieldId);
        }
        return false;
    }

    private static boolean checkAttachedId(String fieldId, Relation relation) {
        RelationFieldId attachedFieldId = relation.getAttachedFieldId();
        if (attachedFieldId instanceof SingleRelationFieldIdImpl) {
            return CompareUtils.isEqual(attachedFieldId.getIds().get(0), fieldId);
        }
        return false;
    }

    private static boolean isOneToOne(Relation relation) {
        return relation.isOneToOne();
    }

    private static boolean isRealPrimary(Relation relation, String fieldId) {
        // getUnionRelations relies on the one-to-one exclusion to keep its two branches apart.
        RelationFieldId relationFieldId = relation.getPrimaryFieldId();
        return CompareUtils.isEqual(relationFieldId.getIds().get(0), fieldId) && !relation.isOneToOne();
    }

    private static boolean isOne(Relation relation, String fieldId) {
        RelationFieldId relationFieldId = relation.getAttachedFieldId();
        return CompareUtils.isEqual(relationFieldId.getIds().get(0), fieldId);
    }

    private static boolean isPrimary(Relation relation, String fieldId) {
        RelationFieldId relationFieldId = relation.getPrimaryFieldId();
        return CompareUtils.isEqual(relationFieldId.getIds().get(0), fieldId);
    }

    private static Relation changePrimaryRelation(Relation relation, String analysisFieldId) {
        // The primary table id is derived from the analysis field id; the attached table, the
        // attached RelationFieldId object and the one-to-one flag come from the source relation.
        return createRelation(FieldIdUtils.getTableIdByFieldID(analysisFieldId), createRelationFieldId(analysisFieldId), relation.getAttachedTableId(), relation.getAttachedFieldId(), relation.isOneToOne());
    }

    private static Relation changeAttachedRelation(Relation relation, String analysisFieldId) {
        return createRelation(relation.getPrimaryTableId(), relation.getPrimaryFieldId(), FieldIdUtils.getTableIdByFieldID(analysisFieldId), createRelationFieldId(analysisFieldId), relation.isOneToOne());
    }

    /**
     * Returns two relations, origin to analysis and analysis to origin, both flagged one-to-one.
     * Both table ids are taken from their field ids.
     */
    private static List<Relation> createOneToOneRelation(String originFieldId, String analysisFieldId) {
        List<Relation> relations = new ArrayList<>();
        String originTableId = FieldIdUtils.getTableIdByFieldID(originFieldId);
        String analysisTableId = FieldIdUtils.getTableIdByFieldID(analysisFieldId);
        relations.add(createRelation(originTableId, originFieldId, analysisTableId, analysisFieldId, true));
        relations.add(createRelation(analysisTableId, analysisFieldId, originTableId, originFieldId, true));
        return relations;
    }

    public static Relation createRelation(String primaryTableId, String primaryFieldId, String attachedTableId, String attachedFieldId, boolean isOneToOne) {
        // Wraps both string ids as SingleRelationFieldIdImpl, so relations built this way carry
        // single ids only.
        return new RelationImpl(primaryTableId, createRelationFieldId(primaryFieldId), attachedTableId, createRelationFieldId(attachedFieldId), isOneToOne);
    }

    public static Relation createRelation(String primaryTableId, RelationFieldId primaryFieldId, String attachedTableId, RelationFieldId attachedFieldId, boolean isOneToOne) {
        return new RelationImpl(primaryTableId, primaryFieldId, attachedTableId, attachedFieldId, isOneToOne);
    }

    public static RelationFieldId createRelationFieldId(String fieldId) {
        return new SingleRelationFieldIdImpl(fieldId);
    }

    /**
     * @param type   join类型
     * @param isLeft 是否是左边的字段
     * @return 是否要取该字段
     */
    public static boolean isLeftField(JoinType type, boolean isLeft) {
        // INNER_JOIN takes both sides and FULL_JOIN and LEFT_RIGHT_MERGE_JOIN take neither.
        // LEFT_JOIN takes only the left (isLeft true gives true) and RIGHT_JOIN only the right.
        // Other constants are logged and raise EngineException, and a null type makes the switch
        // throw NullPointerException.
        switch (type) {
            case INNER_JOIN:
                return true;
            case FULL_JOIN:
            case LEFT_RIGHT_MERGE_JOIN:
                return false;
            case LEFT_JOIN:
                return isLeft;
            case RIGHT_JOIN:
                return !isLeft;
            default:
                FineLoggerFactory.getLogger().error("not supported join type:");
                throw new EngineException("not supported join type:");
        }
    }
}
