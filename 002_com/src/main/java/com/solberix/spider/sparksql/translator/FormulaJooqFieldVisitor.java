/*
 * Turns criteria projections into jOOQ Field objects for Spark SQL, with support for formula
 * columns. Plain fields, constants, case-when and a few date parts go to a wrapped
 * JooqFieldVisitor. Formula projections are rendered to SQL text by FormulaProjectionParseVisitor
 * and wrapped with DSL.field. Basic function projections work in two steps: visit stores the inner
 * projection and the groupBy flag, then acceptAggregate or acceptDisaggregate calls back one of
 * the visitX methods, which read that stored state. Those callbacks therefore need one of the two
 * basic-function visits to run first on the same instance.
 */
package com.solberix.spider.sparksql.translator;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.sparksql.translator.formula.SpecialProcess;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.criterion.visitor.JooqFieldVisitor;
import com.fr.engine.criterion.visitor.JooqProjectionVisitor;

import java.util.List;

import org.jooq.Field;
import org.jooq.impl.DSL;

/**
 * @Description 支持公式列
 */
public class FormulaJooqFieldVisitor implements JooqProjectionVisitor {

    /**
     * Group-by entries of the criteria; a null or empty list means date-part functions are never
     * wrapped in first(...).
     */
    private final List<Group> groups;

    private final JooqFieldVisitor delegate;

    /**
     * Inner projection of the latest basic-function visit, null until one runs and overwritten on
     * each; the aggregate and date-part callbacks read it.
     */
    protected DisaggregateProjection disaggregateProjection;

    /**
     * Passed to the formula visitor for formula projections and date-part functions, but not for
     * aggregate arguments, which getAggSql renders with none.
     */
    private final SpecialProcess[] specialProcesses;

    /**
     * Kept apart from the delegate so new formula visitors can be built; the setters below update
     * only the delegate, not these two fields.
     */
    private final String tableAlias;
    private final Dialect dialect;

    /**
     * 是否与group by 混合
     */
    private boolean groupBy;

    public FormulaJooqFieldVisitor(String tableAlias, Dialect dialect, Entity entity, List<Group> groups, SpecialProcess... specialProcesses) {
        delegate = new JooqFieldVisitor(tableAlias, dialect, entity);
        this.groups = groups;
        this.specialProcesses = specialProcesses;
        this.tableAlias = tableAlias;
        this.dialect = dialect;
    }

    @Override
    public Field visit(AggregateBasicFunctionProjection projection) {
        // setField lets the delegate's own date-part methods, used by visitYear and similar, work
        // on the same inner field; groupBy compares the whole function projection with each
        // group's projection.
        disaggregateProjection = projection.getProjection();
        delegate.setField(disaggregateProjection);
        groupBy = isGroups(projection);
        // Calls back into this visitor's visitSum, visitMax and the like.
        return projection.acceptAggregate(this);
    }

    @Override
    public Field visit(AggregateFormulaProjection projection) {
        // The formula text is used as raw SQL with no type class attached.
        return DSL.field(projection.accept(getFormulaVisitor(specialProcesses)));
    }

    protected FormulaProjectionParseVisitor getFormulaVisitor(SpecialProcess... specialProcesses) {
        return new FormulaProjectionParseVisitor(tableAlias, dialect, specialProcesses);
    }

    @Override
    public Field visit(DisaggregateBasicFunctionProjection projection) {
        disaggregateProjection = projection.getProjection();
        delegate.setField(disaggregateProjection);
        groupBy = isGroups(projection);
        return projection.acceptDisaggregate(this);
    }


    @Override
    public Field visit(DisaggregateFormulaProjection projection) {
        return DSL.field(projection.accept(getFormulaVisitor(specialProcesses)));
    }

    @Override
    public Field visit(FieldProjection projection) {
        return delegate.visit(projection);
    }

    @Override
    public Field visit(ConstantProjection projection) {
        return delegate.visit(projection);
    }

