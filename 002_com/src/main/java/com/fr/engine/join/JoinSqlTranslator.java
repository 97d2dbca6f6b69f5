/*
 * Builds a single SELECT with JOINs as an SQL string from a TableJoinInfo, using the jOOQ DSL.
 * translate first adds each selected field, qualified by its table alias and wrapped by its group
 * code. It then puts the primary table in FROM and adds one join for each distinct foreign table
 * in the relation list. Relations that share a foreign table are merged into one join whose ON
 * clause holds all their column pairs. relationFlag is shared by the helper methods during a call
 * and records which relations have already been emitted. Instances come only from the create
 * factories.
 */
package com.fr.engine.join;

import com.solberix.api.criterion.constants.JoinType;
import com.solberix.api.criterion.projection.update.AliasCreator;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.impl.criterion.projection.update.OriginAliasCreator;
import com.solberix.utils.DirectDialectUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.utils.TranslatorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Record;
import org.jooq.SQLDialect;
import org.jooq.SelectField;
import org.jooq.SelectJoinStep;
import org.jooq.SelectOnConditionStep;
import org.jooq.SelectOnStep;
import org.jooq.SelectSelectStep;
import org.jooq.Table;
import org.jooq.impl.DSL;
import org.jooq.impl.TableImpl;

/**
 * 将join信息,翻译为sql语句
 */
public class JoinSqlTranslator {


  private TableJoinInfo joinInfo;
  private Dialect dialect;
  // 记录所有的relation是否已经被解析
  private boolean[] relationFlag;
  /**
   * Turns each selected field's alias into the output column alias; the two-argument create
   * installs an OriginAliasCreator, and the public setter can replace it before translate is
   * called.
   */
  private AliasCreator aliasCreator;

  /**
   * Private, so every instance comes from create, which sets the join info, the dialect and the
   * alias creator.
   */
  private JoinSqlTranslator() {
  }

  private void setJoinInfo(TableJoinInfo joinInfo) {
    this.joinInfo = joinInfo;
  }

  private void setDialect(Dialect dialect) {
    this.dialect = dialect;
  }

  public void setAliasCreator(AliasCreator aliasCreator) {
    this.aliasCreator = aliasCreator;
  }

  /**
   * Same as the three-argument factory, but with an OriginAliasCreator as the alias creator.
   */
  public static JoinSqlTranslator create(TableJoinInfo joinInfo, Dialect dialect) {
    JoinSqlTranslator joinSqlTranslator = new JoinSqlTranslator();
    joinSqlTranslator.setJoinInfo(joinInfo);
    joinSqlTranslator.setDialect(dialect);
    joinSqlTranslator.setAliasCreator(new OriginAliasCreator());
    return joinSqlTranslator;
  }

  public static JoinSqlTranslator create(TableJoinInfo joinInfo, Dialect dialect, AliasCreator aliasCreator) {
    JoinSqlTranslator joinSqlTranslator = new JoinSqlTranslator();
    joinSqlTranslator.setJoinInfo(joinInfo);
    joinSqlTranslator.setDialect(dialect);
    joinSqlTranslator.setAliasCreator(aliasCreator);
    return joinSqlTranslator;
  }

  /**
   * 解析 基础表 + 选择的字段
   */
  public String translate() {
    // Maps the engine dialect to a jOOQ SQLDialect, so rendering follows that database's syntax.
    SQLDialect sqlDialect = TranslatorUtils.getSQLDialect(dialect);
    DSLContext create = DSL.using(sqlDialect);
    // Starts with an empty select list; the selected fields are appended below in list order.
    SelectSelectStep<Record> select = create.select(new SelectField[0]);
    List<SimpleJoinField> selectFields = joinInfo.getSelectedFields();
    Map<SimpleJoinField, JoinTable> selectedFieldMap = joinInfo.getSelectedFieldMap();
    for (SimpleJoinField selectedField : selectFields) {
      // Every selected field must be a key of selectedFieldMap, because its table alias is read
      // from the mapped table; if the creator returns a null alias, parseField falls back to the
      // field name.
      select.select(parseField(selectedField.getName(), selectedFieldMap.get(selectedField).getTableAlias(), aliasCreator.getAlias(selectedField.getAlias()), selectedField.getGroup()));
    }
    JoinTable primaryTable = joinInfo.getPrimaryTable();
    SelectJoinStep from;
    if (primaryTable instanceof DBJoinTable) {
      String schema = ((DBJoinTable) primaryTable).getSchema();
      // Database tables are rendered schema-qualified and then aliased.
      from = select.from(new TableImpl(primaryTable.getTable(), DSL.schema(DSL.name(schema))).as(primaryTable.getTableAlias()));


    } else if (primaryTable instanceof SqlJoinTable || primaryTable instanceof SimpleJoinTable) {
      // DSL.table(String) treats the text as plain SQL, so an SQL-based source is inserted as
      // written and then given its alias.
      from = select.from(DSL.table(primaryTable.getTable()).as(primaryTable.getTableAlias()));
    } else {
      throw new RuntimeEngineException("table type error! only supported sqlJoinTable And DBJoinTable now");
    }
    List<JoinRelation> relations = joinInfo.getRelations();
    // Null or empty relations give a query with only FROM and no joins.
    if(relations != null && relations.size() > 0){
      relationFlag = new boolean[relations.size()];
      for(int i =0;i<relationFlag.length; i++){
        relationFlag[i] = false;
      }
      // 先将起始关联选出来
      JoinRelation joinRelation = relations.get(0);
      // For relations whose foreign tables are B, C, B, this first pass gathers indexes 0 and 2
      // into one join to B. The loop then joins C for index 1 and skips index 2 because it is
      // flagged. Joins therefore appear in the order in which each foreign table first occurs.
      List<JoinRelation> relationsBetweenSameTables = findRelationsBetweenSameTables(joinRelation, relations);
      SelectOnConditionStep onConditionStep = getSelectOnConditionStep(from, relationsBetweenSameTables);
      setRelationFlag(relationsBetweenSameTables, relations);
      for(int i =1;i< relations.size();i++){
        if(!alreadyParsedRelation(i)){
          JoinRelation relation = relations.get(i);
          List<JoinRelation> sameTableRelations = findRelationsBetweenSameTables(relation, relations);
          // In jOOQ the ON step is also a join step, so the next join chains onto it.
          onConditionStep = getSelectOnConditionStep((SelectJoinStep) onConditionStep, sameTableRelations);
          setRelationFlag(sameTableRelations, relations);

        }
      }
      // The rendered SQL is passed with the dialect through TranslatorUtils.replace before being
      // returned.
      return TranslatorUtils.replace(onConditionStep.getSQL(), dialect);
    }else {
      return TranslatorUtils.replace(from.getSQL(), dialect);
    }
  }

