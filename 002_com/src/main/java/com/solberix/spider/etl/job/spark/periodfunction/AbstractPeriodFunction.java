/*
 * Turns a summary column, after an outer join, into a period comparison value through a chain of
 * Spark column steps. The constructor reads the platform's first day of week and names a helper
 * date column after the summary field. It then scans the original summary criteria to record which
 * projection columns hold year, month, week and other parts of one source date field, and whether
 * those parts make a full date. apply joins the columns the subclass picks with dashes and parses
 * them into the helper date column. handleFormattedDataSet then computes the new values, and the
 * helper column is dropped. The parse reads dateFormatString, so that pattern must match the
 * joined parts before apply runs.
 */
package com.solberix.spider.etl.job.spark.periodfunction;

import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.config.platform.PlatformOptimizationManager;
import com.solberix.config.platform.week.CalendarUtils;
import com.solberix.exception.DSException;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.etl.job.spark.helper.SparkEtlHelper;
import com.solberix.spider.etl.meta.periodvalue.PeriodField;
import com.solberix.spider.etl.meta.periodvalue.PeriodValueDateGroupType;
import com.solberix.spider.sparksql.formula.DateStringFormat;
import com.solberix.spider.sparksql.udf.DateStringYearWeekToDateISO;
import com.solberix.spider.sparksql.udf.DateStringYearWeekWeekdayToDate;
import com.solberix.spider.sparksql.udf.DateStringYearWeekWeekdayToDateISO;
import com.solberix.spider.sparksql.udf.WeekCountISOCustomFirstDayOfWeek;
import com.solberix.spider.sparksql.udf.YearISOCustomFirstDayOfWeek;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructType;

import scala.collection.JavaConverters;
import scala.collection.Seq;

/**
 * This class is going to define a basic framework for periodFunction,
 * this function will receive a dataset with normal format column
 * after outer join.
 * It will select the right date column by small fineness field's value,
 * then replace this column with a new value returned by different period value compute logic
 * which apply by period function.
 *
 */
public abstract class AbstractPeriodFunction implements Function<Dataset<Row>, Dataset<Row>> {

    /**
     * Time units used as window offsets; SECONDS_OF_HOUR is 60 * 60 = 3600.
     */
    public static final long SECONDS_OF_HOUR = 60L * 60L;
    public static final long HOURS_OF_DAY = 24;
    public static final long DAYS_OF_WEEK = 7;
    public static final long DAYS_OF_MONTH = 31;
    public static final long DAYS_OF_YEAR = 366;
    public static final long MONTHS_OF_SEASON = 3;

    /**
     * Prefix of the helper date column; DATE_COLUMN_PREFIX + summary field gives the name that
     * apply adds and then drops.
     */
    public static final String DATE_COLUMN_PREFIX = "#ELT_PERIOD_DATE_COLUMN#";

    public static final String PERIOD_DATE_STRING_PREFIX = "#ELT_PERIOD_DATE_STRING_COLUMN#";

    /**
     * full date information
     */
    boolean isFullDate;

    /**
     * Which combination of date parts made a full date; it stays null unless initFullDate finds
     * one.
     */
    FullDateType fullDateType;

    /**
     * Column name with true name by summary field
     */
    String columnWithYearValue;

    /**
     * Set only by a YEAR_WEEKCOUNT projection, which also fills columnWithWeekValueISO with the
     * same column name.
     */
    String columnWithYearValueISO;

    /**
     * Set by SEASON, YEAR_SEASON or the date-level functions; no flag tracks it, so it never makes
     * a full date by itself.
     */
    String columnWithSeasonValue;

    String columnWithMonthValue;

    String columnWithDayOfMonthValue;

    /**
     * Set by WEEK_COUNT or a date-level function; the WEEK function fills the weekday column
     * instead.
     */
    String columnWithWeekValue;

    String columnWithWeekValueISO;

    String columnWithWeekDayValue;

    String columnWithDayOfYearValue;

    /**
     * Always DATE_COLUMN_PREFIX + summary field, set once in the constructor.
     */
    String periodDateColumnName;

    String dateFormatString;

    /**
     * Calendar day value converted from the platform's first-day-of-week setting; the week UDFs
     * below get it as a literal argument.
     */
    int firstDayOfWeek;

    PeriodField periodField;


    /**
     * periodField must be assigned before initFullDate runs, because that scan reads its criteria
     * and smaller fineness field.
     */
    public AbstractPeriodFunction(PeriodField periodField) {
        firstDayOfWeek = CalendarUtils.week2CalendarDays(PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek());
        this.periodField = periodField;
        this.periodDateColumnName = generateDateColumnName(periodField.getSummaryField());
        this.initFullDate();
    }

