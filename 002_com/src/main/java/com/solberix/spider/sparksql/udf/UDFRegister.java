/*
 * Registers the project's Spark SQL user-defined functions on one SparkSession so that SQL text
 * can call them by name. Each function is bound to the name held by its UdfType constant and to a
 * fixed Spark return type, which has to match the Java object the UDF returns. Single-argument
 * UDFs go through registerDdf, and the rest are registered directly on the session's UDF registry.
 * registerDefaultUdf has to run before any query that uses these names.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.spider.sparksql.udf.cast.CastToDoubleUdf;

import java.io.Serializable;
import java.util.Date;

import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;

/**
 * @description 注册udf函数
 */
public class UDFRegister {

    /**
     * Session whose SQLContext UDF registry receives every registration made by this object.
     */
    private SparkSession sparkSession;

    public UDFRegister(SparkSession sparkSession) {
        this.sparkSession = sparkSession;
    }

    /**
     * The declared Spark type decides how Spark reads each returned object, for example
     * TimeStampCalUdf returns a Timestamp and is declared TimestampType. Registering a name that
     * already exists replaces the earlier function.
     */
    public void registerDefaultUdf() {
        this.registerDdf(UdfType.QUARTER, new QuarterCalUdf(), DataTypes.IntegerType);
        this.registerDdf(UdfType.DAY_OF_WEEK, new DayOfWeekCalUdf(), DataTypes.IntegerType);
        this.registerDdf(UdfType.YEAR_MONTH, new YearMonthCalUdf(), DataTypes.DateType);
        this.registerDdf(UdfType.DATE_HOUR, new DateHourCalUdf(), DataTypes.TimestampType);
        this.registerDdf(UdfType.DATE_HOUR_MINUTE, new DateHourMinuteCalUdf(), DataTypes.TimestampType);
        this.registerDdf(UdfType.DATE_HOUR_MINUTE_SECOND, new DateHourMinuteSecondCalUdf(), DataTypes.TimestampType);
        this.registerDdf(UdfType.TIMESTAMP, new TimeStampCalUdf(), DataTypes.TimestampType);
        this.registerDdf(UdfType.YEAR_SEASON, new YearSeasonCalUdf(), DataTypes.DateType);
        this.registerDdf(UdfType.YEAR_WEEK_COUNT, new YearWeekCountCalUdf(), DataTypes.DateType);
        this.registerDdf(UdfType.LONG_TO_TIMESTAMP, new LongToTimestampCalUdf(), DataTypes.TimestampType);
        this.registerDdf(UdfType.YEAR_OF_DATE, new YearOfDateCalUdf(), DataTypes.DateType);
        this.registerDdf(UdfType.WEEK_COUNT, new WeekCountUdf(), DataTypes.IntegerType);
        // The intersection cast with Serializable makes the lambda serializable, so Spark can ship
        // it to executors. A null date maps to null, and any other date maps to its epoch
        // milliseconds.
        this.registerDdf(UdfType.ALL_DATE_TO_LONG, (UDF1<Date, Long> & Serializable) date -> date == null ? null : date.getTime(), DataTypes.LongType);
        this.registerDdf(UdfType.MONTH_DAY, new MonthDayCalUdf(), DataTypes.DateType);
        // Each register call here picks its overload from the UDF interface the class implements,
        // so the argument count comes from the class, for example two arguments for
        // WeekCountISOCustomFirstDayOfWeek.
        sparkSession.sqlContext().udf().register(UdfType.FORMULA.getUdfName(), new DoubleFormulaUdf(), DataTypes.DoubleType);
        sparkSession.sqlContext().udf().register(UdfType.FORMULA_STRING.getUdfName(), new StringFormulaUdf(), DataTypes.StringType);
        sparkSession.sqlContext().udf().register(UdfType.FORMULA_TIMESTAMP.getUdfName(), new TimestampFormulaUdf(), DataTypes.TimestampType);
        sparkSession.sqlContext().udf().register(UdfType.CAST_TO_DOUBLE.getUdfName(), new CastToDoubleUdf(), DataTypes.DoubleType);
        sparkSession.sqlContext().udf().register(UdfType.FORMULA_ETL.getUdfName(), new FormulaUdfETL(), DataTypes.DoubleType);
        sparkSession.sqlContext().udf().register(UdfType.WEEK_COUNT_ISO.getUdfName(), new WeekCountISOCustomFirstDayOfWeek(), DataTypes.IntegerType);
        sparkSession.sqlContext().udf().register(UdfType.DATE_STRING_YEAR_WEEK_TO_DATE_ISO.getUdfName(), new DateStringYearWeekToDateISO(), DataTypes.DateType);
        sparkSession.sqlContext().udf().register(UdfType.DATE_STRING_YEAR_WEEK_WEEKDAY_TO_DATE.getUdfName(), new DateStringYearWeekWeekdayToDate(), DataTypes.DateType);
        sparkSession.sqlContext().udf().register(UdfType.DATE_STRING_YEAR_WEEK_WEEKDAY_TO_DATE_ISO.getUdfName(), new DateStringYearWeekWeekdayToDateISO(), DataTypes.DateType);
        sparkSession.sqlContext().udf().register(UdfType.YEAR_ISO.getUdfName(), new YearISOCustomFirstDayOfWeek(), DataTypes.IntegerType);
        sparkSession.sqlContext().udf().register(UdfType.DAYS_DIFF_MONTH_DAY_IN_PERIOD_VALUE_LAST_YEAR.getUdfName(), new DaysDiffMonthDayInPeriodValueLastYear(), DataTypes.IntegerType);
        sparkSession.sqlContext().udf().register(UdfType.DAYS_DIFF_YEAR_DAY_IN_PERIOD_VALUE_LAST_YEAR.getUdfName(), new DaysDiffYearDayInPeriodValueLastYear(), DataTypes.IntegerType);
        sparkSession.sqlContext().udf().register(UdfType.DAYS_DIFF_YEAR_WEEKDAY_IN_PERIOD_VALUE_LAST_YEAR.getUdfName(), new DaysDiffYearWeekdayInPeriodValueLastYear(), DataTypes.IntegerType);
        sparkSession.sqlContext().udf().register(UdfType.NUM_TRUNC.getUdfName(), new NumTruncUdf(), DataTypes.DoubleType);
        sparkSession.sqlContext().udf().register(UdfType.OPT_RAND.getUdfName(), new OptRandUdf(), DataTypes.DoubleType);

    }

    /**
     * The raw UDF1 type accepts any input and output generics. The DataType argument, named
     * dateType, is the declared SQL return type and can be any type, not only a date.
     */
    private void registerDdf(UdfType udfType, UDF1 udf1, DataType dateType) {
        sparkSession.sqlContext().udf().register(udfType.getUdfName(), udf1, dateType);
    }

}
