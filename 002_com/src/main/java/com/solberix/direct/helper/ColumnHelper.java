/*
 * Turns query projections into selector Dimension objects so a projection tree can run on the
 * direct ETL engine. columnNameFromProjection decides the output column name, and the
 * fromProjection overloads pass the conversion to DimensionHelper and then set that name as the
 * alias. fromProjectionWithSchema walks the projection with a visitor: inner projections are
 * converted first and then wrapped, field references are resolved against the given Schema, and
 * the optional groups list reaches only the aggregate step. Two switch helpers map the
 * projection's function enums onto engine functions, and unknown functions and formula projections
 * end in UnsupportedEngineException.
 */
package com.solberix.direct.helper;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.helper.DimensionHelper;
import com.solberix.selector.impl.projection.AggDimension;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;

public class ColumnHelper {
    /**
     * The output column name is the alias whenever it is non-null, and the projection's name only
     * when no alias was set.
     */
    public static String columnNameFromProjection(Projection projection) {
        String alias = projection.getAlias();
        return Objects.nonNull(alias) ? alias : projection.getName();
    }

    /**
     * Whatever alias DimensionHelper gives the dimension is replaced here, so it always matches
     * columnNameFromProjection for the same projection.
     */
    public static Dimension fromProjection(Projection projection, List<Dimension> groups) {
        Dimension dimension = DimensionHelper.fromProjection(projection, groups);
        dimension.setAlias(columnNameFromProjection(projection));
        return dimension;
    }

    /**
     * Passes null groups, so this form carries no grouping context into DimensionHelper.
     */
    public static Dimension fromProjection(Projection projection) {
        return fromProjection(projection, null);
    }

    /**
     * Passes null groups; in the schema-based conversion the groups only matter for aggregate
     * projections, which then get fixed with null.
     */
    public static Dimension fromProjectionWithSchema(Projection projection, Schema schema) {
        return fromProjectionWithSchema(projection, schema, null);
    }

    public static Dimension fromProjectionWithSchema(Projection projection, Schema schema, List<Dimension> groups) {
        // Inner projections call accept(this), so one visitor converts the whole tree with the
        // same schema and groups. For example, SUM over YEAR over field d goes field d to a field
        // dimension, then YEAR wraps it through functionField, then sum wraps that, and finally
        // fixed attaches the groups and the column name.
        return projection.accept(new ProjectionVisitor<Dimension>() {

            @Override
            public Dimension visit(AggregateBasicFunctionProjection projection) {
                DisaggregateProjection innerProjection = projection.getProjection();
                // The inner projection is converted before the aggregate is chosen, so the
                // aggregate always wraps an already converted dimension.
                Dimension basicDimension = innerProjection.accept(this);
                // An unsupported aggregate function throws here, after the inner projection has
                // been converted but before any aggregate dimension is built.
                Function<Dimension, AggDimension> howToGetAggDimension = howToGetAggDimension(projection);
                // The aggregate dimension is pinned to the caller's groups, which may be null, and
                // gets the alias or name as its column name.
                return BaseDimensions.fixed(groups, howToGetAggDimension.apply(basicDimension), columnNameFromProjection(projection)
                );
            }

            @Override
            public Dimension visit(DisaggregateBasicFunctionProjection projection) {
                DisaggregateProjection innerProjection = projection.getProjection();
                Dimension basicDimension = innerProjection.accept(this);
                // The date function is mapped by getDateFunction, while the projection's own type
                // and column name are kept on the new dimension.
                return BaseDimensions.functionField(basicDimension, getDateFunction(projection), projection.getType(), columnNameFromProjection(projection));
            }

            @Override
            public Dimension visit(FieldProjection projection) {
                // The field is found in the schema by the name ProjectionHelper.getName gives,
                // which for a field projection is its field name. The resulting dimension then
                // points at the schema column's alias, so the schema's naming decides which column
                // is read.
                Dimension column = schema.getColumnByName(ProjectionHelper.getName(projection));
                // The alias comes straight from the projection and does not fall back to the name
                // the way columnNameFromProjection does.
                return BaseDimensions.field(column.getAlias(), projection.getType(), projection.getAlias());
            }

            @Override
            public Dimension visit(CaseWhenProjection projection) {
                DisaggregateProjection innerProjection = projection.getProjection();
                Dimension basicDimension = innerProjection.accept(this);
                // The case-when rules are passed on unchanged; only the inner projection is
                // converted.
                return BaseDimensions.caseWhen(basicDimension, projection.getCaseWhen(), projection.getType(), columnNameFromProjection(projection));
            }

            @Override
            public Dimension visit(AggregateFormulaProjection projection) {
                // Formula projections of both kinds are rejected with UnsupportedEngineException
                // before anything is built.
                throw new UnsupportedEngineException("[DIRECT-ETL] unsupported projection: " + projection.toString());
            }

            @Override
            public Dimension visit(DisaggregateFormulaProjection projection) {
                throw new UnsupportedEngineException("[DIRECT-ETL] unsupported projection: " + projection.toString());
            }

            @Override
            public Dimension visit(ConstantProjection projection) {
                // Constants need no schema lookup; value, type and alias are copied as they are.
                return BaseDimensions.constant(projection.getValue(), projection.getType(), projection.getAlias());
            }
        });
    }

