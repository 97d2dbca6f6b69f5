/*
 * Translates the engine's projection trees into jOOQ Field expressions for one dialect, table
 * alias and table. Visits of wrapper projections (basic aggregates, disaggregate and date
 * functions) store the wrapped projection in the shared field member. They then dispatch back
 * through acceptAggregate or acceptDisaggregate to a visitX callback, which reads that member
 * through getField and wraps the result in the matching SQL function. Formula, case-when and
 * window projections translate their parts with this same visitor and hand them to dedicated
 * parsers or helpers. Plain columns are resolved against the table, which for multi-table entities
 * also supplies origin field names and owning table names.
 */
package com.fr.engine.translate.v2;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.MultipleEntity;
import com.solberix.api.criterion.entity.UnionEntity;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.dialect.DialectClass;
import com.solberix.config.platform.PlatformOptimizationManager;
import com.solberix.constant.Type;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;
import com.solberix.utils.CastUtils;
import com.solberix.utils.DirectDialectUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.criterion.visitor.ExtendJooqProjectionVisitor;
import com.fr.engine.criterion.visitor.IsFormulaProjectionVisitor;
import com.fr.engine.criterion.visitor.JooqCustomGroupParser;
import com.fr.engine.criterion.visitor.SpecialConstantValueVisitor;
import com.fr.engine.translate.v2.formula.NewJooqFormulaParser;
import com.fr.engine.translate.v2.helper.WindowHelper;
import com.fr.engine.utils.IllegalParameterChecker;
import com.fr.engine.utils.TranslatorUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jooq.DatePart;
import org.jooq.Field;
import org.jooq.impl.DSL;

import static com.solberix.utils.DirectDialectUtils.equalsClass;
import static com.fr.engine.utils.TranslatorUtils.getFieldWithDialect;
import static org.jooq.impl.DSL.*;

public class NewJooqFieldVisitor implements ExtendJooqProjectionVisitor {

    /**
     * Fixed target year for visitMonthDay; 2020 is a leap year, so a 29 February keeps its day
     * when moved into it.
     */
    private static final int YEAR_OF_MONTH_DAY = 2020;
    /**
     * Dialect that drives quoting and typing in getFieldWithDialect and the SQL Server and
     * Informix/GBase special cases.
     */
    private Dialect dialect;
    /**
     * Alias used for columns when the table is not a MultipleEntity; it can be replaced later
     * through setTableAlias.
     */
    private String tableAlias;
    /**
     * Inner projection of the wrapper being visited; the visitX callbacks read it via getField,
     * and nested visits overwrite it, so each wrapper visit sets it right before dispatching.
     */
    private Projection field;
    /**
     * Source of column types for non-field projections and, for MultipleEntity tables, of origin
     * field names and owning tables.
     */
    private Table table;
    /**
     * Used only to translate the filter condition of a conditional basic aggregate.
     */
    private NewJooqConditionVisitor conditionVisitor;


    public NewJooqFieldVisitor(String tableAlias, Dialect dialect, Table table, NewJooqConditionVisitor conditionVisitor) {
        this.tableAlias = tableAlias;
        this.dialect = dialect;
        this.table = table;
        this.conditionVisitor = conditionVisitor;
    }

    /**
     * Leaves conditionVisitor null.
     */
    public NewJooqFieldVisitor(String tableAlias, Dialect dialect, Table table) {
        this.tableAlias = tableAlias;
        this.dialect = dialect;
        this.table = table;
    }

    /**
     * Seeds the inner projection so that a visitX callback can be invoked directly without going
     * through a wrapper visit.
     */
    public void setField(DisaggregateProjection field) {
        this.field = field;
    }


    @Override
    public Field visit(AggregateBasicFunctionProjection projection) {
        // Must be set before getField or acceptAggregate, since both read the shared member.
        field = projection.getProjection();
        Condition condition = projection.getCondition();
        // A conditional aggregate is built as agg(CASE WHEN cond THEN col ELSE NULL END), so rows
        // failing the condition add NULL, which SQL aggregates skip; e.g. a SUM of amount filtered
        // on region sums only matching rows.
        if (condition != null) {
            org.jooq.Condition jooqCondition = condition.accept(conditionVisitor);
            Field jooqField = getField();
            if (IllegalParameterChecker.checkIllegalParameter(jooqField)) {
                return val((Object) null);
            }
            Field iFJooqField = when(jooqCondition, jooqField)
                    .otherwise(val((Object) null));
            // Here the SQL Server integer cast is applied before any function, not only SUM and
            // AVG, and getAggField replaces the visitX callbacks.
            return getAggField(castSumFieldWithDialect(iFJooqField, dialect), projection);
        }
        // Without a condition, control returns to one of the visitX methods below through the
        // projection's own dispatch.
        return projection.acceptAggregate(this);
    }


