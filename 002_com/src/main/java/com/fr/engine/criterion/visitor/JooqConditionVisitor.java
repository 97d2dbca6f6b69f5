/*
 * Translates engine condition trees into jOOQ Condition objects. The injected
 * JooqProjectionVisitor turns projections into Fields, and a field is cast when the entity's
 * stored column type differs from the projection type. TranslatorUtils turns constants into Fields
 * according to the dialect. Compare conditions take two steps: visit(CompareCondition) stores the
 * left field and right value in instance fields, then calls back into one of the visitX compare
 * methods, which read them. The dialect selects special handling for empty strings, NOT IN and
 * LIKE.
 */
package com.fr.engine.criterion.visitor;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.MatchMode;
import com.solberix.api.criterion.condition.CompareVisitor;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.dialect.DialectClass;
import com.solberix.constant.Type;
import com.solberix.exception.EngineException;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.DirectDialectUtils;
import com.solberix.utils.StringEscapeUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.utils.TranslatorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jooq.Condition;
import org.jooq.DataType;
import org.jooq.Field;
import org.jooq.Param;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;

public class JooqConditionVisitor implements ConditionVisitor<Condition>,
        SingleConditionVisitor<Condition>, FieldConditionVisitor<Condition>,
        CompareVisitor<Condition> {
    private String tableAlias;
    private Dialect dialect;
    /**
     * Set by visit(CompareCondition) and read by the visitX compare methods; both keep their
     * values after the call returns.
     */
    private Field rightValue;
    private Field field;
    /**
     * Entity passed to TranslatorUtils to find the stored column type when deciding whether to
     * cast.
     */
    private Entity entry;
    /**
     * Converts projections into jOOQ fields; it must be set before any condition that reads a
     * projection is visited.
     */
    private JooqProjectionVisitor visitor;

    public void setVisitor(JooqProjectionVisitor visitor) {
        this.visitor = visitor;
    }

    @Override
    public Condition visit(CombinedCondition combinedCondition) {
        List<com.solberix.api.criterion.condition.Condition> childConditions = combinedCondition.getConditions();
        List<CombinedCondition> combinedList = new ArrayList<>();
        List<Condition> resultList = new ArrayList<>();
        // Null children are skipped and simple children are translated at once. Nested combined
        // conditions are deferred, so they appear after all simple conditions in the result list.
        for (com.solberix.api.criterion.condition.Condition child : childConditions) {
            if (child == null) {
                continue;
            }
            if (child instanceof CombinedCondition) {
                combinedList.add((CombinedCondition) child);
            } else {
                Condition childParsedCondition = child.accept(this);
                // A null translation, which visitEquals returns for an empty string on Phoenix, is
                // dropped so it never reaches jOOQ.
                if (childParsedCondition != null) {
                    resultList.add(childParsedCondition);
                }
            }
        }
        for (CombinedCondition ccd : combinedList) {
            resultList.add(ccd.accept(this));
        }
        // An empty OR list is replaced by the condition 1 = 1, built through the normal compare
        // path, so the group matches every row.
        if (combinedCondition.isAnd()) {
            return DSL.and(resultList);
        } else {
            if (resultList.isEmpty()) {
                return BaseRestrictions.eq(BaseProjections.constant(1, Type.Int), 1)
                        .accept((FieldConditionVisitor<Condition>) this);
            }
            return DSL.or(resultList);
        }
    }

    @Override
    public Condition visit(SingleCondition singleCondition) {
        // Casting this selects the single-condition overloads, so the concrete condition type
        // picks the matching visit method.
        return singleCondition.accept((SingleConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(NullCondition nullCondition) {
        Projection field = nullCondition.getProjection();
        return parseProjectionToField(field).isNull();
    }

    @Override
    public Condition visit(NotNullCondition notNullCondition) {
        Projection field = notNullCondition.getProjection();
        return parseProjectionToField(field).isNotNull();
    }

    @Override
    public Condition visit(InCondition in) {
        Projection field = in.getProjection();
        // Each value is converted separately with getConditionConstantField, typed after the
        // projection, rather than getConstantField as compare conditions use.
        Object[] values = in.getValues();
        Object[] vals = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            vals[i] = getConditionConstantField(field, values[i]);
        }
        return parseProjectionToField(field).in(vals);

    }

    /**
     * Condition-style constant conversion, used by IN and NOT IN; it is protected so subclasses
     * can change how list literals are produced.
     */
    protected Field getConditionConstantField(Projection field, Object value) {
        return TranslatorUtils.parseConditionConstantToFieldByDialect(dialect, value, field);
    }

    /**
     * Constant conversion for compare and between values, typed against the left projection.
     */
    protected Field getConstantField(Projection field, Object value) {
        return TranslatorUtils.parseConstantToFieldByDialect(dialect, value, field);
    }

    @Override
    public Condition visit(NotInCondition in) {
        Projection field = in.getProjection();
        Object[] values = in.getValues();
        // Oracle stores an empty string as NULL, and a NULL inside NOT IN makes the test unknown
        // for every row, so empty strings are removed first; for example, values {"a", ""} become
        // {"a"}.
        if (DirectDialectUtils.equalsClass(dialect, DialectClass.ORACLE)) {
            values = Arrays.stream(values).filter(value -> !CompareUtils.isEqual("", value)).toArray();
        }
        Object[] vals = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            vals[i] = getConditionConstantField(field, values[i]);
        }
        return parseProjectionToField(field).notIn(vals);
    }

    @Override
    public Condition visit(CompareCondition condition) {
        Projection leftProjection = condition.getProjection();
        Object value = condition.getValue();
        // Left field and right value must be stored before acceptCompare calls back into one of
        // the visitX methods below.
        field = parseProjectionToField(leftProjection);
        rightValue = getConstantField(leftProjection, value);
        return condition.acceptCompare(this);
    }

    @Override
    public Condition visit(CompareAvgCondition condition) {
        throw new EngineException("unsupported compare average condition for jooq");
    }

    @Override
    public Condition visit(BetweenCondition bwt) {
        Projection field = bwt.getProjection();
        Object maxValue = bwt.getMaxValue();
        Object minValue = bwt.getMinValue();

        // Min is passed as the lower bound and max as the upper bound, both converted against the
        // same projection.
        return parseProjectionToField(field).between(getConstantField(field, minValue), getConstantField(field, maxValue));
    }

    @Override
    public Condition visit(NotBetweenCondition notBwt) {
        Projection field = notBwt.getProjection();
        Object maxValue = notBwt.getMaxValue();
        Object minValue = notBwt.getMinValue();

        return parseProjectionToField(field).notBetween(getConstantField(field, minValue), getConstantField(field, maxValue));
    }

    @Override
    public Condition visit(TrueCondition trueCondition) {
        return DSL.trueCondition();
    }

    @Override
    public Condition visit(FalseCondition falseCondition) {
        return DSL.falseCondition();
    }

    @Override
    public Condition visit(TopBottomNCondition topBottomNCondition) {
        throw new EngineException("unsupported top/bottom condition for jooq");
    }

    @Override
    public Condition visitEquals() {
        checkFeildNull();
        // An empty-string right value depends on the dialect. Oracle and PostgreSQL test the
        // trimmed length for null or zero, so NULL and blank-padded values such as '  ' both
        // match. Phoenix returns null, so an enclosing combined condition drops the test. Other
        // dialects compare with a literal empty string.
        if (needHandleEmptyString(rightValue)) {
            if (isDBDifferentiateDifferentLengthEmptyString()) {
                return DSL.or(DSL.length(DSL.trim(field)).isNull(), DSL.length(DSL.trim(field)).eq(0));
            }
            if (DirectDialectUtils.equalsClass(dialect, DialectClass.PHOENIX)) {
                return null;
            }
            return field.eq("");
        }
        return field.eq(rightValue);
    }


    @Override
    public Condition visitNotEquals() {
        // Negates the equality result; Phoenix's null for an empty string stays null instead of
        // being negated.
        Condition condition = visitEquals();
        if (condition == null) {
            return null;
        }
        return condition.not();
    }

    @Override
    public Condition visitGreater() {
        // Ordering comparisons use the stored right value as is, with no empty-string handling.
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
        // The left side is converted to text on dialects that need it, and the right Param is
        // rewritten into a pattern. rightValue must be a Param here, or the cast fails.
        Field parsedField = parseField4LikeCondition(field, dialect);
        return parsedField.like(getLikeValue((Param)rightValue, MatchMode.START));
    }

    @Override
    public Condition visitEndWith() {
        checkFeildNull();
        Field parsedField = parseField4LikeCondition(field, dialect);
        return parsedField.like(getLikeValue((Param)rightValue, MatchMode.END));
    }

    @Override
    public Condition visitContains() {
        checkFeildNull();
        Field parsedField = parseField4LikeCondition(field, dialect);
        return parsedField.like(getLikeValue((Param)rightValue, MatchMode.ANYWHERE));
    }

    @Override
    public Condition visitNotBeginWith() {
        checkFeildNull();
        Field parsedField = parseField4LikeCondition(field, dialect);
        return parsedField.notLike(getLikeValue((Param)rightValue, MatchMode.START));
    }

    @Override
    public Condition visitNotEndWith() {
        checkFeildNull();
        Field parsedField = parseField4LikeCondition(field, dialect);
        return parsedField.notLike(getLikeValue((Param)rightValue, MatchMode.END));
    }

    @Override
    public Condition visitNotContains() {
        checkFeildNull();
        Field parsedField = parseField4LikeCondition(field, dialect);
        return parsedField.notLike(getLikeValue((Param)rightValue, MatchMode.ANYWHERE));
    }

    protected Field parseProjectionToField(Projection projection) {
        // Every condition kind shares this step: the projection is converted to a field, then cast
        // if needed.
        Field field = projection.accept(visitor);
        field = caseType(projection, field);
        return field;
    }


    private Field caseType(Projection projection, Field field) {
        // cast(fieldPro as typeClass)
        Type sqlType = TranslatorUtils.getSqlTypeClassFromProjection(projection, entry);
        // A cast to the projection's type class is added only when the entity's column type is
        // known, differs from the projection type, and the two are not both numeric. For example,
        // a String column used as a Date projection is cast.
        if (sqlType != null && !isSameType(projection, sqlType) && !allNumber(sqlType, projection.getType())) {
            field = field.cast(projection.getType().getTypeClass());
        }
        return field;
    }

    private boolean isSameType(Projection projection, Type sqlType) {
        return CompareUtils.isEqual(sqlType, projection.getType());
    }

    private boolean allNumber(Type sqlType, Type type) {
        return TranslatorUtils.isNumber(sqlType) && TranslatorUtils.isNumber(type);
    }

    private void checkFeildNull() {
        // Throws EngineException if no compare condition has yet set the left field and right
        // value.
        if (field == null || rightValue == null) {
            throw new EngineException("error in compareCondition's left and right value");
        }
    }

    private Field parseField4LikeCondition(Field field, Dialect dialect) {
        DataType type = field.getDataType();
        // Fields already typed as VARCHAR, CHAR, BINARY or VARBINARY are left alone. Other fields
        // are converted with to_char on Phoenix, cast to String on Presto and cast to VARCHAR on
        // Sybase, and stay unchanged on other dialects.
        if (type == SQLDataType.VARCHAR || type == SQLDataType.CHAR || type == SQLDataType.BINARY || type == SQLDataType.VARBINARY) {
            return field;
        }
        if (DirectDialectUtils.equalsClass(dialect, DialectClass.PHOENIX)) {
            return DSL.to_char(field);
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.PRESTO)) {
            return DSL.cast(field, String.class);
        } else if (DirectDialectUtils.equalsClass(dialect, DialectClass.SYBASE)) {
            return DSL.cast(field, SQLDataType.VARCHAR);
        }
        return field;
    }

    /**
     * 将参数值转义后按匹配方式拼装成like匹配串
     */
    private Param getLikeValue(Param param, MatchMode matchMode) {
        // The Param is changed in place after LIKE special characters are escaped. For example, ab
        // becomes ab% with START, %ab with END and %ab% with ANYWHERE.
        String value = String.valueOf(param.getValue());
        String escape = StringEscapeUtils.escapeLikeSpecialWord(value);
        if (matchMode.equals(MatchMode.ANYWHERE)) {
            param.setValue("%" + escape + "%");
        } else if (matchMode.equals(MatchMode.START)) {
            param.setValue(escape + "%");
        } else if (matchMode.equals(MatchMode.END)) {
            param.setValue("%" + escape);
        }
        return param;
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
    public Condition visit(FieldCondition fieldCondition) {
        return fieldCondition.accept((FieldConditionVisitor<Condition>) this);
    }

    private boolean isDBDifferentiateDifferentLengthEmptyString() {
        // These two dialects take the trimmed-length path for empty-string equality in
        // visitEquals.
        return DirectDialectUtils.equalsClass(dialect, DialectClass.ORACLE) ||
                DirectDialectUtils.equalsClass(dialect, DialectClass.POSTGRESQL);
    }

    private boolean needHandleEmptyString(Field value) {
        // True only for a Param whose value is exactly the empty string; a Param holding spaces,
        // null or a non-string value gives false.
        if (value instanceof Param) {
            Object obj = ((Param) rightValue).getValue();
            return obj instanceof String && CompareUtils.isEqual((String) obj, "");
        }
        return false;
    }
}
