/*
 * Translates the engine's condition tree into jOOQ conditions for a where clause. Projections
 * become jOOQ fields through an injected projection visitor, and literal values become
 * dialect-specific constant fields through TranslatorUtils. Compares work in two steps:
 * visit(CompareCondition) stores the left field and right value in instance fields, then
 * dispatches back to this object as a CompareVisitor, whose visitX methods read that stored state.
 * One compare translation must therefore finish before the next starts on the same instance. The
 * visitor and the dialect must be set through their setters before any visit. Subqueries are
 * translated separately by NewSqlTranslator and embedded.
 */
package com.fr.engine.translate.v2;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.MatchMode;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.condition.CompareVisitor;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.condition.SubQueryCondition;
import com.solberix.api.criterion.condition.SubQueryConditionVisitor;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.dialect.DialectClass;
import com.solberix.constant.Type;
import com.solberix.exception.EngineException;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.ExistsSubQueryCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.InSubQueryCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.DirectDialectUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.criterion.visitor.ExtendJooqProjectionVisitor;
import com.fr.engine.translate.formula.function.handler.JooqTypeHelper;
import com.fr.engine.translate.v2.helper.EscapeLikeHelper;
import com.fr.engine.translate.v2.helper.JooqConditionHelper;
import com.fr.engine.utils.TranslatorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import org.jetbrains.annotations.NotNull;
import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;
import org.jooq.QueryPart;
import org.jooq.Record;
import org.jooq.SelectJoinStep;
import org.jooq.SelectSelectStep;
import org.jooq.impl.DSL;