    @Override
    public Field visit(AggregateFormulaProjection projection) {
        // Each named parameter is translated with this visitor, then the formula parser
        // substitutes the resulting fields by name.
        Map<String, Field> fieldMap = new HashMap<>();
        for (Map.Entry<String, AggregateProjection> entry : projection.getParas().entrySet()) {
            fieldMap.put(entry.getKey(), entry.getValue().accept(this));
        }
        return new NewJooqFormulaParser(projection.getFormula(), fieldMap).parse();
    }

    @Override
    public Field visit(DisaggregateBasicFunctionProjection projection) {
        field = projection.getProjection();
        // A constant that is NULL, or that SpecialConstantValueVisitor flags for its type,
        // short-circuits to a NULL literal typed as Date instead of a function call.
        if (field instanceof ConstantProjection &&
                (NullUtils.isNull(((ConstantProjection) field).getValue()) ||
                field.getType().accept(new SpecialConstantValueVisitor((ConstantProjection) field)))) {
            return val((Date) null);
        }
        // Dispatches to a date visitX callback, which reads the field just stored.
        return projection.acceptDisaggregate(this);
    }

    @Override
    public Field visit(DateFunctionProjection projection) {
        // Same constant short-circuit as for disaggregate basic functions.
        field = projection.getProjection();
        if (field instanceof ConstantProjection &&
                (NullUtils.isNull(((ConstantProjection) field).getValue()) ||
                field.getType().accept(new SpecialConstantValueVisitor((ConstantProjection) field)))) {
            return val((Date) null);
        }
        return projection.acceptDisaggregate(this);
    }

    @Override
    public Field visit(DisaggregateFormulaProjection projection) {
        Map<String, Field> paraMap = new HashMap<>();
        for (Map.Entry<String, DisaggregateProjection> entry : projection.getParas().entrySet()) {
            paraMap.put(entry.getKey(), entry.getValue().accept(this));
        }
        return new NewJooqFormulaParser(projection.getFormula(), paraMap).parse();
    }

    /**
     * 对于组表的处理：
     * 1. 先用 table 取到 originFieldName
     * 2. 再用 getFieldAlias + getSqlTypeClassFromProjection 取字段
     * 3. 再用 getTableAlias 兼容组表字段取 table Name 的问题
     * @param projection
     * @return
     */
    @Override
    public Field visit(FieldProjection projection) {
        try {
            if (projection.getFieldName() == null) {
                // Without a field name the projection's own declared type is used; otherwise the
                // type is looked up from the table.
                return getFieldWithDialect(getFieldAlias(projection), projection.getType().getTypeClass(), dialect, getTableAlias(projection));
            } else {
                return getFieldWithDialect(getFieldAlias(projection), TranslatorUtils.getSqlTypeClassFromProjection(projection, table).getTypeClass(), dialect, getTableAlias(projection));
            }
        } catch (Exception e) {
            // Logs the failing projection and rethrows the same exception unchanged.
            FineLoggerFactory.getLogger().error(projection.toString() + " miss");
            throw e;
        }
    }

    private DisaggregateProjection getFieldAlias(FieldProjection projection) {
        // For multi-table entities the projection's name is mapped to the origin column name,
        // keeping the declared type, so the SQL refers to the underlying column.
        if (table instanceof MultipleEntity) {
            return BaseProjections.field(((MultipleEntity)table).getOriginFieldName(projection.accept(new ProjectionFieldNameVisitor())), projection.getType());
        }
        return projection;
    }


    @Override
    public Field visit(ConstantProjection projection) {
        // The constant becomes a jOOQ bind value, not inline SQL text.
        return val(projection.getValue());
    }