    @Override
    public Dataset<Row> apply(Dataset<Row> dataset) {
        // The helper date column has to exist before handleFormattedDataSet, which orders windows
        // by it; the drop uses the same name as periodDateColumnName, so the output keeps the
        // input schema apart from any columns the subclass replaces or adds.
        Dataset<Row> periodDataset = handleFormattedDataSet(addDateColumnForCalculate(dataset));
        return periodDataset.drop(DATE_COLUMN_PREFIX + periodField.getSummaryField());
    }

    /**
     * Apply this formatted Dataset to calculate new field
     * The dataset's schema: #ELT_PERIOD_DATE_COLUMN# + partitionColumns + #ELT_PERIOD_DATE_COLUMN#_summaryField
     */
    abstract Dataset<Row> handleFormattedDataSet(Dataset<Row> dataset);

    /**
     * Add a new date column called #ELT_PERIOD_DATE_COLUMN# + summaryField,
     * which be used to calculate new summary value.
     * <p>
     * When comes to YEAR_WEEK_FORMAT, we needs to consider about firstDayOfWeek argument.
     */
    Dataset<Row> addDateColumnForCalculate(Dataset<Row> dataset) {
        // Spark's concat_ws skips null inputs, so year 2023, month 5 and day 7 give "2023-5-7";
        // the subclass must return the parts in the order the format string expects.
        Column concatColumn = functions.concat_ws("-", getColumnsSeqToCalculate(dataset));
        return dataset.withColumn(periodDateColumnName,
                parseStringToDateByFormatString(concatColumn));
    }


    private Column parseStringToDateByFormatString(Column dateStringColumn) {
        String dateFormatString = getDateFormatString();
        // Year-week strings always go through the ISO-style UDF with the configured first day of
        // week, whatever fullDateType is.
        if (CompareUtils.isEqual(dateFormatString, DateStringFormat.YEAR_WEEK.getFormatString())) {
            return functions.udf(new DateStringYearWeekToDateISO(), DataTypes.DateType)
                    .apply(dateStringColumn, functions.lit(firstDayOfWeek));
        } else if (CompareUtils.isEqual(dateFormatString, DateStringFormat.YEAR_WEEK_WEEKDAY.getFormatString())) {
            // Year-week-weekday strings depend on which week numbering initFullDate found.
            return handleYearWeekWeekdayFormat(dateStringColumn);
        } else {
            // Any other pattern is parsed by Spark's own to_date with dateFormatString as the
            // pattern.
            return functions.to_date(dateStringColumn, dateFormatString);
        }
    }

    private Column handleYearWeekWeekdayFormat(Column dateStringColumn) {
        if (fullDateType == FullDateType.YEAR_WEEK_WEEKDAY_ISO) {
            return functions.udf(new DateStringYearWeekWeekdayToDateISO(), DataTypes.DateType)
                    .apply(dateStringColumn, functions.lit(firstDayOfWeek));
        } else if (fullDateType == FullDateType.YEAR_WEEK_WEEKDAY) {
            return functions.udf(new DateStringYearWeekWeekdayToDate(), DataTypes.DateType)
                    .apply(dateStringColumn, functions.lit(firstDayOfWeek));
        } else {
            // Only the two week-based full date types can parse a year-week-weekday string; any
            // other type stops the job here.
            throw new DSUnsupportedException("The full_date_type: " + fullDateType.name()
                    + " is not supported in yyyy-ww-uu format");
        }
    }


    /**
     * Looks up the column's Spark type by name; schema.fieldIndex throws IllegalArgumentException
     * when the name is not in the dataset.
     */
    DataType getDataType(Dataset<Row> dataset, String smallFinessField) {
        StructType structType = dataset.schema();
        int smallFieldIndex = structType.fieldIndex(smallFinessField);
        return structType.fields()[smallFieldIndex].dataType();
    }


    private String generateDateColumnName(String originalSummaryFieldName) {
        return DATE_COLUMN_PREFIX + originalSummaryFieldName;
    }

    /**
     * Transfer date column to target type date's string value format;
     * a column that is not of date type is only cast to string.
     *
     * @param dataset
     * @param colName  small fineness field name, which be used to get a new value column.
     *                 And this column shall be replaced
     * @param groupType
     */
    Column getStringDateValueColumn(Dataset<Row> dataset, String colName, PeriodValueDateGroupType groupType) {
        return getStringDateValueColumn(dataset, colName, groupType, false);
    }

