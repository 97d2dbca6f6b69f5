/*
 * Computes each row's summary value from the period a set number of days earlier. It does this by
 * summing the summary column over a Spark window whose range pins exactly that offset in seconds.
 * The constructor turns the period field's smaller and bigger group types into a
 * PeriodValueLastYearType, and every other method switches on that stored type.
 * getColumnsSeqToCalculate picks the date-part columns and the date format string for the type.
 * getTimeDiffStartColumnByType and getTimeDiffEndColumnByType turn the same type into an offset
 * column in seconds. handleFormattedDataSet replaces the summary column with the shifted sum,
 * choosing the offset per row through date UDFs.
 */
package com.solberix.spider.etl.job.spark.periodfunction;

import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.etl.job.spark.udf.DaysDiffSeasonDayInPeriodValueLastYear;
import com.solberix.spider.etl.meta.periodvalue.PeriodField;
import com.solberix.spider.etl.meta.periodvalue.PeriodValueDateGroupType;
import com.solberix.spider.sparksql.formula.DateStringFormat;
import com.solberix.spider.sparksql.udf.DaysDiffMonthDayInPeriodValueLastYear;
import com.solberix.spider.sparksql.udf.DaysDiffYearDayInPeriodValueLastYear;
import com.solberix.spider.sparksql.udf.DaysDiffYearWeekdayInPeriodValueLastYear;

import java.util.ArrayList;
import java.util.List;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.expressions.Window;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;

import scala.collection.JavaConverters;
import scala.collection.Seq;

/**
 * PeriodValue去年选项之组间数据处理计算
 */
public class PeriodValueLastYearFunction extends AbstractPeriodFunction {
    /**
     * Seconds per day; windows order rows by the date as epoch seconds, so each day offset is
     * multiplied by this to form a range bound.
     */
    protected static long SECONDS_OF_DAY = 86400L;
    /**
     * Candidate day offsets: 28 to 31 for month-day, 365 and 366 for year-level types, 7, 364 and
     * 371 for week-based types, 89 to 92 for season-day; each is compared with a UDF result to
     * pick which window column a row uses.
     */
    private static final int DAY28 = 4 * 7;
    private static final int DAY29 = 4 * 7 + 1;
    private static final int DAY30 = 4 * 7 + 2;
    private static final int DAY31 = 4 * 7 + 3;
    private static final int DAY365 = 365;
    private static final int DAY366 = 366;
    private static final int WEEK1 = 7;
    private static final int WEEK52 = 7 * 52;
    private static final int WEEK53 = 7 * 53;
    private static final int DAY89 = 89;
    private static final int DAY90 = 90;
    private static final int DAY91 = 91;
    private static final int DAY92 = 92;

    /**
     * Set once by the constructor from the period field's group types; every switch in this class
     * reads it.
     */
    private PeriodValueLastYearType periodValueLastYearType;

    /**
     * The type is resolved at construction, so a smaller group type outside the handled cases
     * fails here with DSUnsupportedException rather than later.
     */
    public PeriodValueLastYearFunction(PeriodField periodField) {
        super(periodField);
        initPeriodValueLastYearType(periodField);
    }

    /**
     * The smaller group type is checked first: MONTH, WEEK and SEASON map straight to year-level
     * types, while day and weekday types also consult the bigger group type. A day type with a
     * bigger type other than YEAR, MONTH, WEEK or SEASON, or WEEKDAY with neither WEEK nor YEAR,
     * leaves the field null; any other smaller type throws.
     */
    private void initPeriodValueLastYearType(PeriodField periodField) {
        switch (periodField.getSmallerFinenessFieldGroupType()) {
            case MONTH:
                periodValueLastYearType = PeriodValueLastYearType.YEAR_MONTH;
                break;
            case WEEK:
                periodValueLastYearType = PeriodValueLastYearType.YEAR_WEEK;
                break;
            case SEASON:
                periodValueLastYearType = PeriodValueLastYearType.YEAR_SEASON;
                break;
            case DAY_OF_MONTH:
            case DAY_OF_YEAR:
                switch (periodField.getBiggerFinenessFieldGroupType()) {
                    case YEAR:
                        periodValueLastYearType = PeriodValueLastYearType.YEAR_DAY;
                        break;
                    case MONTH:
                        periodValueLastYearType = PeriodValueLastYearType.MONTH_DAY;
                        break;
                    case WEEK:
                        periodValueLastYearType = PeriodValueLastYearType.WEEK_DAY;
                        break;
                    case SEASON:
                        periodValueLastYearType = PeriodValueLastYearType.SEASON_DAY;
                        break;
                    default:
                        break;
                }
                break;
            case WEEKDAY:
                if (periodField.getBiggerFinenessFieldGroupType() == PeriodValueDateGroupType.WEEK) {
                    periodValueLastYearType = PeriodValueLastYearType.WEEK_WEEKDAY;
                } else if (periodField.getBiggerFinenessFieldGroupType() == PeriodValueDateGroupType.YEAR) {
                    periodValueLastYearType = PeriodValueLastYearType.YEAR_WEEKDAY;
                }
                break;
            default:
                throw new DSUnsupportedException("The small field group type is : " + periodField.getSmallerFinenessFieldGroupType() + "and big field group type is :" + periodField.getBiggerFinenessFieldGroupType() + "is not supported");
        }
    }