    @Override
    public Field visitSum() {
        Field field = getField();
        // When the checker flags the field, a NULL literal is returned instead of an aggregate;
        // the other callbacks follow the same pattern.
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return val((Object) null);
        }
        field = castSumFieldWithDialect(field, dialect);
        return sum(field);
    }

    @Override
    public Field visitMax() {
        Field field = getField();
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return val((Object) null);
        }
        return max(field);
    }

    @Override
    public Field visitMin() {
        Field field = getField();
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return val((Object) null);
        }
        return min(field);
    }

    @Override
    public Field visitCount() {
        Field field = getField();
        // Informix 和 GBase 8s 使用 count(*)
        if (DirectDialectUtils.equalsClass(dialect, DialectClass.INFORMIX) || DirectDialectUtils.equalsClass(dialect, DialectClass.GBASE8S)) {
            return count();
        }
        return count(field);
    }

    @Override
    public Field visitDistinctCount() {
        Field field = getField();
        return countDistinct(field);
    }

    @Override
    public Field visitStandardDeviation() {
        Field field = getField();
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return val((Object) null);
        }
        // Population standard deviation: for values 2 and 4 the mean is 3, the variance 1 and the
        // result 1.
        return stddevPop(field);
    }


    @Override
    public Field visitMedian() {
        Field field = getField();
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return val((Object) null);
        }
        return median(field);
    }

    @Override
    public Field visitSumSquare() {
        Field field = getField();
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return val((Object) null);
        }
        // Sum of squares: values 1, 2 and 3 give 1 + 4 + 9 = 14.
        return sum(DSL.power(field, Integer.valueOf(2)));
    }

    @Override
    public Field visitVariance() {
        Field field = getField();
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return val((Object) null);
        }
        // Population variance, dividing by n rather than n - 1.
        return varPop(field);
    }

    @Override
    public Field visitAvg() {
        Field field = getField();
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return val((Object) null);
        }
        // On SQL Server, AVG over an int column returns an int, so without the cast the average of
        // 1 and 2 would come out as 1 instead of 1.5.
        field = castSumFieldWithDialect(field, dialect);
        return avg(field);
    }



    @Override
    public Field visitStringAppend() {
        throw new UnsupportedEngineException("unsupported projection in JooqFieldVisitor: DisaggregateFormulaProjection");
    }

    @Override
    public Field visitPercentile(double percentile) {
        Field field = getField();
        // SQL's percentile_cont takes a fraction, so 0.5 yields the interpolated median of the
        // ordered group.
        Field percentileField = DSL.val(percentile);
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return val((Object) null);
        }
        return DSL.percentileCont(percentileField).withinGroupOrderBy(field);
    }


    @Override
    public Field visitApproximateDistinctCount() {
        Field field = getField();
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return val((Object) null);
        }
        return DSL.approximateDistinctCount(field);
    }

    private Field getField() {
        // Formula projections translate themselves recursively through this visitor before any
        // type lookup.
        if (field.accept(new IsFormulaProjectionVisitor())) {
            return field.accept(this);
        }
        Type type;
        String tableAlias;
        // Constants carry their own type and no table alias; plain fields go through
        // visit(FieldProjection); any other projection has its type looked up in the table by
        // field name.
        if (field instanceof ConstantProjection) {
            type = field.getType();
            tableAlias = null;
        } else if (field instanceof FieldProjection) {
            return field.accept(this);
        } else {
            type = table.getField(field.accept(new ProjectionFieldNameVisitor())).getType();
            tableAlias = getTableAlias(field);
        }
        return getFieldWithDialect(field, type.getTypeClass(), dialect, tableAlias);
    }

    /**
     * SQL Server 系列方言下，Integer 类型的字段转为 double
     */
    private Field castSumFieldWithDialect(Field field, Dialect dialect) {
        // Only a field whose Java type is exactly Integer is cast, so Long or decimal columns are
        // left unchanged.
        if (field.getType() == Integer.class && (equalsClass(dialect, DialectClass.SQLSERVER)
                || equalsClass(dialect, DialectClass.SQLSERVER2000)
                || equalsClass(dialect, DialectClass.SQLSERVER2005)
                || equalsClass(dialect, DialectClass.SQLSERVER2008))) {
            return field.cast(double.class);
        }
        return field;
    }

    @Override
    public Field visitYear() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        return year(dateField);
    }

    @Override
    public Field visitYearOfDate() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        return trunc(dateField, DatePart.YEAR);
    }

    @Override
    public Field visitMonth() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        return month(dateField);
    }

    @Override
    public Field visitDate() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        return trunc(dateField, DatePart.DAY);
    }

    @Override
    public Field visitDay() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        return day(dateField);
    }

    @Override
    public Field visitMinute() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        return minute(dateField);
    }

    @Override
    public Field visitHour() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        return hour(dateField);
    }

    @Override
    public Field visitSecond() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        return second(dateField);
    }

    @Override
    public Field visitSeason() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        return season(dateField);
    }

    @Override
    public Field visitWeek() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        // Uses the DSL's ISO day-of-week function on the resolved date.
        return isoDayOfWeek(dateField);
    }

    @Override
    public Field visitWeekCount() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        // The first day of week is read from the platform setting on each call, so a changed
        // setting affects later translations.
        return weekCountConsideringWithFirstDay(dateField, TranslatorUtils.weekToWeekConstant(PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek()));
    }

    @Override
    public Field visitYearMonth() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        return trunc(dateField, DatePart.MONTH);
    }

    @Override
    public Field visitDateHour() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        return trunc(dateField, DatePart.HOUR);
    }

    @Override
    public Field visitDateHourMinute() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        return trunc(dateField, DatePart.MINUTE);
    }

    @Override
    public Field visitDateHourMinuteSecond() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        return trunc(dateField, DatePart.SECOND);
    }

    @Override
    public Field visitTimeStamp() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        return timestamp(dateField);
    }

    @Override
    public Field visitYearSeason() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        return trunc(dateField, DatePart.QUARTER);
    }

    @Override
    public Field visitYearWeekCount() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        return truncWeekCountConsideringWithFirstDay(dateField, TranslatorUtils.weekToWeekConstant(PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek()));
    }


    @Override
    public Field visitYearDay() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        return yearDay(dateField);
    }

    @Override
    public Field visitMonthDay() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return val((Object) null);
        }
        // Adds (2020 - year) years to move every date into the same year, then truncates to the
        // day; e.g. 2017-03-15 10:30 becomes 2020-03-15, so equal month and day group together
        // regardless of year.
        Field oneYearDate = dateAdd(dateField, val(YEAR_OF_MONTH_DAY).minus(DSL.year(dateField)), DatePart.YEAR);
        return trunc(oneYearDate, DatePart.DAY);
    }

    /**
     * Date callbacks resolve their input exactly like aggregates, through the shared field member.
     */
    private Field getDateField() {
        return getField();
    }

    /**
     * Only the alias and dialect can be changed after construction; table and conditionVisitor
     * stay fixed.
     */
    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    public void setDialect(Dialect dialect) {
        this.dialect = dialect;
    }

    @Override
    public Field visit(CaseWhenProjection projection) {
        // The inner projection is translated first, then the parser builds the case-when
        // expression over it for the current dialect.
        return new JooqCustomGroupParser(projection.getProjection().accept(this), projection.getCaseWhen(), dialect).parse();
    }

    private String getTableAlias(Projection projection) {
        // A union that is also a MultipleEntity uses its own table name; other multi-table
        // entities use the name of the table owning this field; otherwise the configured alias
        // applies.
        if (table instanceof MultipleEntity) {
            if (table instanceof UnionEntity) {
                return table.getTableName();
            }
            return ((MultipleEntity)table).getTableByFieldName(projection.accept(new ProjectionFieldNameVisitor())).getTableName();
        }
        return tableAlias;
    }

    @Override
    public Field visit(WindowProjection windowProjection) {
        // Passes this visitor along so the window's inner projections use the same dialect, table
        // and aliases.
        return WindowHelper.parseWindowProjection(windowProjection, this);
    }

    /**
     * Mirrors the visitX callbacks for conditional aggregates, but without the illegal-parameter
     * check or the Informix count(*) case; returns null when no case matches.
     */
    private Field getAggField(Field field, AggregateBasicFunctionProjection projection) {
    BasicAggregateFunction function = projection.getFunction();
    switch (function) {
        case SUM:
            return sum(field);
        case MAX:
            return max(field);
        case AVG:
            return avg(field);
        case MIN:
            return min(field);
        case COUNT:
            return count(field);
        case DISTINCT_COUNT:
            return countDistinct(field);
        case STANDARD_DEVIATION:
            return stddevPop(field);
        case MEDIAN:
            return median(field);
        case SUM_SQUARE:
            return sum(DSL.power(field, Integer.valueOf(2)));
        case VARIANCE:
            return varPop(field);
        case APPEND:
            throw new UnsupportedEngineException("unsupported projection in JooqFieldVisitor: DisaggregateFormulaProjection");
        case PERCENTILE:
            // The percentile comes from the projection's parameter map under the key percentile;
            // e.g. 0.9 gives percentile_cont(0.9) within group order by the field.
            double percentile = CastUtils.toDouble(projection.getParaMap().get("percentile"));
            return DSL.percentileCont(DSL.val(percentile)).withinGroupOrderBy(field);
        case APPROXIMATE_DISTINCT_COUNT:
            return DSL.approximateDistinctCount(field);
    }
    return null;
}

}