    /**
     * Only a DateType column gets a part extracted from it. A column that already holds a part,
     * such as an integer month, is cast to string unchanged, so both kinds of input yield
     * comparable strings.
     */
    Column getStringDateValueColumn(Dataset<Row> dataset, String colName, PeriodValueDateGroupType groupType, boolean isISO) {
        DataType datatype = getDataType(dataset, colName);
        Column column = SparkEtlHelper.findColumn(dataset, colName);
        if (datatype == DataTypes.DateType) {
            return getColumnByGroupType(column, groupType, isISO).cast(DataTypes.StringType);
        } else {
            return column.cast(DataTypes.StringType);
        }
    }

    /**
     * Maps a group type to a Spark date function. WEEKDAY uses dayofweek, which counts Sunday as 1
     * and Saturday as 7. YEAR and WEEK switch to UDFs that take firstDayOfWeek when isISO is true.
     */
    Column getColumnByGroupType(Column originColumn, PeriodValueDateGroupType groupType, boolean isISO) {
        switch (groupType) {
            case YEAR:
                if (isISO) {
                    return functions.udf(new YearISOCustomFirstDayOfWeek(), DataTypes.IntegerType)
                            .apply(originColumn, functions.lit(firstDayOfWeek));
                } else {
                    return functions.year(originColumn);
                }
            case MONTH:
                return functions.month(originColumn);
            case DAY_OF_MONTH:
                return functions.dayofmonth(originColumn);
            case SEASON:
                return functions.quarter(originColumn);
            case WEEKDAY:
                return functions.dayofweek(originColumn);
            case WEEK:
                if (isISO) {
                    return functions.udf(new WeekCountISOCustomFirstDayOfWeek(), DataTypes.IntegerType)
                            .apply(originColumn, functions.lit(firstDayOfWeek));
                } else {
                    return functions.weekofyear(originColumn);
                }
            case DAY_OF_YEAR:
                return functions.dayofyear(originColumn);
            default:
                throw new DSUnsupportedException("The period group type: " + groupType.name() + " is not supported yet");
        }
    }

    /**
     * Partitions the windows by the other group fields, looked up by escaped name; with no other
     * group fields the list is empty and Spark treats the whole dataset as one partition.
     */
    Seq<Column> getColumnSeqToPartition(Dataset<Row> dataset) {
        List<Column> columnList = periodField.getOtherGroupFields().stream()
                .map(s -> dataset.col(EscapeUtil.getEscapeName(s.getName())))
                .collect(Collectors.toList());
        return JavaConverters.asScalaBufferConverter(columnList).asScala().toSeq();
    }

    /**
     * Supplies the part columns that addDateColumnForCalculate joins with dashes; their order has
     * to follow dateFormatString.
     */
    abstract Seq<Column> getColumnsSeqToCalculate(Dataset<Row> dataset);


    String getDateFormatString() {
        return dateFormatString;
    }

