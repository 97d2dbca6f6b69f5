/*
 * Translates projection trees into jOOQ Field expressions. The basic-function visits store their
 * inner projection in the shared field member and then dispatch back into the matching no-argument
 * visitXxx method, which reads that member through getField. getField either recurses into formula
 * projections with this same visitor or resolves a table column through TranslatorUtils, using the
 * dialect, table alias and entity. Most function methods return a NULL literal when
 * IllegalParameterChecker flags the operand. Formula projections have their parameters translated
 * first and then substituted by JooqFormulaParser, and case-when projections are wrapped by
 * JooqCustomGroupParser.
 */
package com.fr.engine.criterion.visitor;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.dialect.DialectClass;
import com.solberix.config.platform.PlatformOptimizationManager;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.DirectDialectUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.translate.formula.JooqFormulaParser;
import com.fr.engine.utils.IllegalParameterChecker;
import com.fr.engine.utils.TranslatorUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jooq.DatePart;
import org.jooq.Field;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;

public class JooqFieldVisitor implements JooqProjectionVisitor {
    /**
     * Common target year into which visitMonthDay moves every date.
     */
    private static final int YEAR_OF_MONTH_DAY = 2020;
    private Dialect dialect;
    private String tableAlias;
    /**
     * Operand for the next no-argument visitXxx call; it is set by setField or by the
     * basic-function visits.
     */
    private DisaggregateProjection field;
    /**
     * Entity used to look up the SQL type of column projections.
     */
    private Entity entry;

    public JooqFieldVisitor(String tableAlias, Dialect dialect, Entity entity) {
        this.tableAlias = tableAlias;
        this.dialect = dialect;
        this.entry = entity;
    }

    /**
     * Lets callers set the operand and then call a visitXxx method directly, without going through
     * a basic-function visit.
     */
    public void setField(DisaggregateProjection field) {
        this.field = field;
    }

    @Override
    public Field visit(AggregateBasicFunctionProjection projection) {
        // The operand must be stored before dispatching because the visitXxx callbacks take no
        // argument.
        field = projection.getProjection();
        return projection.acceptAggregate(this);
    }

    @Override
    public Field visit(AggregateFormulaProjection projection) {
        Map<String, Field> paraMap = new HashMap<String, Field>();
        // Each parameter is translated by this same visitor, so nested functions and formulas
        // recurse; the loop variable entry shadows the entry field.
        for (Map.Entry<String, AggregateProjection> entry : projection.getParas().entrySet()) {
            paraMap.put(entry.getKey(), entry.getValue().accept(this));
        }

        // The parser substitutes the translated fields into the formula by parameter name.
        return new JooqFormulaParser(projection.getFormula(), paraMap).parse();
    }

    @Override
    public Field visit(DisaggregateBasicFunctionProjection projection) {
        field = projection.getProjection();
        // A constant operand that is null, or that SpecialConstantValueVisitor flags (any boolean,
        // an empty string), turns the whole function into a NULL date literal without dispatching
        // to visitXxx.
        if (field instanceof ConstantProjection
                && (NullUtils.isNull(((ConstantProjection) field).getValue())
                || field.getType().accept(new SpecialConstantValueVisitor((ConstantProjection) field)))) {
            return DSL.val((Date) null);
        }
        return projection.acceptDisaggregate(this);
    }

    @Override
    public Field visit(DisaggregateFormulaProjection projection) {
        Map<String, Field> paraMap = new HashMap<String, Field>();
        for (Map.Entry<String, DisaggregateProjection> entry : projection.getParas().entrySet()) {
            paraMap.put(entry.getKey(), entry.getValue().accept(this));
        }

        return new JooqFormulaParser(projection.getFormula(), paraMap).parse();
    }

    @Override
    public Field visit(FieldProjection projection) {
        // The type class derived from the projection and the entity decides how the column is
        // rendered for the dialect.
        return TranslatorUtils.getFieldWithDialect(projection, TranslatorUtils.getSqlTypeClassFromProjection(projection, entry).getTypeClass(), dialect, tableAlias);
    }