    /**
     * Replaces the summary column with the sum taken from the same partition exactly N days
     * earlier, where N depends on the type and, for most types, on each row's date. Each branch
     * first builds one window column per candidate N, then a when chain picks the one whose N
     * matches; a row matching no candidate gets null, since no otherwise is given.
     */
    @Override
    Dataset<Row> handleFormattedDataSet(Dataset<Row> formattedDataSet) {
        switch (periodValueLastYearType) {
            //月-日
            case MONTH_DAY:
                // Example: a row whose month-day UDF returns 30 takes column30, the sum over rows
                // dated exactly 2,592,000 seconds (30 days) earlier in its partition.
                Column column28 = getPeriodFieldByDays(formattedDataSet, DAY28);
                Column column29 = getPeriodFieldByDays(formattedDataSet, DAY29);
                Column column30 = getPeriodFieldByDays(formattedDataSet, DAY30);
                final Column column31 = getPeriodFieldByDays(formattedDataSet, DAY31);
                return formattedDataSet.withColumn(periodField.getSummaryField(),
                        functions.when(functions.udf(new DaysDiffMonthDayInPeriodValueLastYear(), DataTypes.IntegerType).apply(formattedDataSet.col(EscapeUtil.getEscapeName("#ELT_PERIOD_DATE_COLUMN#" + periodField.getSummaryField()))).equalTo(DAY28), column28)
                                .when(functions.udf(new DaysDiffMonthDayInPeriodValueLastYear(), DataTypes.IntegerType).apply(formattedDataSet.col(EscapeUtil.getEscapeName("#ELT_PERIOD_DATE_COLUMN#" + periodField.getSummaryField()))).equalTo(DAY29), column29)
                                .when(functions.udf(new DaysDiffMonthDayInPeriodValueLastYear(), DataTypes.IntegerType).apply(formattedDataSet.col(EscapeUtil.getEscapeName("#ELT_PERIOD_DATE_COLUMN#" + periodField.getSummaryField()))).equalTo(DAY30), column30)
                                .when(functions.udf(new DaysDiffMonthDayInPeriodValueLastYear(), DataTypes.IntegerType).apply(formattedDataSet.col(EscapeUtil.getEscapeName("#ELT_PERIOD_DATE_COLUMN#" + periodField.getSummaryField()))).equalTo(DAY31), column31)
                );
            // Year-day, year-month and year-season share the 365/366 choice made by the year-day
            // UDF, so a month or season row reads the row dated exactly 365 or 366 days earlier.
            case YEAR_DAY:
            case YEAR_MONTH:
            case YEAR_SEASON:
                //年-日,年-月,年-季
                Column column365 = getPeriodFieldByDays(formattedDataSet, DAY365);
                Column column366 = getPeriodFieldByDays(formattedDataSet, DAY366);
                return formattedDataSet.withColumn(periodField.getSummaryField(),
                        functions.when(functions.udf(new DaysDiffYearDayInPeriodValueLastYear(), DataTypes.IntegerType).apply(formattedDataSet.col(EscapeUtil.getEscapeName("#ELT_PERIOD_DATE_COLUMN#" + periodField.getSummaryField()))).equalTo(DAY365), column365)
                                .when(functions.udf(new DaysDiffYearDayInPeriodValueLastYear(), DataTypes.IntegerType).apply(formattedDataSet.col(EscapeUtil.getEscapeName("#ELT_PERIOD_DATE_COLUMN#" + periodField.getSummaryField()))).equalTo(DAY366), column366)
                );
            // Week offsets are always 7 days, so only a null check on the date is needed; rows
            // with a null date column get null.
            case WEEK_DAY:
            case WEEK_WEEKDAY:
                //周-日,周-周日
                Column column7 = getPeriodFieldByDays(formattedDataSet, WEEK1);
                return formattedDataSet.withColumn(periodField.getSummaryField(),
                        functions.when(formattedDataSet.col(EscapeUtil.getEscapeName("#ELT_PERIOD_DATE_COLUMN#" + periodField.getSummaryField())).isNotNull(), column7));
            // The year-weekday UDF also takes firstDayOfWeek, and its result selects 52 weeks (364
            // days) or 53 weeks (371 days) back.
            case YEAR_WEEKDAY:
            case YEAR_WEEK:
                //年-周(周日)
                final Column columnWeek52 = getPeriodFieldByDays(formattedDataSet, WEEK52);
                final Column columnWeek53 = getPeriodFieldByDays(formattedDataSet, WEEK53);
                return formattedDataSet.withColumn(periodField.getSummaryField(),
                        functions.when(functions.udf(new DaysDiffYearWeekdayInPeriodValueLastYear(), DataTypes.IntegerType).apply(formattedDataSet.col(EscapeUtil.getEscapeName("#ELT_PERIOD_DATE_COLUMN#" + periodField.getSummaryField())), functions.lit(firstDayOfWeek)).equalTo(WEEK52), columnWeek52)
                                .when(functions.udf(new DaysDiffYearWeekdayInPeriodValueLastYear(), DataTypes.IntegerType).apply(formattedDataSet.col(EscapeUtil.getEscapeName("#ELT_PERIOD_DATE_COLUMN#" + periodField.getSummaryField())), functions.lit(firstDayOfWeek)).equalTo(WEEK53), columnWeek53)
                );
            // Season-day uses a boolean UDF per candidate instead of one integer result; the first
            // of 89, 90, 91 and 92 for which chooseSeasonDays holds wins.
            case SEASON_DAY:
                Column day89 = getPeriodFieldByDays(formattedDataSet, DAY89);
                Column day90 = getPeriodFieldByDays(formattedDataSet, DAY90);
                Column day91 = getPeriodFieldByDays(formattedDataSet, DAY91);
                Column day92 = getPeriodFieldByDays(formattedDataSet, DAY92);
                return formattedDataSet.withColumn(periodField.getSummaryField(),
                        functions.when(chooseSeasonDays(formattedDataSet, DAY89), day89)
                                .when(chooseSeasonDays(formattedDataSet, DAY90), day90)
                                .when(chooseSeasonDays(formattedDataSet, DAY91), day91)
                                .when(chooseSeasonDays(formattedDataSet, DAY92), day92));
            default:
                throw new DSUnsupportedException("period value last year type:" + periodValueLastYearType + " is not supported yet");
        }
    }

