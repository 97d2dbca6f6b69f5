/*
 * Builds the dimension for a time-grouping add-column from a source date dimension. Single-part
 * groups return one integer date-part function field, renamed to the column name. Composite groups
 * return a formula dimension that joins several parts with dash, space and colon separators. The
 * part builders are suppliers, so only the parts a group needs are created. The switch sets either
 * the date part or the formula and its parameters, and that choice decides which return path runs.
 */
package com.solberix.direct.impl.handler.helper;

import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.constant.Type;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.operator.addcolumn.TimeColumnInfo;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.utils.MapBuilder;

import java.util.Map;
import java.util.function.Supplier;

public class GetTimeHelper {
    /**
     * The type argument is used only for composite groups, because single parts are always Int; an
     * unknown time group throws UnsupportedEngineException.
     */
    public static Dimension getTime(Dimension basicDimension, TimeColumnInfo columnInfo, Type type, String columnName) {
        // Each supplier creates a fresh function field every time it is called, so a part used in
        // two places would be two separate dimensions.
        Supplier<FunctionFieldDimension> yearBuilder = () -> BaseDimensions.functionField(basicDimension, BasicDisaggregateFunction.YEAR, Type.Int);
        Supplier<FunctionFieldDimension> seasonBuilder = () -> BaseDimensions.functionField(basicDimension, BasicDisaggregateFunction.SEASON, Type.Int);
        Supplier<FunctionFieldDimension> monthBuilder = () -> BaseDimensions.functionField(basicDimension, BasicDisaggregateFunction.MONTH, Type.Int);
        Supplier<FunctionFieldDimension> weekCountBuilder = () -> BaseDimensions.functionField(basicDimension, BasicDisaggregateFunction.WEEK_COUNT, Type.Int);
        Supplier<FunctionFieldDimension> dayBuilder = () -> BaseDimensions.functionField(basicDimension, BasicDisaggregateFunction.DAY, Type.Int);
        Supplier<FunctionFieldDimension> hourBuilder = () -> BaseDimensions.functionField(basicDimension, BasicDisaggregateFunction.HOUR, Type.Int);
        Supplier<FunctionFieldDimension> minuteBuilder = () -> BaseDimensions.functionField(basicDimension, BasicDisaggregateFunction.MINUTE, Type.Int);
        Supplier<FunctionFieldDimension> secondBuilder = () -> BaseDimensions.functionField(basicDimension, BasicDisaggregateFunction.SECOND, Type.Int);
        Supplier<FunctionFieldDimension> weekBuilder = () -> BaseDimensions.functionField(basicDimension, BasicDisaggregateFunction.WEEK, Type.Int);
        FunctionFieldDimension datePartDimension = null;
        String formula = null;
        Map<String, Dimension> paras = null;
        switch (columnInfo.getTimeGroup()) {
            case YEAR:
                datePartDimension = yearBuilder.get();
                break;
            case SEASON:
                datePartDimension = seasonBuilder.get();
                break;
            case MONTH:
                datePartDimension = monthBuilder.get();
                break;
            // WEEK maps to the WEEK_COUNT function, while WEEK_DAY below maps to WEEK.
            case WEEK:
                datePartDimension = weekCountBuilder.get();
                break;
            case DAY:
                datePartDimension = dayBuilder.get();
                break;
            case HOUR:
                datePartDimension = hourBuilder.get();
                break;
            case MINUTE:
                datePartDimension = minuteBuilder.get();
                break;
            case SECOND:
                datePartDimension = secondBuilder.get();
                break;
            case WEEK_DAY:
                datePartDimension = weekBuilder.get();
                break;
            // Composite formulas refer to parameters through $n placeholders; the highest
            // placeholder is the raw source column, used only inside ISNULL so that a null source
            // date yields null as the column value.
            case YEAR_SEASON:
                formula = "IF(ISNULL($3), null, CONCATENATE($0, $1, $2))";
                paras = new MapBuilder()
                        .add("$0", yearBuilder.get())
                        .add("$1", BaseDimensions.constant("-", Type.String))
                        .add("$2", seasonBuilder.get())
                        .add("$3", basicDimension)
                        .build();
                break;
            case YEAR_MONTH:
                formula = "IF(ISNULL($3), null, CONCATENATE($0, $1, $2))";
                paras = new MapBuilder()
                        .add("$0", yearBuilder.get())
                        .add("$1", BaseDimensions.constant("-", Type.String))
                        .add("$2", monthBuilder.get())
                        .add("$3", basicDimension)
                        .build();
                break;
            case YEAR_WEEK:
                formula = "IF(ISNULL($3), null, CONCATENATE($0, $1, $2))";
                paras = new MapBuilder()
                        .add("$0", yearBuilder.get())
                        .add("$1", BaseDimensions.constant("-", Type.String))
                        .add("$2", weekCountBuilder.get())
                        .add("$3", basicDimension)
                        .build();
                break;
            case YEAR_MONTH_DAY:
                // The dash constant $1 is reused between year, month and day, so with month 3 and
                // day 5 the pieces joined are year, -, 3, -, 5.
                formula = "IF(ISNULL($4), null, CONCATENATE($0, $1, $2, $1, $3))";
                paras = new MapBuilder()
                        .add("$0", yearBuilder.get())
                        .add("$1", BaseDimensions.constant("-", Type.String))
                        .add("$2", monthBuilder.get())
                        .add("$3", dayBuilder.get())
                        .add("$4", basicDimension)
                        .build();
                break;
            case YEAR_MONTH_DAY_HOUR:
                // $5 is the space between the date and the hour, and it sits before $4 in the
                // formula even though its placeholder number is higher.
                formula = "IF(ISNULL($6), null, CONCATENATE($0, $1, $2, $1, $3, $5, $4))";
                paras = new MapBuilder()
                        .add("$0", yearBuilder.get())
                        .add("$1", BaseDimensions.constant("-", Type.String))
                        .add("$2", monthBuilder.get())
                        .add("$3", dayBuilder.get())
                        .add("$4", hourBuilder.get())
                        .add("$5", BaseDimensions.constant(" ", Type.String))
                        .add("$6", basicDimension)
                        .build();

                break;
            case YEAR_MONTH_DAY_HOUR_MINUTE:
                // The formula's order is year-month-day, then the space $6, the hour, the colon $7
                // and the minute.
                formula = "IF(ISNULL($8), null, CONCATENATE($0, $1, $2, $1, $3, $6, $4, $7, $5))";
                paras = new MapBuilder()
                        .add("$0", yearBuilder.get())
                        .add("$1", BaseDimensions.constant("-", Type.String))
                        .add("$2", monthBuilder.get())
                        .add("$3", dayBuilder.get())
                        .add("$4", hourBuilder.get())
                        .add("$5", minuteBuilder.get())
                        .add("$6", BaseDimensions.constant(" ", Type.String))
                        .add("$7", BaseDimensions.constant(":", Type.String))
                        .add("$8", basicDimension)
                        .build();
                break;
            case YEAR_MONTH_DAY_HOUR_MINUTE_SECOND:
                // The colon $8 appears twice, once between hour and minute and once between minute
                // and second.
                formula = "IF(ISNULL($9), null, CONCATENATE($0, $1, $2, $1, $3, $7, $4, $8, $5, $8, $6))";
                paras = new MapBuilder()
                        .add("$0", yearBuilder.get())
                        .add("$1", BaseDimensions.constant("-", Type.String))
                        .add("$2", monthBuilder.get())
                        .add("$3", dayBuilder.get())
                        .add("$4", hourBuilder.get())
                        .add("$5", minuteBuilder.get())
                        .add("$6", secondBuilder.get())
                        .add("$7", BaseDimensions.constant(" ", Type.String))
                        .add("$8", BaseDimensions.constant(":", Type.String))
                        .add("$9", basicDimension)
                        .build();
                break;
            // Unlike the other composite formulas, this one has no ISNULL guard and no
            // source-column parameter.
            case MONTH_DAY:
                formula = "CONCATENATE($0, $1, $2)";
                paras = new MapBuilder()
                        .add("$0", monthBuilder.get())
                        .add("$1", BaseDimensions.constant("-", Type.String))
                        .add("$2", dayBuilder.get())
                        .build();
                break;
            default:
                throw new UnsupportedEngineException("[DIRECT-ETL] unsupported timeGroup: "
                        + columnInfo.getTimeGroup());
        }
        // A non-null date part means a single-part group matched; its alias is set in place and it
        // is returned without building a formula.
        if (datePartDimension != null) {
            datePartDimension.setAlias(columnName);
            return datePartDimension;
        }
        // Only composite groups reach this line, because the default case throws; the formula
        // dimension gets the given type and the column name.
        return BaseDimensions.formula(formula, paras, false, type, columnName);
    }
}