    @Override
    public Field visit(ConstantProjection projection) {
        // The constant is inlined as a bind value.
        return DSL.val(projection.getValue());
    }

    @Override
    public Field visitSum() {
        Field field = getField();
        // A flagged operand yields a NULL literal instead of SUM; the other guarded functions
        // below follow the same rule.
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return DSL.val((Object)null);
        }
        return DSL.sum(field);
    }

    @Override
    public Field visitMax() {
        Field field = getField();
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return DSL.val((Object)null);
        }
        return DSL.max(field);
    }

    @Override
    public Field visitMin() {
        Field field = getField();
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return DSL.val((Object)null);
        }
        return DSL.min(field);
    }

    @Override
    public Field visitCount() {
        Field field = getField();
        // Informix and GBase 8s count all rows instead of the field
        if (DirectDialectUtils.equalsClass(dialect, DialectClass.INFORMIX)
                || DirectDialectUtils.equalsClass(dialect, DialectClass.GBASE8S)) {
            return DSL.count();
        }
        return DSL.count(field);
    }

    @Override
    public Field visitDistinctCount() {
        // Count and distinct count run without the illegal-parameter check.
        Field field = getField();
        return DSL.countDistinct(field);
    }

    @Override
    public Field visitStandardDeviation() {
        Field field = getField();
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return DSL.val((Object)null);
        }
        // Population standard deviation, not the sample one.
        return DSL.stddevPop(field);
    }

    @Override
    public Field visitMedian() {
        Field field = getField();
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return DSL.val((Object)null);
        }
        return DSL.median(field);
    }

    @Override
    public Field visitSumSquare() {
        Field field = getField();
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return DSL.val((Object)null);
        }
        // Sum of squares: the values 1, 2 and 3 give 1 + 4 + 9 = 14.
        return DSL.sum(DSL.power(field, 2));
    }

    @Override
    public Field visitVariance() {
        Field field = getField();
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return DSL.val((Object)null);
        }
        // Population variance, matching the standard deviation above.
        return DSL.varPop(field);
    }

    @Override
    public Field visitAvg() {
        Field field = getField();
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return DSL.val((Object)null);
        }
        return DSL.avg(field);
    }

    @Override
    public Field visitStringAppend() {
        // String append is never supported by this visitor and always throws.
        throw new UnsupportedEngineException("unsupported projection in JooqFieldVisitor: DisaggregateFormulaProjection");
    }

    @Override
    public Field visitPercentile(double percentile) {
        Field field = getField();
        Field percentileField = DSL.val(percentile);
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return DSL.val((Object) null);
        }
        // Renders PERCENTILE_CONT(p) WITHIN GROUP (ORDER BY field); p = 0.5 gives an interpolated
        // median.
        return DSL.percentileCont(percentileField).withinGroupOrderBy(field);
    }

    @Override
    public Field visitApproximateDistinctCount() {
        Field field = getField();
        if (IllegalParameterChecker.checkIllegalParameter(field)) {
            return DSL.val((Object)null);
        }
        return DSL.approximateDistinctCount(field);
    }

    private Field getField() {
        // Formula projections are translated recursively through this visitor; anything else is
        // resolved as a column of the table alias.
        if (field.accept(new IsFormulaProjectionVisitor())) {
            return field.accept(this);
        }
        return TranslatorUtils.getFieldWithDialect(field, TranslatorUtils.getSqlTypeClassFromProjection(field, entry).getTypeClass(), dialect, tableAlias);
    }

    @Override
    public Field visitYear() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object)null);
        }
        return DSL.year(dateField);
    }

    @Override
    public Field visitYearOfDate() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object)null);
        }
        // Truncates to January 1 and keeps a date value, while visitYear returns only the year
        // number.
        return DSL.trunc(dateField, DatePart.YEAR);
    }

    @Override
    public Field visitMonth() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object)null);
        }
        return DSL.month(dateField);
    }

    @Override
    public Field visitDate() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object) null);
        }
        return DSL.date(dateField);
    }

    @Override
    public Field visitDay() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object)null);
        }
        return DSL.day(dateField);
    }

    @Override
    public Field visitMinute() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object)null);
        }
        return DSL.minute(dateField);
    }

    @Override
    public Field visitHour() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object)null);
        }
        return DSL.hour(dateField);
    }

    @Override
    public Field visitSecond() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object)null);
        }
        return DSL.second(dateField);
    }

    @Override
    public Field visitSeason() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object)null);
        }
        return DSL.season(dateField);
    }

    @Override
    public Field visitWeek() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object)null);
        }
        // ISO day of week, so Monday is 1 and Sunday is 7.
        return DSL.isoDayOfWeek(dateField);
    }

    @Override
    public Field visitWeekCount() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object)null);
        }

        // The week number follows the platform's configured first day of week, which is read on
        // every call.
        return DSL.weekCountConsideringWithFirstDay(dateField, TranslatorUtils.weekToWeekConstant(PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek()));
    }

    @Override
    public Field visitYearMonth() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object)null);
        }
        // Truncates to the first day of the month.
        return DSL.trunc(dateField, DatePart.MONTH);
    }

    @Override
    public Field visitDateHour() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object)null);
        }
        // The value is cast to TIMESTAMP before truncation so that an hour part exists to keep;
        // the next two methods do the same for minutes and seconds.
        return DSL.trunc(DSL.cast(dateField, SQLDataType.TIMESTAMP), DatePart.HOUR);
    }

    @Override
    public Field visitDateHourMinute() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object)null);
        }
        return DSL.trunc(DSL.cast(dateField, SQLDataType.TIMESTAMP), DatePart.MINUTE);
    }

    @Override
    public Field visitDateHourMinuteSecond() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object)null);
        }
        return DSL.trunc(DSL.cast(dateField, SQLDataType.TIMESTAMP), DatePart.SECOND);
    }

    @Override
    public Field visitTimeStamp() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object) null);
        }
        return DSL.timestamp(dateField);
    }

    @Override
    public Field visitYearSeason() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object)null);
        }
        // Truncates to the first day of the quarter.
        return DSL.trunc(dateField, DatePart.QUARTER);
    }

    @Override
    public Field visitYearWeekCount() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object)null);
        }
        // Truncates to the start of the week under the configured first day of week.
        return DSL.truncWeekCountConsideringWithFirstDay(dateField, TranslatorUtils.weekToWeekConstant(PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek()));
    }

    @Override
    public Field visitYearDay() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object)null);
        }
        return DSL.yearDay(dateField);
    }

    @Override
    public Field visitMonthDay() {
        Field dateField = getDateField();
        if (IllegalParameterChecker.checkIllegalParameter(dateField)) {
            return DSL.val((Object)null);
        }
        // move every date into the same year so only month and day remain
        Field oneYearDate = DSL.dateAdd(dateField, DSL.val(YEAR_OF_MONTH_DAY).minus(DSL.year(dateField)), DatePart.YEAR);
        // Example: 2017-03-05 gets 2020 - 2017 = 3 years added and becomes 2020-03-05. Because
        // 2020 is a leap year, February 29 maps onto itself.
        return DSL.trunc(oneYearDate, DatePart.DAY);
    }

    /**
     * Date functions resolve their operand exactly as the aggregates do.
     */
    private Field getDateField() {
        return getField();
    }

    /**
     * This setter and the next two let one visitor be reused for another table alias, dialect or
     * entity.
     */
    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    public void setDialect(Dialect dialect) {
        this.dialect = dialect;
    }

    public void setEntry(Entity entry) {
        this.entry = entry;
    }

    @Override
    public Field visit(CaseWhenProjection projection) {
        // The inner projection is translated first and then wrapped in the CASE built from the
        // case-when definition, using this visitor's dialect.
        return new JooqCustomGroupParser(projection.getProjection().accept(this), projection.getCaseWhen(), dialect).parse();
    }
}