    /**
     * Maps each listed date function of the projection one to one onto the
     * BasicDisaggregateFunction constant of the same name. Any function not listed throws
     * UnsupportedEngineException and reports the function's name.
     */
    private static BasicDisaggregateFunction getDateFunction(DisaggregateBasicFunctionProjection projection) {
        switch (projection.getFunction()) {
            case YEAR:
                return BasicDisaggregateFunction.YEAR;
            case YEAR_OF_DATE:
                return BasicDisaggregateFunction.YEAR_OF_DATE;
            case YEAR_MONTH:
                return BasicDisaggregateFunction.YEAR_MONTH;
            case DATE_HOUR:
                return BasicDisaggregateFunction.DATE_HOUR;
            case DATE_HOUR_MINUTE:
                return BasicDisaggregateFunction.DATE_HOUR_MINUTE;
            case DATE_HOUR_MINUTE_SECOND:
                return BasicDisaggregateFunction.DATE_HOUR_MINUTE_SECOND;
            case TIMESTAMP:
                return BasicDisaggregateFunction.TIMESTAMP;
            case YEAR_SEASON:
                return BasicDisaggregateFunction.YEAR_SEASON;
            case YEAR_WEEKCOUNT:
                return BasicDisaggregateFunction.YEAR_WEEKCOUNT;
            case MONTH:
                return BasicDisaggregateFunction.MONTH;
            case DAY:
                return BasicDisaggregateFunction.DAY;
            case HOUR:
                return BasicDisaggregateFunction.HOUR;
            case MINUTE:
                return BasicDisaggregateFunction.MINUTE;
            case SECOND:
                return BasicDisaggregateFunction.SECOND;
            case DATE:
                return BasicDisaggregateFunction.DATE;
            case SEASON:
                return BasicDisaggregateFunction.SEASON;
            case WEEK:
                return BasicDisaggregateFunction.WEEK;
            case WEEK_COUNT:
                return BasicDisaggregateFunction.WEEK_COUNT;
            case DAY_IN_YEAR:
                return BasicDisaggregateFunction.DAY_IN_YEAR;
            case MONTH_DAY:
                return BasicDisaggregateFunction.MONTH_DAY;
            default:
                throw new UnsupportedEngineException("[DIRECT-ETL] unsupported date function: " + projection.getFunctionName());
        }
    }

    /**
     * Returns the aggregate constructor as a function rather than a finished dimension, because
     * the caller still has to convert the inner projection before applying it. APPEND is the one
     * case whose target has a different name, stringAppend; any function not listed throws.
     */
    private static Function<Dimension, AggDimension> howToGetAggDimension(AggregateBasicFunctionProjection projection) {
        switch (projection.getFunction()) {
            case SUM:
                return BaseDimensions::sum;
            case MAX:
                return BaseDimensions::max;
            case MIN:
                return BaseDimensions::min;
            case AVG:
                return BaseDimensions::avg;
            case COUNT:
                return BaseDimensions::count;
            case DISTINCT_COUNT:
                return BaseDimensions::distinctCount;
            case SUM_SQUARE:
                return BaseDimensions::sumSquare;
            case VARIANCE:
                return BaseDimensions::variance;
            case MEDIAN:
                return BaseDimensions::median;
            case STANDARD_DEVIATION:
                return BaseDimensions::standardDeviation;
            case APPEND:
                return BaseDimensions::stringAppend;
            case APPROXIMATE_DISTINCT_COUNT:
                return BaseDimensions::approximateDistinctCount;
            default:
                throw new UnsupportedEngineException("[DIRECT-ETL] unsupported aggregate function: " + projection.getFunctionName());
        }
    }
}