public class NewJooqConditionVisitor implements ConditionVisitor<Condition>,
        SingleConditionVisitor<Condition>,
        FieldConditionVisitor<Condition>,
        SubQueryConditionVisitor<Condition>,
        CompareVisitor<Condition> {
    private String tableAlias;

    private Dialect dialect;
    /**
     * Right side of the compare in progress, either a constant Param or a projection field.
     * visit(CompareCondition) sets it and the compare methods read it.
     */
    private Field rightValue;
    /**
     * Left side of the same compare, set together with rightValue.
     */
    private Field field;
    private Entity entry;
    /**
     * Converts projections into jOOQ fields. parseProjectionToField depends on it, so it must be
     * set before visiting.
     */
    private ExtendJooqProjectionVisitor visitor;

    public void setVisitor(ExtendJooqProjectionVisitor visitor) {
        this.visitor = visitor;
    }

    @Override
    public Condition visit(CombinedCondition condition) {
        List<com.solberix.api.criterion.condition.Condition> childConditions = condition.getConditions();
        List<CombinedCondition> combinedList = new ArrayList<>();
        List<Condition> resultList = new ArrayList<>();
        // Null children are skipped and non-combined children are translated first. A child that
        // translates to null, such as an empty-string equals on Phoenix, is dropped. Nested
        // combined groups are held back and appended afterwards, so simple predicates come first
        // in the output.
        for (com.solberix.api.criterion.condition.Condition child : childConditions) {
            if (child == null) {
                continue;
            }
            if (child instanceof CombinedCondition) {
                combinedList.add((CombinedCondition) child);
            } else {
                Condition childParsedCondition = child.accept(this);
                if (childParsedCondition != null) {
                    resultList.add(childParsedCondition);
                }
            }
        }
        //Do the combine stuff at last
        for (CombinedCondition ccd : combinedList) {
            resultList.add(ccd.accept(this));
        }
        if (condition.isAnd()) {
            return DSL.and(resultList);
        }
        //when OR condition, it need to take care  null condition
        if (resultList.isEmpty()) {
            return BaseRestrictions.eq(BaseProjections.constant(1, Type.Int), 1).accept((FieldConditionVisitor<Condition>) this);
        } else {
            return DSL.or(resultList);
        }
    }


    @Override
    public Condition visit(SingleCondition condition) {
        // Casting this to SingleConditionVisitor makes the condition call the overload for its
        // concrete single-condition type; the same pattern is used for field and subquery
        // conditions below.
        return condition.accept((SingleConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(NullCondition condition) {
        Projection field = condition.getProjection();
        return parseProjectionToField(field).isNull();
    }

    @Override
    public Condition visit(NotNullCondition condition) {
        Projection field = condition.getProjection();
        return parseProjectionToField(field).isNotNull();
    }

    @Override
    public Condition visit(InCondition condition) {

        Projection field = condition.getProjection();
        Object[] values = condition.getValues();
        // Each value is converted with the projection as context, so its constant field suits the
        // left side for this dialect. An empty value array gives an empty IN list.
        Object[] vals = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            vals[i] = getConstantField(field, values[i]);
        }
        return parseProjectionToField(field).in(vals);
    }

    /**
     * Every literal used in IN, NOT IN, BETWEEN and compares passes through here. It is protected
     * so a subclass can change how literals are converted.
     */
    protected Field getConstantField(Projection field, Object value) {
        return TranslatorUtils.parseConstantToFieldByDialect(dialect, value, field);
    }

    @Override
    public Condition visit(NotInCondition condition) {
        Projection field = condition.getProjection();
        Object[] values = condition.getValues();
        if (DirectDialectUtils.equalsClass(dialect, DialectClass.ORACLE)) {
            // oracle中不一样    空和null等价   not in ('空')的时候需要剔除空去除
            values = Arrays.stream(values).filter(value -> !CompareUtils.isEqual("", value)).toArray();
        }
        // On Oracle, values ["a", "", "b"] become ["a", "b"] before conversion. Other dialects
        // keep every value.
        Object[] vals = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            vals[i] = getConstantField(field, values[i]);
        }
        return parseProjectionToField(field).notIn(vals);
    }

    /**
     * ！重点注意：一定要把compare==null的情况处理掉
     */
    @Override
    public Condition visit(CompareCondition condition) {
        Projection leftProjection = condition.getProjection();
        Object value = condition.getValue();
        // Order matters: field and rightValue must be stored before acceptCompare, because the
        // compare methods read them instead of taking arguments.
        field = parseProjectionToField(leftProjection);
        rightValue = getCompareRigheField(leftProjection, value);
        return condition.acceptCompare(this);
    }

    public Field getCompareRigheField(Projection leftProjection, Object rightValue) {
        // A projection on the right, as in a field-to-field compare, is translated like the left
        // side. Any other value goes through dialect constant conversion, with the left projection
        // as context.
        if (rightValue instanceof Projection) {
            return parseProjectionToField(((Projection) rightValue));
        } else {
            return getConstantField(leftProjection, rightValue);
        }
    }


    @Override
    public Condition visit(CompareAvgCondition condition) {
        throw new EngineException("unsupported compare average condition for jooq");

    }

    @Override
    public Condition visit(BetweenCondition condition) {
        Projection field = condition.getProjection();
        Object maxValue = condition.getMaxValue();
        Object minValue = condition.getMinValue();
        // Renders "field BETWEEN min AND max", with min always passed first. Both bounds are
        // converted against the same projection.
        return parseProjectionToField(field)
                .between(getConstantField(field, minValue),
                        getConstantField(field, maxValue));
    }


    @Override
    public Condition visit(NotBetweenCondition condition) {
        Projection field = condition.getProjection();
        Object maxValue = condition.getMaxValue();
        Object minValue = condition.getMinValue();
        return parseProjectionToField(field)
                .notBetween(
                        getConstantField(field, minValue),
                        getConstantField(field, maxValue)
                );

    }

    @Override
    public Condition visit(TrueCondition condition) {
        return DSL.trueCondition();
    }

    @Override
    public Condition visit(FalseCondition condition) {
        return DSL.falseCondition();
    }

    /**
     * 对于top，bottom 目前不做支持
     */
    @Override
    public Condition visit(TopBottomNCondition condition) {
        throw new EngineException("unsupported top/bottom condition for jooq");
    }

    /**
     * 对于子查询条件，先对子查询的表单独做翻译，将翻译的SQL进行拼装
     */
    @Override
    public Condition visit(InSubQueryCondition condition) {
        Projection field = condition.getProjection();
        // A fresh translator with the same dialect turns the subquery's table into a query part.
        // It is passed as the only IN element, so the left field is compared against the subquery.
        QueryPart queryPart = new NewSqlTranslator(dialect).translateToQueryPart(condition.getTable());
        return parseProjectionToField(field).in(new Object[]{queryPart});
    }

    @Override
    public Condition visit(@NotNull ExistsSubQueryCondition condition) {
        List<Projection> masterProjections = condition.getProjections();
        // Master and sub projections are paired by index to correlate the EXISTS subquery with the
        // outer query.
        SelectJoinStep<Record> select = parseExistSubSelect(masterProjections, condition.getSubProjection(), condition.getTable());
        return DSL.exists(select);
    }


    private SelectJoinStep<Record> parseExistSubSelect(List<Projection> masterProjections, List<Projection> subProjections, Table table) {
        // The subquery selects only the constant 1, because EXISTS needs rows, not their columns.
        SelectSelectStep selectOne = DSL.select(DSL.val(1));
        SelectJoinStep<Record> select = new NewSqlTranslator(dialect).translateFrom(selectOne, table);

        // Sub fields are resolved against the subquery table's name, so they refer to the inner
        // table, while master fields use the injected visitor.
        NewJooqFieldVisitor newJooqFieldVisitor = new NewJooqFieldVisitor(table.getTableName(), dialect, table);
        // Each index adds a where condition built by JooqConditionHelper.equalsWithNull between
        // the outer and inner field. subProjections needs at least as many entries as
        // masterProjections, or get throws IndexOutOfBoundsException.
        IntStream.range(0, masterProjections.size()).forEach(index -> {
            Field masterField = parseProjectionToField(masterProjections.get(index));
            Field subField = subProjections.get(index).accept(newJooqFieldVisitor);
            select.where(JooqConditionHelper.equalsWithNull(masterField, subField, dialect));
        });
        return select;
    }

    @Override
    public Condition visitEquals() {
        checkFeildNull();
        // Only a constant empty-string right value takes these dialect-specific branches.
        if (needHandleEmptyString(rightValue)) {
            if (isDBDifferentiateDifferentLengthEmptyString()) {
                // On Oracle and PostgreSQL the match is "length(trim(field)) is null or = 0", so
                // NULL, '' and all-space values all count. For example, '   ' trims to length 0.
                return DSL.or(DSL.length(DSL.trim(field)).isNull(),
                        DSL.length(DSL.trim(field)).eq(0));
            } else {
                if (DirectDialectUtils.equalsClass(dialect, DialectClass.PHOENIX)) {
                    // Phoenix gets no condition at all. Callers must accept null here, as
                    // visitNotEquals and visit(CombinedCondition) do.
                    return null;
                }
                if (DirectDialectUtils.equalsClass(dialect, DialectClass.HIVE)
                        || DirectDialectUtils.equalsClass(dialect, DialectClass.TRANSWARP)) {
                    // Hive and Transwarp compare against a single space instead of ''.
                    return field.eq(" ");
                }
                return field.eq("");
            }
        } else {
            // Any other right side, whether a non-empty constant or a projection field, uses plain
            // equality.
            return field.eq(rightValue);
        }
    }

    @Override
    public Condition visitNotEquals() {
        Condition condition = visitEquals();
        // visitEquals yields no condition for some dialects; keep it that way instead of negating null
        return condition == null ? null : condition.not();
    }

    //TODO 大一等比较的时候怎么比较？ 假定字段类型都一致
    @Override
    public Condition visitGreater() {
        // Ordering compares use rightValue exactly as converted; no extra type coercion happens
        // here.
        checkFeildNull();
        return field.gt(rightValue);
    }

    @Override
    public Condition visitGreaterOrEqual() {
        checkFeildNull();
        return field.ge(rightValue);

    }

    @Override
    public Condition visitLess() {
        checkFeildNull();
        return field.lt(rightValue);

    }

    @Override
    public Condition visitLessOrEqual() {
        checkFeildNull();
        return field.le(rightValue);
    }

    @Override
    public Condition visitBeginWith() {
        checkFeildNull();
        // The LIKE compares cast rightValue to Param, so a projection on the right fails with
        // ClassCastException. The field is first converted to a string, and EscapeLikeHelper
        // receives the match mode (START, END or ANYWHERE) and the dialect to build the predicate.
        return EscapeLikeHelper.like(JooqTypeHelper.toString(field), (Param) rightValue, EscapeLikeHelper.LikeType.LIKE, MatchMode.START, dialect);
    }

    @Override
    public Condition visitEndWith() {
        checkFeildNull();
        return EscapeLikeHelper.like(JooqTypeHelper.toString(field), (Param) rightValue, EscapeLikeHelper.LikeType.LIKE, MatchMode.END, dialect);
    }

    @Override
    public Condition visitContains() {
        checkFeildNull();
        return EscapeLikeHelper.like(JooqTypeHelper.toString(field), (Param) rightValue, EscapeLikeHelper.LikeType.LIKE, MatchMode.ANYWHERE, dialect);
    }

    @Override
    public Condition visitNotBeginWith() {
        checkFeildNull();
        // The NO_LIKE variants mirror the three LIKE compares above with the same match modes.
        return EscapeLikeHelper.like(JooqTypeHelper.toString(field), (Param) rightValue, EscapeLikeHelper.LikeType.NO_LIKE, MatchMode.START, dialect);

    }

    @Override
    public Condition visitNotEndWith() {
        checkFeildNull();
        return EscapeLikeHelper.like(JooqTypeHelper.toString(field), (Param) rightValue, EscapeLikeHelper.LikeType.NO_LIKE, MatchMode.END, dialect);
    }

    @Override
    public Condition visitNotContains() {
        checkFeildNull();
        return EscapeLikeHelper.like(JooqTypeHelper.toString(field), (Param) rightValue, EscapeLikeHelper.LikeType.NO_LIKE, MatchMode.ANYWHERE, dialect);
    }

    protected Field parseProjectionToField(Projection projection) {
        // Every projection goes through the injected visitor; if it was never set, this throws
        // NullPointerException.
        return projection.accept(visitor);
    }

    private void checkFeildNull() {
        // Guards every compare method: both stored sides must be non-null, or an EngineException
        // is thrown.
        if (this.field != null && this.rightValue != null) {
            return;
        } else {
            throw new EngineException("error in compareCondition's left and right value");
        }
    }


    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    public void setDialect(Dialect dialect) {
        this.dialect = dialect;
    }

    public void setEntry(Entity entry) {
        this.entry = entry;
    }

    @Override
    public Condition visit(FieldCondition condition) {
        return condition.accept((FieldConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(SubQueryCondition condition) {
        return condition.accept((SubQueryConditionVisitor<Condition>) this);
    }

    /**
     * @return 是否需要按去空格后的长度判断空字符串（oracle、postgresql）
     */
    private boolean isDBDifferentiateDifferentLengthEmptyString() {
        return DirectDialectUtils.equalsClass(dialect, DialectClass.ORACLE) || DirectDialectUtils.equalsClass(dialect, DialectClass.POSTGRESQL);
    }

    /**
     * 判断右值是否为空字符串，需要特殊处理
     */
    private boolean needHandleEmptyString(Field value) {
        // Only constant Params are inspected, so a projection right side is never treated as
        // empty. A Param holding "" returns true, while one holding " " returns false.
        if (value instanceof Param) {
            Object obj = ((Param) rightValue).getValue();
            return obj instanceof String && CompareUtils.isEqual((String) obj, "");
        }
        return false;
    }
}
