/*
 * Translates filter conditions into jOOQ conditions for Spark SQL by overriding the inherited
 * visitor in four places. For Double-typed IN lists, infinities are pulled out and matched against
 * cast literals. Through the getConstantField override, every infinity constant the parent turns
 * into a field is rendered the same way. Top/bottom-N and compare-to-average filters become
 * comparisons against scalar subqueries over the current table alias.
 */
package com.solberix.spider.sparksql.translator;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.spider.sparksql.translator.formula.JooqComparatorVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.engine.criterion.visitor.JooqConditionVisitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jooq.Comparator;
import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.impl.DSL;

public class SparkSqlConditionVisitor extends JooqConditionVisitor {
    @Override
    public Condition visit(InCondition condition) {
        Projection projection = condition.getProjection();
        // Only Double projections take the infinity-aware path; Float and all other types go to
        // the parent unchanged.
        if (CompareUtils.isEqual(projection.getType(), Type.Double)) {
            return translate(condition);
        }
        return super.visit(condition);
    }

    private Condition translate(InCondition condition) {
        Object[] values = condition.getValues();
        // A null value array is left to the parent's handling.
        if (Objects.isNull(values)) {
            return super.visit(condition);
        }
        Projection projection = condition.getProjection();
        Field field = parseProjectionToField(projection);
        List<Condition> conditions = new ArrayList<>();
        // Works on a copy so the removals below do not change the condition's own array.
        List<Object> objects = CollectionUtils.copy(Arrays.asList(values));
        // remove(Object) drops only the first match; any further copy of an infinity stays in the
        // list and still becomes the cast literal through getConstantField.
        if (objects.contains(Double.POSITIVE_INFINITY)) {
            objects.remove(Double.POSITIVE_INFINITY);
            conditions.add(field.in(getPositiveInfinityField()));
        }
        if (objects.contains(Double.NEGATIVE_INFINITY)) {
            objects.remove(Double.NEGATIVE_INFINITY);
            conditions.add(field.in(getNegativeInfinityField()));
        }
        // If every value was an infinity, this IN is built with no constants.
        Condition in = createInCondition(projection, field, objects);
        conditions.add(in);
        // Example: values {1.0, +Infinity} give field IN (CAST('Infinity' AS double)) OR field IN
        // (1.0); with no infinities the plain IN is returned alone.
        return conditions.size() == 1 ? in : DSL.or(conditions);
    }

    private Field<Object> getPositiveInfinityField() {
        return DSL.field("CAST('Infinity' AS double)");
    }

    private Field<Object> getNegativeInfinityField() {
        return DSL.field("CAST('-Infinity' AS double)");
    }

    /**
     * This overrides a protected method, so calls to it from the parent class also dispatch here
     * and infinities are rendered as casts wherever the parent builds constants.
     */
    @Override
    protected Field getConstantField(Projection field, Object value) {
        if (CompareUtils.isEqualValue(value, Double.POSITIVE_INFINITY)) {
            return getPositiveInfinityField();
        }
        if (CompareUtils.isEqualValue(value, Double.NEGATIVE_INFINITY)) {
            return getNegativeInfinityField();
        }
        return super.getConstantField(field, value);
    }

    private Condition createInCondition(Projection projection, Field field, List<Object> objects) {
        Field[] constantFields = new Field[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            constantFields[i] = getConstantField(projection, objects.get(i));
        }
        return field.in(constantFields);
    }

    @Override
    public Condition visit(TopBottomNCondition condition) {
        Field field = parseProjectionToField(condition.getProjection());
        String name = field.getName();
        long n = condition.getN();
        String tableAlias = getTableAlias();
        // Top keeps rows at or above the smallest of the n largest values. Example: values 10, 8,
        // 7, 5 with n = 3 give the threshold 7, so 10, 8 and 7 pass, and a second 7 would also
        // pass because ties are not cut.
        if (condition.isTop()) {
            return field.ge(DSL.field("(select min(" + name + ") from (select " + name + " from " + tableAlias + " as `" + tableAlias + "` order by " + name + " desc limit " + n + ") as `" + tableAlias + "`)"));
        } else {
            // Bottom keeps rows at or below the largest of the n smallest values, and also keeps
            // rows where the field is null.
            return field.le(DSL.field("(select max(" + name + ") from (select " + name + " from " + tableAlias + " as `" + tableAlias + "` order by " + name + " limit " + n + ") as `" + tableAlias + "`)")).or(field.isNull());
        }
    }

    @Override
    public Condition visit(CompareAvgCondition condition) {
        Projection leftProjection = condition.getProjection();
        Field field = parseProjectionToField(leftProjection);
        // Maps the condition's comparison kind to a jOOQ operator; the right side is the column's
        // average over the whole table alias, computed in a scalar subquery.
        Comparator comparator = condition.acceptCompare(new JooqComparatorVisitor());
        String name = field.getName();
        return field.compare(comparator, DSL.field("( select avg( " + name + " ) from " + getTableAlias() + ")"));
    }

}
