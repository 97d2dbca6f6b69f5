/*
 * Derives the relations that a computed analysis table inherits from the relations of a source
 * field, for filter, group, select, join and union steps. Each relation has a primary side and an
 * attached side, each with a table id and a field id, and only the first id is read. The private
 * predicates find which side holds a field, and the builders move one side onto the analysis
 * field, taking its table id from FieldIdUtils. Most public methods rewrite each relation in turn,
 * or return a replacement list early once the field is found on the attached side, discarding what
 * was built so far.
 */
package com.solberix.direct.burger.etl.impl.processor.utils.relationinherit;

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

public class RelationInheritHelper {

    /**
     * 更改relation tableId, 保留fieldId和一对一
     *
     * @param originRelations originFieldId关联的关系
     * @param originFieldId   原始fieldId
     * @param analysisFieldId 分析结果fieldId
     * @return (分析结果表)关联关系
     */
    public static List<Relation> changeRelations(List<Relation> originRelations, String originFieldId, String analysisFieldId) {
        List<Relation> relations = new ArrayList<>();
        // A relation whose primary field is not the source field has its attached side replaced,
        // even if the source field is on neither side; the one-to-one flag is kept in both cases.
        for (Relation originRelation : originRelations) {
            //当前字段为primary时，需要关系中的主键为当前字段
            if (isPrimary(originRelation, originFieldId)) {
                relations.add(changePrimaryRelation(originRelation, analysisFieldId));
            } else {
                relations.add(changeAttachedRelation(originRelation, analysisFieldId));
            }
        }
        return relations;

    }

    /**
     * 过滤,分组的关系继承所需
     */
    public static List<Relation> getBaseInheritRelations(List<Relation> originRelations, String originFieldId, String analysisFieldId) {
        List<Relation> relations = new ArrayList<>();
        // Returns at the first relation that holds the source field on the attached side, dropping
        // earlier rewrites, with the two one-to-one relations from createOneToOneRelation. If no
        // relation does, every relation becomes one from the analysis field to its original
        // attached side.
        for (Relation originRelation : originRelations) {
            //过滤,分组中,当前字段为一边,则清空所有关系,且重新加入与父表关系一对一的关联
            if (isOne(originRelation, originFieldId)) {
                return createOneToOneRelation(originFieldId, analysisFieldId);
            } else {
                //过滤,分组中,当前字段为多边,则将关系修改为与父表的关联
                relations.add(changePrimaryRelation(originRelation, analysisFieldId));
            }
        }
        return relations;
    }

    /**
     * 查询需继承的关系
     */
    public static List<Relation> getSelectRightInheritRelations(List<Relation> originRelations, String originFieldId, String analysisFieldId) {
        List<Relation> relations = new ArrayList<>();
        // Runs the same scan as getBaseInheritRelations, but the early result is a single relation
        // from the analysis field (primary) to the source field (attached), marked not one-to-one.
        for (Relation originRelation : originRelations) {
            //当前字段为一边,则清空所有关系,只保留分析表至原字段的关联
            if (isOne(originRelation, originFieldId)) {
                List<Relation> primaryRelation = new ArrayList<>();
                primaryRelation.add(createRelation(
                        FieldIdUtils.getTableIdByFieldID(analysisFieldId),
                        analysisFieldId,
                        FieldIdUtils.getTableIdByFieldID(originFieldId),
                        originFieldId,
                        false));
                return primaryRelation;
            } else {
                //当前字段为多边,则将关系修改为与父表的关联
                relations.add(changePrimaryRelation(originRelation, analysisFieldId));
            }
        }
        return relations;
    }

    /**
     * 仅分组过滤,需要继承的关联关系
     */
    public static List<Relation> getOnlyGroupInheritRelations(List<Relation> originRelations, String originFieldId, String analysisFieldId) {
        List<Relation> relations = new ArrayList<>();
        // If any relation holds the source field on the attached side, the whole input goes
        // through changeRelations instead. Otherwise each relation adds a one-to-one pair linking
        // its attached field to the analysis field, so two input relations give four output
        // relations.
        for (Relation originRelation : originRelations) {
            //仅过滤,分组中,分组字段为多边,则为原始关系
            if (isOne(originRelation, originFieldId)) {
                return changeRelations(originRelations, originFieldId, analysisFieldId);
            } else {//仅过滤,分组中,分组字段为一边,则为父表到原字段的单对单关系且,去掉原有关系
                relations.addAll(createOneToOneRelation(originRelation.getAttachedFieldId().getIds().get(0), analysisFieldId));
            }
        }
        return relations;
    }

    /**
     * Puts the left relations, rewritten by changeRelations for the left field, first, followed by
     * the one-to-one pair between the right field and the analysis field.
     */
    public static List<Relation> getAttachedJoinBaseRelations(List<Relation> leftRelations, String analysisFieldId, String leftFieldId, String rightFieldId) {
        List<Relation> relations = new ArrayList<>();
        relations.addAll(changeRelations(leftRelations, leftFieldId, analysisFieldId));
        relations.addAll(createOneToOneRelation(rightFieldId, analysisFieldId));
        return relations;
    }


