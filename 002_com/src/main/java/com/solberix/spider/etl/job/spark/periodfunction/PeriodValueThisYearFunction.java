/*
 * For each row with a date, sums the summary field over earlier rows of the same partition that
 * fall within a span set by the smaller group type. getColumnsSeqToCalculate chooses the date-part
 * columns and the matching dateFormatString from that group type. handleFormattedDataSet replaces
 * the summary column with the windowed sum, taking its span in seconds from
 * getTimeDiffByPeriodGroupType.
 */
package com.solberix.spider.etl.job.spark.periodfunction;

import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.etl.meta.periodvalue.PeriodField;
import com.solberix.spider.etl.meta.periodvalue.PeriodValueDateGroupType;
import com.solberix.spider.sparksql.formula.DateStringFormat;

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
 * PeriodValue本年选项之组间数据处理计算
 */
public class PeriodValueThisYearFunction extends AbstractPeriodFunction {
    public PeriodValueThisYearFunction(PeriodField periodField) {
        super(periodField);
    }


    /**
     * Orders rows by the date column as epoch seconds and sums rows from timeDiff seconds before
     * up to one second before the current row, so the row itself and later rows are left out.
     * Example: MONTH gives the range -2,678,400 to -1. Rows with a null date column get null,
     * since when has no otherwise.
     */
    @Override
    Dataset<Row> handleFormattedDataSet(Dataset<Row> formattedDataSet) {
        return formattedDataSet.withColumn(periodField.getSummaryField(),
                functions.when(formattedDataSet.col(EscapeUtil.getEscapeName("#ELT_PERIOD_DATE_COLUMN#" + periodField.getSummaryField())).isNotNull(),
                        functions.sum(EscapeUtil.getEscapeName(periodField.getSummaryField()))
                                .over(Window.partitionBy(getColumnSeqToPartition(formattedDataSet))
                                        .orderBy(formattedDataSet.col(EscapeUtil.getEscapeName("#ELT_PERIOD_DATE_COLUMN#" + periodField.getSummaryField())).cast(DataTypes.TimestampType).cast(DataTypes.LongType))
                                        .rangeBetween(-getTimeDiffByPeriodGroupType(periodField.getSmallerFinenessFieldGroupType()), -1))));
    }

    /**
     * Each branch adds date-part columns in year-first order and sets the inherited
     * dateFormatString to the layout those parts form, so both must stay in step.
     */
    @Override
    Seq<Column> getColumnsSeqToCalculate(Dataset<Row> allFormattedDataSet) {
        List<Column> columnList = new ArrayList<Column>();
        PeriodValueDateGroupType smallFieldGroupType = periodField.getSmallerFinenessFieldGroupType();
        switch (smallFieldGroupType) {
            case YEAR:
                columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithYearValue, PeriodValueDateGroupType.YEAR));
                dateFormatString = DateStringFormat.YEAR.getFormatString();
                break;
            case SEASON:
                columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithYearValue, PeriodValueDateGroupType.YEAR));
                // Season s is mapped to its first month, (s - 1) * 3 + 1; season 2 gives month 4,
                // so the YEAR_MONTH layout fits.
                columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithSeasonValue, PeriodValueDateGroupType.SEASON).minus(1).multiply(3).plus(1));
                dateFormatString = DateStringFormat.YEAR_MONTH.getFormatString();
                break;
            case MONTH:
                columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithYearValue, PeriodValueDateGroupType.YEAR));
                columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithMonthValue, PeriodValueDateGroupType.MONTH));
                dateFormatString = DateStringFormat.YEAR_MONTH.getFormatString();
                break;
            // Day-level and weekday types share one handler because their parts depend on
            // fullDateType, not on the group type.
            case WEEKDAY:
            case DAY_OF_MONTH:
            case DAY_OF_YEAR:
                handleDayOfYear(allFormattedDataSet, columnList);
                break;
            case WEEK:
                // Week reads the ISO year and ISO week columns, passing true as the extra argument
                // for both.
                columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithYearValueISO, PeriodValueDateGroupType.YEAR, true));
                columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithWeekValueISO, PeriodValueDateGroupType.WEEK, true));
                dateFormatString = DateStringFormat.YEAR_WEEK.getFormatString();
                break;
            default:
                throw new DSUnsupportedException("The period value small field group type: " + periodField.getSmallerFinenessFieldGroupType() + " is not supported");
        }
        return JavaConverters.asScalaBufferConverter(columnList).asScala().toSeq();
    }

    /**
     * Three layouts are recognised; any other fullDateType adds no columns and leaves
     * dateFormatString unchanged.
     */
    private void handleDayOfYear(Dataset<Row> allFormattedDataSet, List<Column> columnList) {
        if (fullDateType == FullDateType.YEAR_MONTH_DAY) {
            columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithYearValue, PeriodValueDateGroupType.YEAR));
            columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithMonthValue, PeriodValueDateGroupType.MONTH));
            columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithDayOfMonthValue, PeriodValueDateGroupType.DAY_OF_MONTH));
            dateFormatString = DateStringFormat.YEAR_MONTH_DAY.getFormatString();
        } else if (fullDateType == FullDateType.YEAR_WEEK_WEEKDAY_ISO) {
            columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithYearValueISO, PeriodValueDateGroupType.YEAR, true));
            columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithWeekValueISO, PeriodValueDateGroupType.WEEK, true));
            columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithWeekDayValue, PeriodValueDateGroupType.WEEKDAY));
            dateFormatString = DateStringFormat.YEAR_WEEK_WEEKDAY.getFormatString();
        } else if (fullDateType == FullDateType.YEAR_WEEK_WEEKDAY) {
            columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithYearValue, PeriodValueDateGroupType.YEAR));
            columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithWeekValue, PeriodValueDateGroupType.WEEK));
            columnList.add(getStringDateValueColumn(allFormattedDataSet, columnWithWeekDayValue, PeriodValueDateGroupType.WEEKDAY));
            dateFormatString = DateStringFormat.YEAR_WEEK_WEEKDAY.getFormatString();
        }
    }

    /**
     * Returns the look-back span in seconds used as the lower window bound: YEAR 366 days, SEASON
     * 124 days, MONTH 31 days, WEEK 7 days, and one day for day-level and weekday types; any other
     * type throws DSUnsupportedException.
     */
    long getTimeDiffByPeriodGroupType(PeriodValueDateGroupType periodValueDateGroupType) {
        long timeDiff;

        switch (periodValueDateGroupType) {
            case YEAR:
                //年
                timeDiff = 31622400;
                break;
            case SEASON:
                //季
                timeDiff = 10713600;
                break;
            case MONTH:
                // 月
                timeDiff = 2678400;
                break;
            case DAY_OF_YEAR:
            case DAY_OF_MONTH:
            case WEEKDAY:
                //日
                timeDiff = 86400;
                break;
            case WEEK:
                // 周
                timeDiff = 604800;
                break;
            default:
                throw new DSUnsupportedException("The time fineness: " + periodValueDateGroupType.name() + " is not supported ");
        }
        return timeDiff;
    }
}
