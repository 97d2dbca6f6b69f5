/*
 * Rebuilds a projection under a new alias by building new projection objects of the same kind and
 * type. An outer visitor sends each concrete projection to a typed update overload. The
 * disaggregate and function overloads dispatch again and rebuild through BaseProjections factories
 * or constructors. With goThrough set, the inner projection of a case-when or function is rebuilt
 * too and gets the same alias. Otherwise the inner projection object is reused as is. Aggregates
 * met where a disaggregate projection is expected raise UnsupportedEngineException.
 */
package com.solberix.spider.impl.criteria;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.AggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateFunctionProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

public class ProjectionAliasUpdater {

    /**
     * Root projection to rebuild; fields are set only in the constructors, so update() may be
     * called repeatedly with the same result.
     */
    private Projection projection;
    /**
     * Applied to the root and, with goThrough, to every nested level.
     */
    private String alias;
    private boolean goThrough = true; // 是否同时递归更新子投影

    /**
     * Keeps the default goThrough of true.
     */
    public ProjectionAliasUpdater(Projection projection, String alias) {
        this.projection = projection;
        this.alias = alias;
    }

    public ProjectionAliasUpdater(Projection projection, String alias, boolean goThrough) {
        this.projection = projection;
        this.alias = alias;
        this.goThrough = goThrough;
    }

    public Projection update() {
        return update(this.projection);
    }

    /**
     * Each visit passes its statically typed projection to update, so Java overload resolution
     * picks the most specific overload of this class for that type.
     */
    private Projection update(Projection projection) {
        return projection.accept(new ProjectionVisitor<Projection>() {
            @Override
            public Projection visit(CaseWhenProjection projection) {
                // CaseWhenProjection is a DisaggregateProjection with no overload of its own, so
                // this reaches the disaggregate overload, which dispatches again to its case-when
                // branch.
                return update(projection);
            }

            @Override
            public Projection visit(AggregateBasicFunctionProjection projection) {
                return update(projection);
            }

            // No update overload takes an aggregate formula; as for the non-aggregated formula below,
            // its parameters are copied as they are and only the outer alias changes.
            @Override
            public Projection visit(AggregateFormulaProjection projection) {
                return new AggregateFormulaProjection(projection.getFormula(), projection.getParas(), projection.getType(), alias);
            }

            @Override
            public Projection visit(DisaggregateBasicFunctionProjection projection) {
                return update(projection);
            }

            @Override
            public Projection visit(DisaggregateFormulaProjection projection) {
                // Like case-when, this resolves to the disaggregate overload, which keeps the
                // formula parameters and replaces only the alias.
                return update(projection);
            }

            @Override
            public Projection visit(FieldProjection projection) {
                return update(projection);
            }

            @Override
            public Projection visit(ConstantProjection projection) {
                return update(projection);
            }
        });
    }

    /**
     * Rebuilds a disaggregate projection by kind. Fields and constants are recreated from their
     * name or value, type and the new alias. Case-when and functions may recurse into their inner
     * projection.
     */
    private DisaggregateProjection update(DisaggregateProjection projection) {
        return projection.accept(new ProjectionVisitor<DisaggregateProjection>() {
            @Override
            public DisaggregateProjection visit(CaseWhenProjection curProjection) {
                // Example with alias "a": case-when over field f as "f" becomes case-when over
                // field f as "a" when goThrough is true, and keeps the inner "f" when false.
                if (goThrough) {
                    return new CaseWhenProjection(
                            update(curProjection.getProjection()),
                            curProjection.getCaseWhen(),
                            curProjection.getType(),
                            alias);
                } else {
                    return new CaseWhenProjection(
                            curProjection.getProjection(),
                            curProjection.getCaseWhen(),
                            curProjection.getType(),
                            alias);
                }
            }

            @Override
            public DisaggregateProjection visit(AggregateBasicFunctionProjection projection) {
                // An aggregate reached through this visitor is rejected instead of rebuilt, so the
                // whole update fails.
                throw new UnsupportedEngineException();
            }

            @Override
            public DisaggregateProjection visit(AggregateFormulaProjection projection) {
                throw new UnsupportedEngineException();
            }

            @Override
            public DisaggregateProjection visit(DisaggregateBasicFunctionProjection projection) {
                return update(projection);
            }

            @Override
            public DisaggregateProjection visit(DisaggregateFormulaProjection projection) {
                // Parameters are copied whatever goThrough is; only the outer alias changes.
                return new DisaggregateFormulaProjection(projection.getFormula(), projection.getParas(), projection.getType(), alias);
            }

            @Override
            public DisaggregateProjection visit(FieldProjection projection) {
                return BaseProjections.field(projection.getFieldName(), projection.getType(), alias);
            }

            @Override
            public DisaggregateProjection visit(ConstantProjection field) {
                return BaseProjections.constant(field.getValue(), field.getType(), alias);
            }
        });
    }