    @Override
    public Field visitSum() {
        String accept = getAggSql();
        return DSL.sum(DSL.field(accept, disaggregateProjection.getType().getTypeClass()));
    }

    /**
     * Renders the stored inner projection to SQL text with a fresh formula visitor and no special
     * processes; each aggregate callback below uses it and types the text by the inner
     * projection's type class.
     */
    private String getAggSql() {
        return disaggregateProjection.accept(getFormulaVisitor());
    }

    @Override
    public Field visitMax() {
        String accept = getAggSql();
        return DSL.max(DSL.field(accept, disaggregateProjection.getType().getTypeClass()));
    }

    @Override
    public Field visitMin() {
        String accept = getAggSql();
        return DSL.min(DSL.field(accept, disaggregateProjection.getType().getTypeClass()));
    }

    @Override
    public Field visitCount() {
        String accept = getAggSql();
        return DSL.count(DSL.field(accept, disaggregateProjection.getType().getTypeClass()));
    }

    @Override
    public Field visitDistinctCount() {
        String accept = getAggSql();
        return DSL.countDistinct(DSL.field(accept, disaggregateProjection.getType().getTypeClass()));
    }

    @Override
    public Field visitStandardDeviation() {
        String accept = getAggSql();
        return DSL.stddevPop(DSL.field(accept, disaggregateProjection.getType().getTypeClass()));
    }

    @Override
    public Field visitMedian() {
        String accept = getAggSql();
        // median maps to percentile in SparkFunctionNameMap, so inner t.x becomes
        // percentile(t.x,0.5), the 50th percentile.
        String median = SparkFunctionNameMap.getInstance().getSparkFunction("median") + "(" + accept + ",0.5)";
        return DSL.field(median, disaggregateProjection.getType().getTypeClass());
    }

    @Override
    public Field visitSumSquare() {
        String accept = getAggSql();
        // Sum of squares, rendered as sum(power(x, 2)) over the inner field.
        return DSL.sum(DSL.power(DSL.field(accept, disaggregateProjection.getType().getTypeClass()), 2));
    }

    @Override
    public Field visitVariance() {
        String accept = getAggSql();
        return DSL.varPop(DSL.field(accept, disaggregateProjection.getType().getTypeClass()));
    }

    @Override
    public Field visitAvg() {
        String accept = getAggSql();
        return DSL.avg(DSL.field(accept, disaggregateProjection.getType().getTypeClass()));
    }

    @Override
    public Field visitStringAppend() {
        String accept = getAggSql();
        // Joins the distinct values gathered by collect_set with '/'; the result has no type class
        // attached.
        return DSL.field("concat_ws('/', collect_set(" + accept + "))");
    }

    @Override
    public Field visitPercentile(double percentile) {
        // Percentile and approximate distinct count cannot be rendered by this visitor and throw
        // on every call.
        throw new UnsupportedOperationException();
    }

    @Override
    public Field visitApproximateDistinctCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Field visitYear() {
        // Year, month, timestamp and year-day go to the delegate, which relies on the field given
        // to it by setField in the basic-function visits.
        return delegate.visitYear();
    }

    @Override
    public Field visitYearOfDate() {
        String groupFormula = getDisFunctionName(SparkDisFunction.YEAR_OF_DATE);
        return DSL.field(groupFormula);
    }


    @Override
    public Field visitMonth() {
        return delegate.visitMonth();
    }

    @Override
    public Field visitDate() {
        // DATE has its own creator, so inner t.d becomes to_date(t.d, 'yyyy-MM-dd').
        String groupFormula = getDisFunctionName(SparkDisFunction.DATE);
        return DSL.field(groupFormula);
    }

    @Override
    public Field visitDay() {
        String groupFormula = getDisFunctionName(SparkDisFunction.DAY);
        return DSL.field(groupFormula);
    }

    @Override
    public Field visitMinute() {
        String groupFormula = getDisFunctionName(SparkDisFunction.MINUTE);
        return DSL.field(groupFormula);
    }