    /**
     * Passes straight through to getUnionRelations, so both callers share one rule.
     */
    public static List<Relation> getPrimaryLeftJoinBaseRelation(List<Relation> originRelations, String originFieldId, String analysisFieldId) {
        return getUnionRelations(originRelations, originFieldId, analysisFieldId);
    }


    public static List<Relation> getPrimaryRightJoinBaseRelation(List<Relation> originRelations, String originFieldId, String analysisFieldId) {
        List<Relation> relations = new ArrayList<>();
        for (Relation originRelation : originRelations) {
            //当前字段为一边,则清空所有关系,只保留分析表至原字段的关联
            if (isOne(originRelation, originFieldId)) {
                // clear drops the rewrites made for earlier relations before the single
                // analysis-to-source relation is added, which gives the same result as
                // getSelectRightInheritRelations.
                relations.clear();
                relations.add(createRelation(
                        FieldIdUtils.getTableIdByFieldID(analysisFieldId),
                        analysisFieldId,
                        FieldIdUtils.getTableIdByFieldID(originFieldId),
                        originFieldId,
                        false));
                return relations;
            } else {
                //当前字段为多边,则将关系修改为与父表的关联
                relations.add(changePrimaryRelation(originRelation, analysisFieldId));
            }
        }
        return relations;
    }

    /**
     * Returns true as soon as one relation has the field as the first id of its attached side; an
     * empty list gives false.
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
        List<Relation> relations = new ArrayList<>();
        for (Relation originRelation : originRelations) {
            // Tests the analysis field, not a source field, against the attached side. With
            // INNER_JOIN or LEFT_JOIN the input list instance itself is returned. With other
            // types, such as RIGHT_JOIN, the relation is redirected so that it links the analysis
            // field to that relation's primary side.
            if (isOne(originRelation, analysisFieldId)) {
                if (RelationInheritHelper.isLeftField(type, true)) {
                    return originRelations;
                }
                relations.add(createRelation(
                        FieldIdUtils.getTableIdByFieldID(analysisFieldId),
                        analysisFieldId,
                        originRelation.getPrimaryTableId(),
                        originRelation.getPrimaryFieldId().getIds().get(0),
                        false));
            } else {
                // A relation that does not hold the analysis field on its attached side is
                // redirected to link the analysis field to that attached side, marked not
                // one-to-one.
                relations.add(createRelation(
                        FieldIdUtils.getTableIdByFieldID(analysisFieldId),
                        analysisFieldId,
                        originRelation.getAttachedTableId(),
                        originRelation.getAttachedFieldId().getIds().get(0),
                        false));
            }
        }
        return relations;
    }

    public static List<Relation> getJoinRightInheritRelations(List<Relation> originRelations, String originFieldId, String analysisFieldId, JoinType type) {
        List<Relation> relations = new ArrayList<>();
        // Set when any relation holds the source field on the attached side, so exactly one
        // analysis-to-source relation is appended after the loop, however many such relations
        // exist.
        boolean isOne = false;
        for (Relation originRelation : originRelations) {
            if (isOne(originRelation, originFieldId)) {
                isOne = true;
                // isLeftField(type, false) is true for INNER_JOIN and RIGHT_JOIN, and those return
                // the one-to-one pair at once, dropping rewrites already made.
                if (RelationInheritHelper.isLeftField(type, false)) {
                    return createOneToOneRelation(originFieldId, analysisFieldId);
                }
            } else {
                relations.add(createRelation(
                        FieldIdUtils.getTableIdByFieldID(analysisFieldId),
                        analysisFieldId,
                        originRelation.getAttachedTableId(),
                        originRelation.getAttachedFieldId().getIds().get(0),
                        false));
            }
        }
        if (isOne) {
            relations.add(createRelation(
                    FieldIdUtils.getTableIdByFieldID(analysisFieldId),
                    analysisFieldId,
                    FieldIdUtils.getTableIdByFieldID(originFieldId),
                    originFieldId,
                    false));
        }
        return relations;
    }

    public static List<Relation> getUnionRelations(List<Relation> originRelations, String originFieldId, String analysisFieldId) {
        List<Relation> relations = new ArrayList<>();
        for (Relation originRelation : originRelations) {
            //一对一且当前字段为主键时,改为分析表至附属表的关联
            if (isOneToOne(originRelation) && isPrimary(originRelation, originFieldId)) {
                relations.add(createRelation(
                        FieldIdUtils.getTableIdByFieldID(analysisFieldId),
                        analysisFieldId,
                        originRelation.getAttachedTableId(),
                        originRelation.getAttachedFieldId().getIds().get(0),
                        false));
            } else if (isRealPrimary(originRelation, originFieldId)) {
                relations.add(changePrimaryRelation(originRelation, analysisFieldId));
            }
        }
        return relations;
    }


    /**
     * 根据fieldId从relations中获取相关关联表
     *
     * @param fieldId        字段
     * @param originRelations 原始关联关系
     * @return 关联表构成的relations
     */
    public static List<Relation> getRelations(String fieldId, List<Relation> originRelations, String currentTableId) {
        List<Relation> relations = new ArrayList<>();
        //过滤, 找出所有包含fieldId且所有的tableId都不是指定Id
        for (Relation relation : originRelations) {
            // Skips relations that touch currentTableId on either side, then keeps those whose
            // primary or attached side is a single-field id equal to fieldId; other
            // RelationFieldId types never match.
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
            return CompareUtils.isEqual((String) primaryFieldId.getIds().get(0), fieldId);
        }
        return false;
    }