    /**
     * Collects the date part columns derived from the original date field
     * and decides whether they form a full date.
     */
    private void initFullDate() {
        // Throws DSException first if the smaller fineness field has no matching projection, so
        // nothing below runs without a source date field.
        String originalDateField = getOriginalDateField();
        boolean hasYear = false, hasMonth = false, hasDayOfMonth = false,
                hasWeek = false, hasWeekDay = false, hasDayOfYear = false,
                hasYearISO = false, hasWeekISO = false;
        for (Projection projection : periodField.getOriginalSumCriteria().getProjections()) {
            // Only disaggregate function projections over the same source date field count; their
            // function tells which date part the column holds.
            if (projection instanceof DisaggregateBasicFunctionProjection
                    && ((String) ((DisaggregateBasicFunctionProjection) projection).getProjection()
                    .accept((ExtendProjectionVisitor) new ProjectionFieldNameVisitor())).equals(originalDateField)) {
                switch (((DisaggregateBasicFunctionProjection) projection).getFunction()) {
                    case YEAR:
                        hasYear = true;
                        this.columnWithYearValue = projection.getName();
                        break;
                    case DAY:
                        hasDayOfMonth = true;
                        this.columnWithDayOfMonthValue = projection.getName();
                        break;
                    case MONTH:
                        hasMonth = true;
                        this.columnWithMonthValue = projection.getName();
                        break;
                    case SEASON:
                        this.columnWithSeasonValue = projection.getName();
                        break;
                    // The WEEK function fills the weekday slot here, not the week number.
                    case WEEK:
                        hasWeekDay = true;
                        this.columnWithWeekDayValue = projection.getName();
                        break;
                    case YEAR_OF_DATE:
                        hasYear = true;
                        this.columnWithYearValue = projection.getName();
                        break;
                    case DAY_IN_YEAR:
                        hasDayOfYear = true;
                        this.columnWithDayOfYearValue = projection.getName();
                        break;
                    case WEEK_COUNT:
                        hasWeek = true;
                        this.columnWithWeekValue = projection.getName();
                        break;
                    case YEAR_SEASON:
                        hasYear = true;
                        this.columnWithYearValue = projection.getName();
                        this.columnWithSeasonValue = projection.getName();
                        break;
                    case YEAR_MONTH:
                        hasYear = true;
                        hasMonth = true;
                        this.columnWithYearValue = projection.getName();
                        this.columnWithMonthValue = projection.getName();
                        break;
                    // Sets only the ISO flags, so this projection can complete only the
                    // YEAR_WEEK_WEEKDAY_ISO combination.
                    case YEAR_WEEKCOUNT:
                        hasYearISO = true;
                        hasWeekISO = true;
                        this.columnWithYearValueISO = projection.getName();
                        this.columnWithWeekValueISO = projection.getName();
                        break;
                    // A whole-date projection fills every part with its own column name, so one
                    // such projection alone satisfies YEAR_MONTH_DAY.
                    case DATE:
                    case DATE_HOUR:
                    case TIMESTAMP:
                    case DATE_HOUR_MINUTE:
                    case DATE_HOUR_MINUTE_SECOND:
                        hasYear = true;
                        hasMonth = true;
                        hasDayOfMonth = true;
                        this.columnWithYearValue = projection.getName();
                        this.columnWithMonthValue = projection.getName();
                        this.columnWithDayOfMonthValue = projection.getName();
                        this.columnWithSeasonValue = projection.getName();
                        this.columnWithWeekDayValue = projection.getName();
                        this.columnWithWeekValue = projection.getName();
                        this.columnWithDayOfYearValue = projection.getName();
                        break;
                }
                // Part projections skip the check below, so the check runs only on reaching a
                // projection not derived from the date field. If every projection is derived from
                // it, the loop ends with isFullDate false and fullDateType null.
                continue;
            }
            // judge whether is full date when meeting a projection not derived from the date field
            if (hasYear && hasMonth && hasDayOfMonth) {
                FineLoggerFactory.getLogger().info("Choose FullDate mode: YEAR_MONTH_DAY");
                isFullDate = true;
                fullDateType = FullDateType.YEAR_MONTH_DAY;
                return;
            }
            if (hasYear && hasWeek && hasWeekDay) {
                FineLoggerFactory.getLogger().info("Choose FullDate mode: YEAR_WEEK_WEEKDAY");
                isFullDate = true;
                fullDateType = FullDateType.YEAR_WEEK_WEEKDAY;
                return;
            }
            if (hasYear && hasDayOfYear) {
                FineLoggerFactory.getLogger().info("Choose FullDate mode: YEAR_DAY_OF_YEAR");
                isFullDate = true;
                fullDateType = FullDateType.YEAR_DAY_OF_YEAR;
                return;
            }
            if (hasYearISO && hasWeekISO && hasWeekDay) {
                FineLoggerFactory.getLogger().info("Choose FullDate mode: YEAR_WEEK_WEEKDAY_ISO");
                isFullDate = true;
                fullDateType = FullDateType.YEAR_WEEK_WEEKDAY_ISO;
                return;
            }
            // No return here: scanning goes on, and a later projection not derived from the date
            // field checks again with any parts collected since.
            FineLoggerFactory.getLogger().info("Choose Not FullDate mode");
            isFullDate = false;
        }
    }

    /**
     * Finds the projection named as the smaller fineness field and returns the name of the field
     * it wraps; that name is the source date field that initFullDate compares against.
     */
    private String getOriginalDateField() {
        for (Projection projection : periodField.getOriginalSumCriteria().getProjections()) {
            if (projection instanceof DisaggregateBasicFunctionProjection
                    && CompareUtils.isEqual(projection.getName(), periodField.getSmallerFinenessField())) {
                return (String) ((DisaggregateBasicFunctionProjection) projection).getProjection()
                        .accept((ExtendProjectionVisitor) new ProjectionFieldNameVisitor());
            }
        }
        throw new DSException("The smallFinenessField is not found in criteriahandler."
                + "The smallField is: " + periodField.getSmallerFinenessField());
    }


    /**
     * The part combinations initFullDate accepts; YEAR_WEEK_WEEKDAY_ISO needs a YEAR_WEEKCOUNT
     * projection plus a weekday projection.
     */
    public enum FullDateType {
        YEAR_MONTH_DAY, YEAR_WEEK_WEEKDAY,
        YEAR_WEEK_WEEKDAY_ISO,
        YEAR_DAY_OF_YEAR
    }
}