    /**
     * Rebuilds an aggregate function of the same kind and type. Example: sum over field f as "f"
     * with alias "total" and goThrough becomes sum over field f as "total", aliased "total".
     */
    private AggregateBasicFunctionProjection update(AggregateBasicFunctionProjection projection) {
        DisaggregateProjection subProjection;
        if (goThrough) {
            subProjection = update(projection.getProjection());
        } else {
            subProjection = projection.getProjection();
        }
        // subProjection is assigned once on each branch, so it is effectively final and can be
        // captured by the visitor.
        return projection.acceptAggregate(new AggregateFunctionProjectionVisitor<AggregateBasicFunctionProjection>() {
            @Override
            public AggregateBasicFunctionProjection visitSum() {
                return BaseProjections.sum(subProjection, alias, projection.getType());
            }

            @Override
            public AggregateBasicFunctionProjection visitMax() {
                return BaseProjections.max(subProjection, alias, projection.getType());
            }

            @Override
            public AggregateBasicFunctionProjection visitMin() {
                return BaseProjections.min(subProjection, alias, projection.getType());
            }

            @Override
            public AggregateBasicFunctionProjection visitCount() {
                // count, avg and stringAppend take type before alias, while the other aggregate
                // factories take alias before type; swapping them passes the wrong argument.
                return BaseProjections.count(subProjection, projection.getType(), alias);
            }

            @Override
            public AggregateBasicFunctionProjection visitDistinctCount() {
                return BaseProjections.distinctCount(subProjection, alias, projection.getType());
            }

            @Override
            public AggregateBasicFunctionProjection visitStandardDeviation() {
                return BaseProjections.standardDeviation(subProjection, alias, projection.getType());
            }

            @Override
            public AggregateBasicFunctionProjection visitMedian() {
                return BaseProjections.median(subProjection, alias, projection.getType());
            }

            @Override
            public AggregateBasicFunctionProjection visitSumSquare() {
                return BaseProjections.sumSquare(subProjection, alias, projection.getType());
            }

            @Override
            public AggregateBasicFunctionProjection visitVariance() {
                return BaseProjections.variance(subProjection, alias, projection.getType());
            }

            @Override
            public AggregateBasicFunctionProjection visitAvg() {
                return BaseProjections.avg(subProjection, projection.getType(), alias);
            }

            @Override
            public AggregateBasicFunctionProjection visitStringAppend() {
                return BaseProjections.stringAppend(subProjection, projection.getType(), alias);
            }

            @Override
            public AggregateBasicFunctionProjection visitPercentile(double percentage) {
                // The percentage from the original projection is passed on unchanged.
                return BaseProjections.percentile(subProjection, alias, projection.getType(), percentage);
            }

            @Override
            public AggregateBasicFunctionProjection visitApproximateDistinctCount() {
                return BaseProjections.approximateDistinctCount(subProjection, alias, projection.getType());
            }
        });
    }

    /**
     * Rebuilds a date or time part function of the same kind. The factories get only the inner
     * projection and the alias; the original getType() is not passed to them.
     */
    private DisaggregateFunctionProjection update(DisaggregateBasicFunctionProjection projection) {
        DisaggregateProjection subProjection;
        if (goThrough) {
            subProjection = update(projection.getProjection());
        } else {
            subProjection = projection.getProjection();
        }
        // Each visit maps one function kind to the BaseProjections factory of the same name, so
        // adding a kind to the visitor needs a matching case here.
        return projection.acceptDisaggregate(new DisaggregateFunctionProjectionVisitor<DisaggregateFunctionProjection>() {
            @Override
            public DisaggregateFunctionProjection visitYear() {
                return BaseProjections.year(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitYearOfDate() {
                return BaseProjections.yearOfDate(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitMonth() {
                return BaseProjections.month(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitDate() {
                return BaseProjections.date(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitDay() {
                return BaseProjections.day(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitMinute() {
                return BaseProjections.minute(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitHour() {
                return BaseProjections.hour(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitSecond() {
                return BaseProjections.second(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitSeason() {
                return BaseProjections.season(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitWeek() {
                return BaseProjections.week(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitWeekCount() {
                return BaseProjections.weekCount(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitYearMonth() {
                return BaseProjections.yearMonth(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitDateHour() {
                return BaseProjections.dateHour(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitDateHourMinute() {
                return BaseProjections.dateHourMinute(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitDateHourMinuteSecond() {
                return BaseProjections.dateHourMinuteSecond(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitTimeStamp() {
                return BaseProjections.timestamp(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitYearSeason() {
                return BaseProjections.yearSeason(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitYearWeekCount() {
                return BaseProjections.yearWeekCount(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitYearDay() {
                return BaseProjections.yearDay(subProjection, alias);
            }

            @Override
            public DisaggregateFunctionProjection visitMonthDay() {
                return BaseProjections.monthDay(subProjection, alias);
            }
        });
    }
}
