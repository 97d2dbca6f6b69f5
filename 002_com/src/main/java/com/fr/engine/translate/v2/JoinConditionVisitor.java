/*
 * Translates relation conditions between the tables of a joined entity into jOOQ join conditions.
 * Table keys in a condition are resolved against the joined entity's tables, and the
 * caller-supplied function turns each table and field into a jOOQ field. The comparison kind is
 * then handled by an inner compare visitor that holds the two fields. Combined conditions recurse
 * through this same visitor. Formula comparisons build their fields with a field visitor scoped to
 * the joined entity's table name.
 */
package com.fr.engine.translate.v2;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.MultipleEntity;
import com.solberix.api.criterion.entity.condition.CombinedRelationCondition;
import com.solberix.api.criterion.entity.condition.CompareRelationCondition;
import com.solberix.api.criterion.entity.condition.EmptyRelationCondition;
import com.solberix.api.criterion.entity.condition.FormulaCompareRelationCondition;
import com.solberix.api.criterion.entity.condition.NullRelationCondition;
import com.solberix.api.criterion.entity.condition.RelationCompareVisitor;
import com.solberix.api.criterion.entity.condition.RelationConditionVisitor;
import com.solberix.api.criterion.entity.helper.TableKeyHelper;
import com.solberix.api.criterion.field.Field;
import com.solberix.exception.IllegalArgumentEngineException;
import com.solberix.utils.CompareUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.translate.v2.helper.JooqConditionHelper;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jooq.Condition;
import org.jooq.impl.DSL;

public class JoinConditionVisitor implements RelationConditionVisitor<Condition> {
    /**
     * Supplied by the caller, this decides how a table and field are rendered as a jOOQ field, so
     * this class never builds column names itself.
     */
    private BiFunction<Table, Field, org.jooq.Field<Object>> howToGetJooqField;
    private MultipleEntity joinedTable;
    private Dialect dialect;

    /**
     * @param howToGetJooqField fetch the jooq field given the table and field (as java primitive types) something like:(Table tab, Filed field) -> DSL.field(tab.Name()+"."+field.Name())
     * @param dialect           dialect
     */
    JoinConditionVisitor(BiFunction<Table, Field, org.jooq.Field<Object>> howToGetJooqField,
                         Dialect dialect,
                         MultipleEntity joinedTable) {
        this.howToGetJooqField = howToGetJooqField;
        this.dialect = dialect;
        this.joinedTable = joinedTable;
    }

    @Override
    public Condition visit(CompareRelationCondition condition) {
        // Each key must match a table of the joined entity, or findTableByKey throws
        // IllegalArgumentException before any field is built.
        Table leftTable = findTableByKey().apply(condition.getLeftTableKey());
        Table rightTable = findTableByKey().apply(condition.getRightTableKey());
        org.jooq.Field<Object> leftField = howToGetJooqField.apply(leftTable, condition.getLeftField());
        org.jooq.Field<Object> rightField = howToGetJooqField.apply(rightTable, condition.getRightField());
        return condition.acceptCompare(new JoinCompareVisitor(leftField, rightField));
    }

    @Override
    public Condition visit(FormulaCompareRelationCondition condition) {
        // Formula sides are not tied to a single table key, so both are resolved by one field
        // visitor against the whole joined entity, using its table name.
        NewJooqFieldVisitor jooqFieldVisitor = new NewJooqFieldVisitor(joinedTable.getTableName(), dialect, joinedTable);
        org.jooq.Field leftField = condition.getLeftField().accept(jooqFieldVisitor);
        org.jooq.Field rightField = condition.getRightField().accept(jooqFieldVisitor);
        return condition.acceptCompare(new JoinCompareVisitor(leftField, rightField));
    }

    @Override
    public Condition visit(CombinedRelationCondition combinedRelationCondition) {
        // Each child is translated recursively, so nested AND/OR groups keep their structure.
        // isAnd selects DSL.and; otherwise the children are joined with DSL.or.
        List<Condition> conditions = combinedRelationCondition.getConditions().stream()
                .map(condition -> condition.accept(this)).collect(Collectors.toList());
        return combinedRelationCondition.isAnd() ? DSL.and(conditions) : DSL.or(conditions);
    }

    @Override
    public Condition visit(NullRelationCondition condition) {
        Table table = findTableByKey().apply(condition.getTableKey());
        org.jooq.Field<Object> field = howToGetJooqField.apply(table, condition.getField());
        // A null relation produces "field IS NULL" on the single resolved column; there is no
        // right side.
        return field.isNull();
    }

    @Override
    public Condition visit(EmptyRelationCondition condition) {
        // Empty relation conditions are rejected with an exception instead of being translated
        // into a join predicate.
        throw new IllegalArgumentEngineException(this.getClass().getSimpleName() + " empty relation condition");
    }

    /**
     * Returns a lookup function. Each apply scans the joined tables and takes the first whose
     * TableKeyHelper key equals the given key under CompareUtils.isEqual. With duplicate keys, the
     * first table wins. An unknown key throws.
     */
    private Function<String, Table> findTableByKey() {
        return tableKey -> joinedTable.getTables().stream()
                .filter(table -> CompareUtils.isEqual(TableKeyHelper.key(table), tableKey))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("illegal relation condition"));
    }


    /**
     * This is a non-static inner class so visitEqualsWithNull can reach the outer dialect. Each
     * instance serves one pair of fields and maps each compare kind to the matching jOOQ operator
     * in the order left op right.
     */
    class JoinCompareVisitor implements RelationCompareVisitor<Condition> {
        private org.jooq.Field<Object> leftField;
        private org.jooq.Field<Object> rightField;

        JoinCompareVisitor(org.jooq.Field<Object> leftField, org.jooq.Field<Object> rightField) {
            this.leftField = leftField;
            this.rightField = rightField;
        }

        @Override
        public Condition visitEquals() {
            return leftField.eq(rightField);
        }

        @Override
        public Condition visitEqualsWithNull() {
            // Unlike visitEquals, this delegates to JooqConditionHelper and also passes the
            // dialect, so the SQL produced for this compare kind can depend on the database.
            return JooqConditionHelper.equalsWithNull(leftField, rightField, dialect);
        }

        @Override
        public Condition visitNotEquals() {
            return leftField.notEqual(rightField);
        }

        @Override
        public Condition visitGreater() {
            return leftField.greaterThan(rightField);
        }

        @Override
        public Condition visitGreaterOrEqual() {
            return leftField.greaterOrEqual(rightField);
        }

        @Override
        public Condition visitLess() {
            return leftField.lessThan(rightField);
        }

        @Override
        public Condition visitLessOrEqual() {
            return leftField.lessOrEqual(rightField);
        }
    }
}