    private static boolean checkAttachedId(String fieldId, Relation relation) {
        RelationFieldId attachedFieldId = relation.getAttachedFieldId();
        if (attachedFieldId instanceof SingleRelationFieldIdImpl) {
            return CompareUtils.isEqual((String) attachedFieldId.getIds().get(0), fieldId);
        }
        return false;
    }

    private static boolean isOneToOne(Relation relation) {
        return relation.isOneToOne();
    }

    /**
     * Matches the primary field the same way isPrimary does, but also requires the relation not to
     * be one-to-one.
     */
    private static boolean isRealPrimary(Relation relation, String fieldId) {
        RelationFieldId relationFieldId = relation.getPrimaryFieldId();
        return CompareUtils.isEqual((String) relationFieldId.getIds().get(0), fieldId) && !relation.isOneToOne();
    }

    /**
     * The field counts as being on the attached side when it equals the first attached id; any
     * further ids are not read.
     */
    private static boolean isOne(Relation relation, String fieldId) {
        RelationFieldId relationFieldId = relation.getAttachedFieldId();
        return CompareUtils.isEqual((String) relationFieldId.getIds().get(0), fieldId);
    }

    private static boolean isPrimary(Relation relation, String fieldId) {
        RelationFieldId relationFieldId = relation.getPrimaryFieldId();
        return CompareUtils.isEqual((String) relationFieldId.getIds().get(0), fieldId);
    }

    /**
     * 将原来的关系替换为当前表至源表字段的关系
     *
     * @param relation        原始关系
     * @param analysisFieldId 当前字段
     * @return newRelation
     */
    private static Relation changePrimaryRelation(Relation relation, String analysisFieldId) {
        return createRelation(FieldIdUtils.getTableIdByFieldID(analysisFieldId), createRelationFieldId(analysisFieldId),
                relation.getAttachedTableId(), relation.getAttachedFieldId(), relation.isOneToOne());
    }

    /**
     * Mirror of changePrimaryRelation: keeps the primary side and puts the analysis field on the
     * attached side.
     */
    private static Relation changeAttachedRelation(Relation relation, String analysisFieldId) {
        return createRelation(relation.getPrimaryTableId(), relation.getPrimaryFieldId(),
                FieldIdUtils.getTableIdByFieldID(analysisFieldId), createRelationFieldId(analysisFieldId), relation.isOneToOne());
    }

    /**
     * Returns exactly two relations, origin to analysis and analysis to origin, both one-to-one.
     * Both table ids are derived from their field ids.
     */
    private static List<Relation> createOneToOneRelation(String originFieldId, String analysisFieldId) {
        List<Relation> relations = new ArrayList<>();
        String originTableId = FieldIdUtils.getTableIdByFieldID(originFieldId);
        String analysisTableId = FieldIdUtils.getTableIdByFieldID(analysisFieldId);
        //新表至旧表的一对一关系
        relations.add(createRelation(originTableId, originFieldId, analysisTableId, analysisFieldId, true));
        //旧表至新表的一对一关系
        relations.add(createRelation(analysisTableId, analysisFieldId, originTableId, originFieldId, true));
        return relations;
    }

    public static Relation createRelation(String primaryTableId, String primaryFieldId,
                                          String attachedTableId, String attachedFieldId, boolean isOneToOne) {
        // Wraps both plain field ids as single-field ids before the relation is built.
        return new RelationImpl(primaryTableId, createRelationFieldId(primaryFieldId),
                attachedTableId, createRelationFieldId(attachedFieldId), isOneToOne);
    }

    public static Relation createRelation(String primaryTableId, RelationFieldId primaryFieldId,
                                          String attachedTableId, RelationFieldId attachedFieldId, boolean isOneToOne) {
        return new RelationImpl(primaryTableId, primaryFieldId,
                attachedTableId, attachedFieldId, isOneToOne);
    }

    public static RelationFieldId createRelationFieldId(String fieldId) {
        return new SingleRelationFieldIdImpl(fieldId);
    }

    /**
     * Maps a join type and a side to a flag. INNER_JOIN gives true for both sides, FULL_JOIN and
     * LEFT_RIGHT_MERGE_JOIN give false, LEFT_JOIN is true only for the left side and RIGHT_JOIN
     * only for the right. Any other type logs an error and throws EngineException, and a null type
     * throws NullPointerException from the switch.
     */
    public static boolean isLeftField(JoinType type, boolean isLeft) {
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