    @Override
    public Field visitHour() {
        String groupFormula = getDisFunctionName(SparkDisFunction.HOUR);
        return DSL.field(groupFormula);
    }

    @Override
    public Field visitSecond() {
        String groupFormula = getDisFunctionName(SparkDisFunction.SECOND);
        return DSL.field(groupFormula);
    }

    @Override
    public Field visitSeason() {
        // Season maps to the quarter function, and week below maps to day-of-week.
        String groupFormula = getDisFunctionName(SparkDisFunction.QUARTER);
        return DSL.field(groupFormula);
    }

    @Override
    public Field visitWeek() {
        String groupFormula = getDisFunctionName(SparkDisFunction.DAY_OF_WEEK);
        return DSL.field(groupFormula);
    }

    @Override
    public Field visitWeekCount() {
        String groupFormula = getDisFunctionName(SparkDisFunction.WEEK_COUNT);
        return DSL.field(groupFormula);
    }

    @Override
    public Field visitYearMonth() {
        String groupFormula = getDisFunctionName(SparkDisFunction.YEAR_MONTH);
        return DSL.field(groupFormula);
    }


    /**
     * Renders the inner projection with the special processes, then applies the function; with
     * groups present and groupBy set, the result is wrapped in first(...). For example, DAY on t.d
     * gives first(day(t.d)) in that case and day(t.d) otherwise.
     */
    protected String getDisFunctionName(SparkDisFunction function) {
        String accept = disaggregateProjection.accept(getFormulaVisitor(specialProcesses));
        if (CollectionUtils.isEmpty(groups)) {
            return function.getFormula(accept);
        }
        if (groupBy) {
            return function.getGroupFormula(accept);
        } else {
            return function.getFormula(accept);
        }
    }

    private boolean isGroups(Projection projection) {
        // Without groups nothing can match, so the projection counts as not grouped.
        if (NullUtils.isNull(groups)) {
            return false;
        }
        for (Group group : groups) {
            // Matches by CompareUtils.isEqual against each group's projection, stopping at the
            // first hit.
            if (CompareUtils.isEqual(group.getProjection(), projection)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Field visitDateHour() {
        String groupFormula = getDisFunctionName(SparkDisFunction.DATE_HOUR);
        return DSL.field(groupFormula);
    }

    @Override
    public Field visitDateHourMinute() {
        String groupFormula = getDisFunctionName(SparkDisFunction.DATE_HOUR_MINUTE);
        return DSL.field(groupFormula);
    }

    @Override
    public Field visitDateHourMinuteSecond() {
        String groupFormula = getDisFunctionName(SparkDisFunction.DATE_HOUR_MINUTE_SECOND);
        return DSL.field(groupFormula);
    }

    @Override
    public Field visitTimeStamp() {
        return delegate.visitTimeStamp();
    }

    @Override
    public Field visitYearSeason() {
        String groupFormula = getDisFunctionName(SparkDisFunction.YEAR_SEASON);
        return DSL.field(groupFormula);
    }

    @Override
    public Field visitYearWeekCount() {
        String groupFormula = getDisFunctionName(SparkDisFunction.YEAR_WEEK_COUNT);
        return DSL.field(groupFormula);
    }

    @Override
    public Field visitYearDay() {
        return delegate.visitYearDay();
    }

    @Override
    public Field visitMonthDay() {
        String groupFormula = getDisFunctionName(SparkDisFunction.MONTH_DAY);
        return DSL.field(groupFormula);
    }

    /**
     * Changes only the delegate's alias; formula visitors built later still use the alias given to
     * the constructor.
     */
    public void setTableAlias(final String tableAlias) {
        delegate.setTableAlias(tableAlias);
    }

    /**
     * Likewise updates only the delegate's dialect.
     */
    public void setDialect(final Dialect dialect) {
        delegate.setDialect(dialect);
    }

    public void setEntry(final Entity entry) {
        delegate.setEntry(entry);
    }

    @Override
    public Field visit(CaseWhenProjection projection) {
        return delegate.visit(projection);
    }
}
