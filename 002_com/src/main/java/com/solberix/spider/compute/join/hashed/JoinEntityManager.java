/*
 * Converts between text join descriptions, generic JoinEntity trees and DSJoinEntity trees. A
 * relation or cache name is cut at "_R_", and the text after it is broken into pairs by
 * getJoinPairs. getSplits splits each pair into two sides, getEntities reads the columns of every
 * distinct table from the DB, and addRelations adds one relation per pair to a
 * SimpleJoinEntityBuilder. transformDirectJoinEntity goes the other way: it groups relations into
 * layers by depth from the root, then folds them bottom-up into nested DSJoinEntity objects. The
 * single enum instance keeps no state between calls.
 */
package com.solberix.spider.compute.join.hashed;

import com.solberix.api.criterion.constants.JoinType;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.SimpleJoinEntityBuilder;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.relation.JoinEntityRelation;
import com.solberix.exception.DSIllegalArgumentException;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.spider.compute.join.struct.DualLinkInfo;
import com.solberix.spider.compute.join.struct.JoinConstants;
import com.solberix.spider.compute.join.struct.JoinInfo;
import com.solberix.spider.compute.join.util.JoinNameUtils;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.direct.struct.ConcreteJoinEntity;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.direct.struct.DSFieldsEntity;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public enum JoinEntityManager {
    //单例
    INSTANCE;


    /**
     * Returns true when tableNames is null, so null means no filtering; otherwise it is true only
     * if joinName contains some entry as a substring, so an empty list matches nothing.
     */
    private boolean containsInJoinName(String joinName, List<String> tableNames) {
        if (tableNames == null) {
            return true;
        }
        for (String tableName : tableNames) {
            if (joinName.contains(tableName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps each table of the DB, internal ones included, that resolves to a relation name
     * mentioning one of tableNames; passing null keeps every relation table.
     */
    public List<String> getAllJoinTableNames(DB db, List<String> tableNames) {
        List<String> tables = new ArrayList<>(db.listAllTablesIncludingInternal());
        return tables.stream().filter(
                n -> {
                    try {
                        String relationName = JoinNameUtils.fetchRelationNameIfRelation(db,n);
                        if(relationName == null){
                            return false;
                        }
                        return containsInJoinName(relationName, tableNames);
                    } catch (Exception e) {
                        // A table whose relation name cannot be resolved is logged and dropped, so
                        // one failure does not end the scan.
                        FineLoggerFactory.getLogger().warn(e, "current relation table name:{}", n);
                        return false;
                    }
                }
        ).collect(Collectors.toList());
    }

    /**
     * The root is taken from the left child entity's table name, not from the parsed text.
     */
    public JoinEntity transformDSJoinEntity(DSJoinEntity joinEntity) {
        String joinTableName;
        // Only the segment after the first "_R_" is kept, e.g. "X_R_Y" gives "Y"; a name without
        // "_R_" is used whole.
        if (joinEntity.getCacheName().contains("_R_")) {
            joinTableName = joinEntity.getCacheName().split("_R_")[1];
        } else {
            joinTableName = joinEntity.getCacheName();
        }

        List<String> joinPairs = getJoinPairs(joinTableName);
        SimpleJoinEntityBuilder entityBuilder = new SimpleJoinEntityBuilder(getEntities(joinEntity.getDB(),joinPairs));
        entityBuilder.setRoot(DSEntityFacade.getLeftChildEntity(joinEntity).getTableName());
        addRelations(joinPairs, entityBuilder);
        return entityBuilder.build();
    }

    public JoinEntity getDirectJoinEntity(DB db,String relationName){
        // Expects the form root_R_description; without "_R_", reading splits[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] splits = relationName.split("_R_");
        List<String> joinPairs = getJoinPairs(splits[1]);
        SimpleJoinEntityBuilder entityBuilder = new SimpleJoinEntityBuilder(getEntities(db,joinPairs));
        entityBuilder.setRoot(splits[0]);
        addRelations(joinPairs, entityBuilder);
        return entityBuilder.build();
    }

    /**
     * Example: with root A and relations A-B and B-C, the layers are [A-B] and [B-C]; folding sets
     * map[B]=join(B,C), then map[A]=join(A, join(B,C)), which is returned.
     */
    public DSJoinEntity transformDirectJoinEntity(JoinEntity joinEntity) {
        // A copy, because the pick methods remove each relation they place and layering runs until
        // the copy is empty.
        List<JoinEntityRelation> srcRelations = new ArrayList<>(joinEntity.getRelations());
        List<Entity> entities = joinEntity.getEntities();
        Map<String, DSEntity> entityMap = new HashMap<>();
        for (Entity entity : entities) {
            // Keyed by alias, and every entity is cast to DSEntity; entries are later replaced by
            // the joins built on them.
            entityMap.put(entity.getAlias(), (DSEntity) entity);
        }

        DSEntity rootEntity = (DSEntity) joinEntity.getRootEntity();

        // 真正执行join操作时，需要由子节点join到父节点，这个过程是一个向上合并的过程
        // 此处对各层节点按照从上到下的顺序分类
        List<List<JoinEntityRelation>> classifiedRelations = new ArrayList<>();
        // 获取最上层的节点
        List<JoinEntityRelation> levelRelations = pickFirstLevel(srcRelations, rootEntity);
        classifiedRelations.add(levelRelations);
        // 由最高层向下，按照层次对join关系进行分类
        while (!srcRelations.isEmpty()) {
            // 获取当前层的所有节点
            levelRelations = pickSameLevel(srcRelations, levelRelations);
            classifiedRelations.add(levelRelations);
        }

        // 合并join关系中的entity，从下至上分层合并，合并过程会产生join后的虚拟实体，作为上一层补充信息和连接的实体使用
        for (int i = classifiedRelations.size() - 1; i >= 0; i--) {
            levelRelations = classifiedRelations.get(i);
            // 对各层join关系进行多次遍历，以产生新的父节点进而遍历其上层节点
            for (JoinEntityRelation relation : levelRelations) {
                String leftTable = relation.getPrimaryRelationModel().getEntity().getAlias();
                String rightTable = relation.getAttachedRelationModel().getEntity().getAlias();
                DSEntity leftEntity = entityMap.get(leftTable);
                DSEntity rightEntity = entityMap.get(rightTable);
                JoinInfo joinInfo = buildJoinInfo(relation);
                DSJoinEntity dsJoinEntity = ConcreteJoinEntity.Builder.build(leftEntity, rightEntity, joinInfo);
                // Storing the join under the left alias hands the joined entity to the upper
                // layer's attached side, and lets a second relation with the same primary wrap the
                // earlier join.
                entityMap.put(leftTable, dsJoinEntity);
            }
        }

        return (DSJoinEntity) entityMap.get(rootEntity.getAlias());
    }

    /**
     * Fields are paired by position, so the first primary field links to the first attached field;
     * unequal counts throw DSIllegalArgumentException.
     */
    private JoinInfo buildJoinInfo(JoinEntityRelation relation) {
        DSEntity leftEntity = (DSEntity) relation.getPrimaryRelationModel().getEntity();
        DSEntity rightEntity = (DSEntity) relation.getAttachedRelationModel().getEntity();
        JoinType joinType = getJoinType(relation);
        DualLinkInfo<String> tableLinkInfo = new DualLinkInfo<>(leftEntity.getTableName(), rightEntity.getTableName());

        List<Field> leftFieldList = relation.getPrimaryRelationModel().getFields();
        List<Field> rightFieldList = relation.getAttachedRelationModel().getFields();
        if (leftFieldList.size() != rightFieldList.size()) {
            throw new DSIllegalArgumentException("The field number of left table is different form that of the right one in join.");
        }
        int fieldCount = leftFieldList.size();
        List<DualLinkInfo<String>> fieldLinkList = new ArrayList<>(fieldCount);
        for (int i = 0; i < fieldCount; i++) {
            fieldLinkList.add(new DualLinkInfo<>(leftFieldList.get(i).getName(), rightFieldList.get(i).getName()));
        }
        return new JoinInfo(tableLinkInfo, fieldLinkList, joinType);
    }

    private JoinType getJoinType(JoinEntityRelation relation) {
        return relation.getJoinType();
    }

    /**
     * Moves every relation whose primary table equals the root's table out of srcRelations; these
     * form the top layer.
     */
    private List<JoinEntityRelation> pickFirstLevel(List<JoinEntityRelation> srcRelations, DSEntity rootEntity) {
        List<JoinEntityRelation> result = new ArrayList<>();
        Iterator<JoinEntityRelation> iterator = srcRelations.iterator();
        while (iterator.hasNext()) {
            JoinEntityRelation srcRelation = iterator.next();
            String tableName = ((DSEntity) srcRelation.getPrimaryRelationModel().getEntity()).getTableName();
            if (tableName.equals(rootEntity.getTableName())) {
                result.add(srcRelation);
                iterator.remove();
            }
        }
        return result;
    }

    /**
     * Takes relations whose primary table is the attached table of a relation in the layer above;
     * break keeps one relation from being removed twice when several upper relations match.
     */
    private List<JoinEntityRelation> pickSameLevel(List<JoinEntityRelation> srcRelations, List<JoinEntityRelation> upperRelations) {
        List<JoinEntityRelation> result = new ArrayList<>();
        Iterator<JoinEntityRelation> iterator = srcRelations.iterator();
        while (iterator.hasNext()) {
            JoinEntityRelation srcRelation = iterator.next();
            String srcName = ((DSEntity) srcRelation.getPrimaryRelationModel().getEntity()).getTableName();
            for (JoinEntityRelation upperRelation : upperRelations) {
                String upperName = ((DSEntity) upperRelation.getAttachedRelationModel().getEntity()).getTableName();
                if (srcName.equals(upperName)) {
                    result.add(srcRelation);
                    iterator.remove();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Each side of a pair is split into a table followed by its fields. Element 0 is the table and
     * the rest are join fields. Each relation takes the join type of the separator that matched.
     */
    private void addRelations(List<String> joinPairs, SimpleJoinEntityBuilder entityBuilder) {
        for (String joinPair : joinPairs) {
            String[] joins = getSplits(joinPair);
            List<String> lefts = Arrays.asList(joins[0].split(JoinConstants.COMBINEC_REGEX));
            List<String> rights = Arrays.asList(joins[1].split(JoinConstants.COMBINEC_REGEX));
            // Checks run in the same order as getSplits, JOINL then JOINI, so the join type
            // matches the separator the pair was split on; a pair with neither becomes RIGHT_JOIN.
            JoinType joinType = joinPair.contains(JoinConstants.JOINL) ? JoinType.LEFT_JOIN
                    : joinPair.contains(JoinConstants.JOINI) ? JoinType.INNER_JOIN : JoinType.RIGHT_JOIN;
            // A side holding only a table name gives an empty field list.
            entityBuilder.addRelation(lefts.get(0), lefts.subList(1, lefts.size()),
                    rights.get(0), rights.subList(1, rights.size()), joinType);
        }
    }

    /**
     * Cuts on RBRACKET_REGEX, then cuts each piece on LBRACKET_REGEX, keeping non-empty pieces in
     * order; each kept piece is one join pair.
     */
    private List<String> getJoinPairs(String joinTable) {
        List<String> result = new ArrayList<>();
        String[] splits = joinTable.split(JoinConstants.RBRACKET_REGEX);
        for (String s : splits) {
            if (!StringUtils.isEmpty(s)) {
                String[] splits2 = s.split(JoinConstants.LBRACKET_REGEX);
                for (String s2 : splits2) {
                    if (!StringUtils.isEmpty(s2)) {
                        result.add(s2);
                    }
                }
            }
        }
        return result;
    }

    private List<Entity> getEntities(DB db,List<String> joinPairs) {
        // A set, so a table named in several pairs is read once; entity order then follows HashSet
        // iteration, not pair order.
        Set<String> tables = new HashSet<>();
        for (String pair : joinPairs) {
            String[] splits = getSplits(pair);
            tables.add(splits[0].split(JoinConstants.COMBINEC_REGEX)[0]);
            tables.add(splits[1].split(JoinConstants.COMBINEC_REGEX)[0]);
        }
        List<Entity> entities = new ArrayList<>();
        for (String table : tables) {
            List<Field> fields = new ArrayList<>();
            // Each entity carries every stored column of its table as a SimpleField, not only the
            // join fields.
            for(ColumnInfo columnInfo:db.readTable(table).getTableInfo().getColumnList()) {
                fields.add(new SimpleField(columnInfo.getName(),columnInfo.getType()));
            }
            entities.add(new DSFieldsEntity(db, table,fields));
        }
        return entities;
    }

    /**
     * Splits on the first separator kind found, trying JOINL, JOINI, then JOINR; element 0 is the
     * left side and element 1 the right.
     */
    private String[] getSplits(String pair) {
        String[] splits;
        if (pair.contains(JoinConstants.JOINL)) {
            splits = pair.split(JoinConstants.JOINL_REGEX);
        } else if (pair.contains(JoinConstants.JOINI)) {
            splits = pair.split(JoinConstants.JOINI_REGEX);
        } else {
            splits = pair.split(JoinConstants.JOINR_REGEX);
        }
        return splits;
    }
}