    /**
     * True when the season-day UDF accepts the given day count for the row's date; comparing with
     * true makes a false or null UDF result a condition that when does not take.
     */
    private Column chooseSeasonDays(Dataset<Row> formattedDataSet, int day) {
        return functions.udf(new DaysDiffSeasonDayInPeriodValueLastYear(), DataTypes.BooleanType).apply(formattedDataSet.col(EscapeUtil.getEscapeName("#ELT_PERIOD_DATE_COLUMN#" + periodField.getSummaryField())), functions.lit(day)).equalTo(true);
    }

    /**
     * Sums the summary field over rows in the same partition whose date, as epoch seconds, lies
     * exactly dayNumber days before the current row; both range bounds are equal, so only rows at
     * that exact instant count, and if none exist the sum is null. Example: dayNumber 365 gives
     * both bounds as -31,536,000. The int is widened to long by SECONDS_OF_DAY before multiplying,
     * so large offsets do not overflow.
     */
    protected Column getPeriodFieldByDays(Dataset<Row> formattedDataSet, int dayNumber) {
        return functions.sum(EscapeUtil.getEscapeName(periodField.getSummaryField()))
                .over(Window.partitionBy(getColumnSeqToPartition(formattedDataSet))
                        .orderBy(formattedDataSet.col(EscapeUtil.getEscapeName("#ELT_PERIOD_DATE_COLUMN#" + periodField.getSummaryField())).cast(DataTypes.TimestampType).cast(DataTypes.LongType))
                        .rangeBetween(-dayNumber * SECONDS_OF_DAY, -dayNumber * SECONDS_OF_DAY));
    }

