/*
 * Turns a join entity, which holds several entities and the relations between them, into one join
 * SQL string for a dialect. Each join call rebuilds a TableJoinInfo in a fixed order.
 * setPrimaryTable maps every entity to a JoinTable and picks the root. setFields selects and
 * renames columns. setRelations orders the relations outward from the root. JoinSqlTranslator then
 * renders the result. The entity-to-table map, the merged field list and tableJoinInfo are
 * instance state overwritten on each call, and getFields reflects only the latest join.
 */
package com.fr.engine.join;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.ComplexEntity;
import com.solberix.api.criterion.Fromable;
import com.solberix.api.criterion.constants.JoinType;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.update.AliasCreator;
import com.solberix.base.dialect.DialectClass;
import com.solberix.base.relation.EntryRelation;
import com.solberix.base.relation.JoinEntityRelation;
import com.solberix.base.relation.RelationModel;
import com.solberix.exception.EngineException;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.impl.criterion.field.UpdateFieldVisitor;
import com.solberix.impl.criterion.projection.ProjectionFieldVisitor;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.update.OriginAliasCreator;
import com.solberix.utils.CompareUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.engine.translate.v2.NewSqlTranslator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultJoinHandler implements JoinHandler {

    private JoinEntity joinEntity;
    private List<Entity> entries;
    private List<JoinEntityRelation> relations;
    private TableJoinInfo tableJoinInfo;
    private Dialect dialect;
    /**
     * Rebuilt by setPrimaryTable on every join; setFields and setRelations look tables up here, so
     * it must be filled before they run.
     */
    private Map<Entity, JoinTable> entryJoinTableMap;
    /**
     * Entity fields renamed through the alias creator for the latest join; this is what getFields
     * returns.
     */
    private List<Field> mergedFields;
    private AliasCreator aliasCreator;


    public DefaultJoinHandler(JoinEntity joinEntity, Dialect dialect) {
        this.joinEntity = joinEntity;
        this.dialect = dialect;
        this.aliasCreator = new OriginAliasCreator();
        init();
    }

    public DefaultJoinHandler(JoinEntity joinEntity, DialectClass dialectClass) {
        this.joinEntity = joinEntity;
        this.dialect = getDialect(dialectClass);
        this.aliasCreator = new OriginAliasCreator();
        init();
    }

    public DefaultJoinHandler(JoinEntity joinEntity, Dialect dialect, AliasCreator creator) {
        this.joinEntity = joinEntity;
        this.dialect = dialect;
        this.aliasCreator = creator;
        init();
    }

    private Dialect getDialect(DialectClass dialectClass) {
        return DialectFactory.getDialectByClass(dialectClass.getDialectClass());
    }

    private void init() {
        this.entries = joinEntity.getEntities();
        this.relations = joinEntity.getRelations();
        // Stays null until a join call builds it.
        this.tableJoinInfo = null;
        this.entryJoinTableMap = new HashMap<Entity, JoinTable>();
        this.mergedFields = new ArrayList<Field>();
    }

    /**
     * Builds the translator without the alias creator, unlike join(), which passes it along.
     */
    public String join(List<Projection> projections) {
        createTableJoinInfo(projections);
        return JoinSqlTranslator.create(tableJoinInfo, dialect).translate();
    }

    @Override
    public String join() {
        // An empty projection list makes isSelect accept every field of every entity.
        createTableJoinInfo(new ArrayList<Projection>());
        return JoinSqlTranslator.create(tableJoinInfo, dialect, aliasCreator).translate();
    }

    /**
     * The primary table must be set first, because the field and relation steps both read the
     * entity-to-JoinTable map it fills.
     */
    private TableJoinInfo createTableJoinInfo(List<Projection> projections) {
        tableJoinInfo = new TableJoinInfo();
        setPrimaryTable();
        setFields(projections);
        setRelations();
        return tableJoinInfo;
    }

    public List<Field> getFields() {
        return mergedFields;
    }

    private void setPrimaryTable() {
        entryJoinTableMap = new HashMap<Entity, JoinTable>();
        for (Entity primaryEntity : entries) {
            JoinTable joinTable;

            // The instanceof checks run in this order, so an entity matching several types takes
            // the first branch that applies.
            if (primaryEntity instanceof AbstractSqlEntity) {
                SqlJoinTable sqlJoinTable = new SqlJoinTable();
                sqlJoinTable.setSql(((AbstractSqlEntity) primaryEntity).getSql());
                sqlJoinTable.setTableAlias(primaryEntity.getAlias());
                joinTable = sqlJoinTable;
            } else if (primaryEntity instanceof Fromable) {
                SimpleJoinTable simpleJoinTable = new SimpleJoinTable();
                simpleJoinTable.setTableAlias(primaryEntity.getAlias());
                simpleJoinTable.setTableName(((Fromable) primaryEntity).getFrom());
                joinTable = simpleJoinTable;
            } else if (primaryEntity instanceof ComplexEntity) {
                //复杂结构，先转成sql
                SqlJoinTable sqlJoinTable = new SqlJoinTable();
                // The complex entity's table is translated to SQL in the same dialect and then
                // carried like a SQL entity.
                String sql = (new NewSqlTranslator(dialect)).translate(((ComplexEntity) primaryEntity).getTable());
                sqlJoinTable.setSql(sql);
                sqlJoinTable.setTableAlias(primaryEntity.getAlias());
                joinTable = sqlJoinTable;
            } else {
                // A single entity of any other type aborts the whole join.
                throw new UnsupportedEngineException("unsupported entry type in RelationEntity");
            }

            entryJoinTableMap.put(primaryEntity, joinTable);
        }

        Entity rootEntity = findRootByRelations();
        tableJoinInfo.setPrimaryTable(entryJoinTableMap.get(rootEntity));
    }

    /**
     * The root is the first entity that never appears on the attached side of a relation. For
     * example, with entities A, B and C and relations A to B and B to C, the attached set is {B,
     * C}, so A is returned.
     */
    private Entity findRootByRelations(){
        //获得所有的外键entry
        List<Entity> attachedEntities = new ArrayList<Entity>();
        for (EntryRelation entryRelation : relations) {
            attachedEntities.add(entryRelation.getAttachedRelationModel().getEntity());
        }

        //排除所有的外键entry，留一个主表
        for (Entity entity : entries) {
            boolean found = true;
            if (attachedEntities.contains(entity)) {
                found = false;
            }

            if (found) {
                return entity;
            }
        }

        // Reached only when every entity is attached somewhere, as in a cycle; the first entity is
        // used.
        return entries.get(0);
    }

    private void setRelations() {
        List<JoinRelation> joinRelations = new ArrayList<JoinRelation>();

        // Relations are emitted in breadth-first order from the root, so a relation whose primary
        // entity cannot be reached from the root is left out.
        List<EntryRelation> entryRelations = sortJoinRelations(findRootByRelations());
        for (EntryRelation relation : entryRelations) {
            JoinRelation joinRelation = new JoinRelation();

            RelationModel primaryRelationModel = relation.getPrimaryRelationModel();
            Entity primaryRelationModelEntity = primaryRelationModel.getEntity();
            JoinTable primaryTable = entryJoinTableMap.get(primaryRelationModelEntity);
            List<String> primaryColumn = new ArrayList<String>();
            for (Field field : primaryRelationModel.getFields()) {
                primaryColumn.add(field.getName());
            }
            joinRelation.setPrimaryTable(primaryTable);
            joinRelation.setPrimaryColumn(primaryColumn);
            // Both group numbers are always 0 here.
            joinRelation.setPrimaryGroup(0);

            RelationModel attachedRelationModel = relation.getAttachedRelationModel();
            Entity attachedRelationModelEntity = attachedRelationModel.getEntity();
            JoinTable foreignTable = entryJoinTableMap.get(attachedRelationModelEntity);
            List<String> foreignColumn = new ArrayList<String>();
            for (Field field : attachedRelationModel.getFields()) {
                foreignColumn.add(field.getName());
            }
            joinRelation.setForeignTable(foreignTable);
            joinRelation.setForeignColumn(foreignColumn);
            joinRelation.setForeignGroup(0);

            joinRelation.setJoinType(obtainJoinType(relation));

            joinRelations.add(joinRelation);
        }

        tableJoinInfo.setRelations(joinRelations);
    }

    private JoinType obtainJoinType(EntryRelation relation){
        if (!(relation instanceof JoinEntityRelation)) {
            // The relation list holds JoinEntityRelation, but this check guards the cast and fails
            // the join for any other EntryRelation.
            throw new EngineException("error EntryRelation type");
        }

        return ((JoinEntityRelation) relation).getJoinType();
    }

    private List<EntryRelation> sortJoinRelations(Entity rootEntity) {
        List<EntryRelation> result = new ArrayList<EntryRelation>();
        List<Entity> targetEntries = new ArrayList<Entity>();
        List<Entity> searchedEntries = new ArrayList<Entity>();
        targetEntries.add(rootEntity);
        // Starts the search with only the root as the current level.
        findRelationByEntry(targetEntries, result, searchedEntries);
        return result;
    }

    /**
     * Walks one level per call. With relations A to B, A to C and B to D, the level [A] adds A to
     * B and A to C, the level [B, C] adds B to D, and the level [D] adds nothing, so the recursion
     * stops.
     */
    private void findRelationByEntry(List<Entity> targetEntries, List<EntryRelation> result, List<Entity> searchedEntries) {
        List<Entity> nextEntries = new ArrayList<Entity>();
        for (Entity entity : targetEntries) {
            // Skips entities whose relations were already collected, so an entity reached twice is
            // not expanded again.
            if (searchedEntries.contains(entity)) {
                continue;
            }
            for (EntryRelation entryRelation : relations) {
                if (entryRelation.getPrimaryRelationModel().getEntity().equals(entity)) {
                    result.add(entryRelation);

                    nextEntries.add(entryRelation.getAttachedRelationModel().getEntity());

                    // An entity is marked only when it is the primary side of at least one
                    // relation; an entity with no outgoing relations adds nothing anyway.
                    searchedEntries.add(entity);
                }
            }
        }

        if (nextEntries.size() > 0) {
            findRelationByEntry(nextEntries, result, searchedEntries);
        }
    }


    /**
     * For each selected field of each entity, records three things: a join field, keeping the base
     * name and using the join entity's field name as its alias; that field's JoinTable; and a
     * renamed copy in mergedFields.
     */
    private void setFields(List<Projection> projections) {
        List<SimpleJoinField> selectedFields = new ArrayList<SimpleJoinField>();
        mergedFields = new ArrayList<Field>();
        Map<SimpleJoinField, JoinTable> selectedFieldMap = new HashMap<SimpleJoinField, JoinTable>();
        for (Entity entity : entries) {
            List<Field> fields = entity.getFields();
            for (Field baseField : fields) {
                if (!isSelect(projections, baseField.getName(), entity.getAlias())) {
                    continue;
                }
                BasicSimpleJoinField basicBiField = new BasicSimpleJoinField();
                // The join entity exposes its fields under "alias.name", for example "t1.id" for
                // field id of entity t1.
                String fieldName = entity.getAlias() + "." + baseField.getName();
                Field outsideField = joinEntity.getField(fieldName);
                FieldProjection keyProjection = BaseProjections.field(outsideField.getName(), outsideField.getType());
                basicBiField.setName(baseField.getName());
                basicBiField.setAlias(outsideField.getName());
                mergedFields.add(getFieldFromKeyProjection(baseField, keyProjection));
                selectedFields.add(basicBiField);
                selectedFieldMap.put(basicBiField, entryJoinTableMap.get(entity));
            }
        }
        tableJoinInfo.setSelectedFields(selectedFields);
        tableJoinInfo.setSelectedFieldMap(selectedFieldMap);
    }

    private Field getFieldFromKeyProjection(Field field, Projection keyProjection){
        // Rewrites the base field with the alias creator's alias for the outer name and the outer
        // field's type.
        return field.accept(new UpdateFieldVisitor(aliasCreator.getAlias(keyProjection.getName()), keyProjection.getType()));
    }




    /**
     * 判断字段是不是被使用到了，没有projection进来表示全选
     */
    private boolean isSelect(List<Projection> projections, String fieldName, String entityAlias) {
        if (projections.isEmpty()) {
            return true;
        }
        //需要根据实体和字段求projection
        for (Projection projection : projections) {
            FieldProjection accept = projection.accept(new ProjectionFieldVisitor());
            // Projection names use an underscore form, so field id of entity t1 matches only a
            // projection named "t1_id".
            if (CompareUtils.isEqual(accept.getName(), createFieldNameByBaseEntity(entityAlias, fieldName))) {
                return true;
            }
        }
        return false;
    }

    private String createFieldNameByBaseEntity(String entityAlias, String fieldName) {
        return entityAlias + "_" + fieldName;
    }

}