  /**
   * Finds each relation's position with indexOf, which relies on JoinRelation equality.
   */
  private void setRelationFlag(List<JoinRelation> sameTableRelations, List<JoinRelation> relations) {
    for(JoinRelation relation : sameTableRelations){
      relationFlag[relations.indexOf(relation)] = true;
    }
  }

  private boolean alreadyParsedRelation(int i) {
    return relationFlag[i];
  }


  /**
   * Emits one join for a group of relations that share a foreign table. The join type and the
   * joined table come from the first relation in the group. Every column pair of every relation
   * becomes an equality condition, and jOOQ combines them with AND in the ON clause. A null or
   * empty group is an error.
   */
  private SelectOnConditionStep getSelectOnConditionStep(SelectJoinStep step, List<JoinRelation> joinRelations) {
    if(joinRelations != null && joinRelations.size() > 0){
      JoinType joinType = joinRelations.get(0).getJoinType();
      JoinTable foreignTable = joinRelations.get(0).getForeignTable();
      Table join;
      if (foreignTable instanceof DBJoinTable) {
        join = new TableImpl(foreignTable.getTable(), DSL.schema(DSL.name(((DBJoinTable) foreignTable).getSchema()))).as(foreignTable.getTableAlias());

      } else {
        join = DSL.table(foreignTable.getTable()).as(foreignTable.getTableAlias());
      }
      Object o;
      switch (joinType) {
        case LEFT_JOIN:
          o = step.leftJoin(join);
          break;
        case RIGHT_JOIN:
          o = step.rightJoin(join);
          break;
        case FULL_JOIN:
          o = step.fullOuterJoin(join);
          break;
        default:
          o = step.innerJoin(join);
          break;
      }
      List<Condition> conditions = new ArrayList<>();
      for(JoinRelation joinRelation: joinRelations){
        List<String> primaryColumn = joinRelation.getPrimaryColumn();
        List<String> foreignColumn = joinRelation.getForeignColumn();
        // Columns pair up by position, so both lists must have the same length; primary [a, b]
        // with foreign [x, y] gives a = x and b = y.
        if (primaryColumn.size() != foreignColumn.size()) {
          throw new RuntimeEngineException("bad relation columns information");
        }
        for (int i = 0; i < primaryColumn.size(); i++) {
          String primaryField = DirectDialectUtils.getFieldAlias(dialect, primaryColumn.get(i), joinRelation.getPrimaryTable().getTableAlias());
          String foreignField = DirectDialectUtils.getFieldAlias(dialect, foreignColumn.get(i), joinRelation.getForeignTable().getTableAlias());
          // Each side is wrapped by its own group code; with group 6 on both sides the condition
          // is YEAR(primary) = YEAR(foreign).
          Field left = getActualField(DSL.field(primaryField), joinRelation.getPrimaryGroup());
          Field right = getActualField(DSL.field(foreignField), joinRelation.getForeignGroup());
          Condition eq = left.eq(right);
          conditions.add(eq);
        }
      }
      Condition[] conditionArray = new Condition[conditions.size()];
      return ((SelectOnStep) o).on(conditions.toArray(conditionArray));
    }else {
      throw new RuntimeEngineException("relation error");
    }
  }

  // 6: 按年分组, 8: 按月分组
  private Field getActualField(Field field, int group) {
    if (group == 6) {
      return DSL.year(field);
    } else if (group == 8) {
      return DSL.month(field);
    } else {
      return field;
    }
  }

  /**
   * Matches on foreign-table equality only, so the given relation is itself part of the result and
   * primary tables are not compared.
   */
  private List<JoinRelation> findRelationsBetweenSameTables(JoinRelation relation, List<JoinRelation> relations) {
    List<JoinRelation> list = new ArrayList<>();
    for(JoinRelation relation1 : relations){
      if(relation1.getForeignTable().equals(relation.getForeignTable())){
        list.add(relation1);
      }
    }
    return list;
  }

  /**
   * Qualifies the column with the table alias through the dialect, applies the group function,
   * then aliases the result; a field named amount with a null alias is output as amount.
   */
  private Field parseField(String fieldName, String tableAlias, String fieldAlias, int group) {
    if (fieldAlias == null) {
      fieldAlias = fieldName;
    }
    Field field = DSL.field(DirectDialectUtils.getFieldAlias(dialect, fieldName, tableAlias));
    return getActualField(field, group).as(fieldAlias);
  }

}