    /**
     * Returns the date-part columns to combine for this type, year first, and stores the layout
     * they form in the inherited dateFormatString, so the column list and the format must change
     * together.
     */
    @Override
    Seq<Column> getColumnsSeqToCalculate(Dataset<Row> allFormattedDataSet) {
        List<Column> columnList = new ArrayList<Column>();
        switch (periodValueLastYearType) {
            case MONTH_DAY:
            case YEAR_DAY:
            case WEEK_DAY:
            case SEASON_DAY:
                //月-日,年-日,周-日,季-日
                columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithYearValue, PeriodValueDateGroupType.YEAR));
                columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithMonthValue, PeriodValueDateGroupType.MONTH));
                columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithDayOfMonthValue, PeriodValueDateGroupType.DAY_OF_MONTH));
                dateFormatString = DateStringFormat.YEAR_MONTH_DAY.getFormatString();
                break;
            case YEAR_MONTH:
                //年-月
                columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithYearValue, PeriodValueDateGroupType.YEAR));
                columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithMonthValue, PeriodValueDateGroupType.MONTH));
                dateFormatString = DateStringFormat.YEAR_MONTH.getFormatString();
                break;
            case YEAR_SEASON:
                //年-季
                columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithYearValue, PeriodValueDateGroupType.YEAR));
                // Season number s becomes the first month of that season, (s - 1) * 3 + 1; season
                // 3 gives month 7, which is why the YEAR_MONTH layout applies.
                columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithSeasonValue, PeriodValueDateGroupType.SEASON).minus(1).multiply(3).plus(1));
                dateFormatString = DateStringFormat.YEAR_MONTH.getFormatString();
                break;
            case WEEK_WEEKDAY:
            case YEAR_WEEKDAY:
                //周-周日,年-周日
                handleYearWeekWeekday(columnList, allFormattedDataSet);
                break;
            case YEAR_WEEK:
                //年-周
                columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithYearValueISO, PeriodValueDateGroupType.YEAR, true));
                columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithWeekValueISO, PeriodValueDateGroupType.WEEK, true));
                dateFormatString = DateStringFormat.YEAR_WEEK.getFormatString();
                break;
            default:
                throw new DSUnsupportedException("unsupported periodValueLastYearType: " + periodValueLastYearType);

        }
        // Converts the Java list into the Scala Seq the abstract base method returns.
        return JavaConverters.asScalaBufferConverter(columnList).asScala().toSeq();
    }

    /**
     * Gives the offset between a row and its last-year counterpart as a column in seconds, using
     * the same UDFs and candidate day counts as handleFormattedDataSet.
     */
    Column getTimeDiffStartColumnByType(Dataset<Row> allFormattedDataSet) {
        Column dateColumn = allFormattedDataSet.col("#ELT_PERIOD_DATE_COLUMN#" + periodField.getSummaryField());
        switch (periodValueLastYearType) {
            case MONTH_DAY:
                //月-日
                return functions.udf(new DaysDiffMonthDayInPeriodValueLastYear(), DataTypes.IntegerType).apply(dateColumn).multiply(SECONDS_OF_DAY);
            case YEAR_DAY:
                //年-日
                return functions.udf(new DaysDiffYearDayInPeriodValueLastYear(), DataTypes.IntegerType).apply(dateColumn).multiply(SECONDS_OF_DAY);
            // Year-month and year-season always give 366 days, 31,622,400 seconds, whatever the
            // row's date.
            case YEAR_MONTH:
                //年-月
                return functions.lit(DAY366).multiply(SECONDS_OF_DAY);
            case YEAR_SEASON:
                //年-季
                return functions.lit(DAY366).multiply(SECONDS_OF_DAY);
            case WEEK_DAY:
            case WEEK_WEEKDAY:
                //周-日,周-周日
                return functions.lit(WEEK1).multiply(SECONDS_OF_DAY);
            case YEAR_WEEKDAY:
                //年-周日
                return functions.udf(new DaysDiffYearWeekdayInPeriodValueLastYear(), DataTypes.IntegerType).apply(dateColumn, functions.lit(firstDayOfWeek)).multiply(SECONDS_OF_DAY);
            case YEAR_WEEK:
                //年-周
                return functions.udf(new DaysDiffYearWeekdayInPeriodValueLastYear(), DataTypes.IntegerType).apply(dateColumn, functions.lit(firstDayOfWeek)).multiply(SECONDS_OF_DAY);
            // The when chain yields a day count of 89 to 92 and is multiplied afterwards; example:
            // 90 gives 7,776,000 seconds, while a date for which no candidate is accepted gives
            // null.
            case SEASON_DAY:
                //季-日
                return functions.when(functions.udf(new DaysDiffSeasonDayInPeriodValueLastYear(), DataTypes.BooleanType).apply(dateColumn, functions.lit(DAY89)).equalTo(true), DAY89)
                        .when(functions.udf(new DaysDiffSeasonDayInPeriodValueLastYear(), DataTypes.BooleanType).apply(dateColumn, functions.lit(DAY90)).equalTo(true), DAY90)
                        .when(functions.udf(new DaysDiffSeasonDayInPeriodValueLastYear(), DataTypes.BooleanType).apply(dateColumn, functions.lit(DAY91)).equalTo(true), DAY91)
                        .when(functions.udf(new DaysDiffSeasonDayInPeriodValueLastYear(), DataTypes.BooleanType).apply(dateColumn, functions.lit(DAY92)).equalTo(true), DAY92)
                        .multiply(SECONDS_OF_DAY);
            default:
                throw new DSUnsupportedException("The time fineness: " + periodValueLastYearType + " is not supported ");
        }
    }

    /**
     * Same as the start offset except for year-month and year-season, which subtract one day:
     * 31,622,400 minus 86,400 gives 31,536,000 seconds, that is 365 days. The empty YEAR_MONTH
     * case falls through into YEAR_SEASON.
     */
    Column getTimeDiffEndColumnByType(Dataset<Row> allFormattedDataSet) {
        switch (periodValueLastYearType) {
            case YEAR_MONTH:
                //年-月
            case YEAR_SEASON:
                //年-季
                return getTimeDiffStartColumnByType(allFormattedDataSet).minus(SECONDS_OF_DAY);
            default:
                return getTimeDiffStartColumnByType(allFormattedDataSet);
        }
    }

    /**
     * Chooses date parts by fullDateType: ISO year, ISO week and weekday; calendar year, week and
     * weekday; or year, month and day of month. Any other fullDateType adds no columns and leaves
     * dateFormatString as it was.
     */
    private void handleYearWeekWeekday(List<Column> columnList, Dataset<Row> allFormattedDataSet) {
        if (fullDateType == FullDateType.YEAR_WEEK_WEEKDAY_ISO) {
            columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithYearValueISO, PeriodValueDateGroupType.YEAR, true));
            columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithWeekValueISO, PeriodValueDateGroupType.WEEK, true));
            columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithWeekDayValue, PeriodValueDateGroupType.WEEKDAY));
            dateFormatString = DateStringFormat.YEAR_WEEK_WEEKDAY.getFormatString();
        } else if (fullDateType == FullDateType.YEAR_WEEK_WEEKDAY) {
            columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithYearValue, PeriodValueDateGroupType.YEAR));
            columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithWeekValue, PeriodValueDateGroupType.WEEK));
            columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithWeekDayValue, PeriodValueDateGroupType.WEEKDAY));
            dateFormatString = DateStringFormat.YEAR_WEEK_WEEKDAY.getFormatString();
        } else if (fullDateType == FullDateType.YEAR_MONTH_DAY) {
            columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithYearValue, PeriodValueDateGroupType.YEAR));
            columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithMonthValue, PeriodValueDateGroupType.MONTH));
            columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithDayOfMonthValue, PeriodValueDateGroupType.DAY_OF_MONTH));
            dateFormatString = DateStringFormat.YEAR_MONTH_DAY.getFormatString();
        }
    }
}
