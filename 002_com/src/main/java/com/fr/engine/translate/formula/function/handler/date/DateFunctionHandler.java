/*
 * Translates date and time formula functions into jOOQ expressions, with one enum constant per
 * function name. The inherited handle calls handleResult directly, so each constant receives the
 * raw argument array, and the checkIllegalParameter overrides hold its argument rules as a
 * separate test. Several constants build on others: TO_TIMESTAMP runs TO_DATE, DAYS_OF_MONTH and
 * DAYS_OF_QUARTER combine MONTH with DAYS_OF_YEAR, and DAYS_OF_YEAR falls back to YEAR. WEEK and
 * WEEK_DATE read the platform's first-day-of-week setting on each call, so the generated SQL
 * follows that setting at translation time.
 */
package com.fr.engine.translate.formula.function.handler.date;

import com.solberix.config.platform.PlatformOptimizationManager;
import com.solberix.utils.StringUtils;
import com.fr.engine.date.format.DefaultDateFormatType;
import com.fr.engine.translate.formula.function.FunctionKey;
import com.fr.engine.translate.formula.function.handler.JooqTypeHelper;
import com.fr.engine.translate.helper.JooqDateHelper;
import com.fr.engine.utils.ArrayLengthChecker;
import com.fr.engine.utils.IllegalParameterChecker;
import com.fr.engine.utils.TranslatorUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import org.jooq.Condition;
import org.jooq.DatePart;
import org.jooq.Field;
import org.jooq.impl.DSL;

public enum DateFunctionHandler implements BasicDateFunctionHandler {
    DATE("date") {
        @Override
        public Field handleResult(Field[] paras) {
            // Each date-typed argument is replaced by its matching part, so DATE(d, 5, 1) with d a
            // date builds the year of d, month 5 and day 1. The caller's array is changed in
            // place.
            if (JooqTypeHelper.isDate(paras[0])) {
                paras[0] = DSL.year((Field<Date>) paras[0]);
            }
            if (JooqTypeHelper.isDate(paras[1])) {
                paras[1] = DSL.month((Field<Date>) paras[1]);
            }
            if (JooqTypeHelper.isDate(paras[2])) {
                paras[2] = DSL.day((Field<Date>) paras[2]);
            }
            return JooqDateHelper.date(JooqTypeHelper.toInteger(paras[0]), JooqTypeHelper.toInteger(paras[1]), JooqTypeHelper.toInteger(paras[2]));
        }
    },
    TO_DATE("toDate") {

        /***
         *  to_date(string) 按默认格式转换
         *  to_date(string, format)  按指定格式转换
         */
        @Override
        public Field handleResult(Field[] paras) {
            if (paras.length == 1) {
                return JooqTypeHelper.toTimestamp(paras[0]);
            } else {
                return DSL.toTimestamp(paras[0], paras[1]);
            }
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            // Accepts one or two arguments, matching the two branches of handleResult.
            return ArrayLengthChecker.checkLengthRange(paras, 1, 2);
        }
    },
    TO_TIMESTAMP("toTimestamp") {
        @Override
        public Field handleResult(Field[] paras) {
            // Goes through TO_DATE.handle, which reaches TO_DATE.handleResult unchanged, so both
            // names produce the same timestamp conversion.
            return TO_DATE.handle(paras);
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkLengthRange(paras, 1, 2);
        }
    },

    DATE_DELTA("dateDelta") {
        @Override
        public Field handleResult(Field[] paras) {
            // paras[1] is the day count added to the date converted from paras[0]. MONTH_DELTA and
            // YEAR_DELTA below differ only in the DatePart.
            return DSL.dateAdd(JooqTypeHelper.toDate(paras[0]), JooqTypeHelper.toInteger(paras[1]), DatePart.DAY);
        }
    },

    MONTH_DELTA("monthDelta") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.dateAdd(JooqTypeHelper.toDate(paras[0]), JooqTypeHelper.toInteger(paras[1]), DatePart.MONTH);
        }
    },

    YEAR_DELTA("yearDelta") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.dateAdd(JooqTypeHelper.toDate(paras[0]), JooqTypeHelper.toInteger(paras[1]), DatePart.YEAR);
        }
    },

    DATE_DIF("dateDif") {
        private static final String YEAR = "Y";
        private static final String MONTH = "M";
        private static final String DAY = "D";
        private static final String DAY_WITHOUT_YEAR_MONTH = "MD";
        private static final String DAY_WITHOUT_YEAR = "YD";
        private static final String MONTH_WITHOUT_YEAR = "YM";

        @Override
        public Field handleResult(Field[] paras) {
            // The unit code in paras[2] is read as a constant during translation, so it chooses
            // which expression is built rather than being evaluated per row.
            Object format = TranslatorUtils.getConstantFromField(paras[2]);
            String strFormat = convertString(format);
            // Codes are compared ignoring case and tried in the order Y, M, D, MD, YD, YM; the
            // first match wins, and no match gives a null literal. Y subtracts calendar years, so
            // 2020-12-31 to 2021-01-01 gives 1.
            if (StringUtils.endsWithIgnoreCase(YEAR, strFormat)) {
                return DSL.year(JooqTypeHelper.toDate(paras[1])).sub(DSL.year(JooqTypeHelper.toDate(paras[0])));
            } else if (StringUtils.endsWithIgnoreCase(MONTH, strFormat)) {
                // Builds a whole-month count from the calendar fields, so 2020-11-15 to 2021-02-01
                // gives (2021 - 2020) * 12 + (2 - 11) = 3. The days of the month are ignored.
                return DSL.year(JooqTypeHelper.toDate(paras[1]))
                        .sub(DSL.year(JooqTypeHelper.toDate(paras[0]))).mul(12)
                        .add(DSL.month(JooqTypeHelper.toDate(paras[1])).sub(DSL.month(JooqTypeHelper.toDate(paras[0]))));
            } else if (StringUtils.endsWithIgnoreCase(DAY, strFormat)) {
                return DSL.dateDiff(DatePart.DAY, JooqTypeHelper.toDate(paras[0]),
                        JooqTypeHelper.toDate(paras[1]));
            } else if (StringUtils.endsWithIgnoreCase(DAY_WITHOUT_YEAR_MONTH, strFormat)) {
                // Only the day-of-month fields are subtracted, so Jan 31 to Mar 5 gives 5 - 31 =
                // -26, and the result can be negative.
                return DSL.day(JooqTypeHelper.toDate(paras[1])).minus(DSL.day(JooqTypeHelper.toDate(paras[0])));
            } else if (StringUtils.endsWithIgnoreCase(DAY_WITHOUT_YEAR, strFormat)) {
                // Subtracts day-of-year numbers and ignores the years. YM below likewise subtracts
                // only month numbers, so Nov to Feb gives 2 - 11 = -9.
                return DSL.yearDay(JooqTypeHelper.toDate(paras[1])).sub(DSL.yearDay(JooqTypeHelper.toDate(paras[0])));
            } else if (StringUtils.endsWithIgnoreCase(MONTH_WITHOUT_YEAR, strFormat)) {
                return DSL.month(JooqTypeHelper.toDate(paras[1])).minus(DSL.month(JooqTypeHelper.toDate(paras[0])));
            }
            return DSL.val((Object) null);
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            // Passes only when the length check against 3 succeeds and no argument is illegal.
            return ArrayLengthChecker.checkStandardLength(paras, 3)
                    && !IllegalParameterChecker.checkAnyMatch(paras);
        }
    },

    DATE_SUB_DATE("dateSubDate") {
        private static final String WEEK = "w";
        private static final String DAY = "d";
        private static final String HOUR = "h";
        private static final String MINUTE = "m";
        private static final String SECOND = "s";

        @Override
        public Field handleResult(Field[] paras) {
            // handle does not call checkIllegalParameter, so this repeats the legality test and
            // returns a null literal before paras[2] is read.
            if (IllegalParameterChecker.checkAnyMatch(paras)) {
                return DSL.val((Object) null);
            }

            Object opObj = TranslatorUtils.getConstantFromField(paras[2]);
            String op = convertString(opObj);

            // Unit codes are lowercase but compared ignoring case, in the order s, m, h, d, w. So
            // m always means minutes here, unlike DATE_DIF, where M means months.
            if (StringUtils.endsWithIgnoreCase(SECOND, op)) {
                // The part-based calls put paras[1] first and paras[0] second. The day and week
                // branches use the two-argument dateDiff with paras[0] first, and reordering
                // either call would flip the sign of the result.
                return DSL.dateDiff(DatePart.SECOND, JooqTypeHelper.toTimestamp(paras[1]),
                        JooqTypeHelper.toTimestamp(paras[0]));
            } else if (StringUtils.endsWithIgnoreCase(MINUTE, op)) {
                return DSL.dateDiff(DatePart.MINUTE, JooqTypeHelper.toTimestamp(paras[1]),
                        JooqTypeHelper.toTimestamp(paras[0]));
            } else if (StringUtils.endsWithIgnoreCase(HOUR, op)) {
                return DSL.dateDiff(DatePart.HOUR, JooqTypeHelper.toTimestamp(paras[1]),
                        JooqTypeHelper.toTimestamp(paras[0]));
            } else if (StringUtils.endsWithIgnoreCase(DAY, op)) {
                return DSL.dateDiff(JooqTypeHelper.toTimestamp(paras[0]),
                        JooqTypeHelper.toTimestamp(paras[1])
                );
            } else if (StringUtils.endsWithIgnoreCase(WEEK, op)) {
                // Gets whole weeks from the day difference, truncated toward zero: 20 days gives
                // 20 / 7 = 2.857, truncated to 2, and -20 gives -2.
                return DSL.trunc(DSL.dateDiff(JooqTypeHelper.toTimestamp(paras[0]),
                        JooqTypeHelper.toTimestamp(paras[1])).div(7), 0);
            }
            return DSL.val((Object) null);
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkStandardLength(paras, 3)
                    && !IllegalParameterChecker.checkAnyMatch(paras);
        }
    },

    DAY("day") {
        @Override
        public Field handleResult(Field[] paras) {
            // With no argument, the current date's day is used. MONTH and YEAR follow the same
            // rule, and HOUR, MINUTE and SECOND use the current timestamp.
            if (paras.length == 0) {
                return DSL.day(DSL.currentDate());
            }
            return DSL.day(JooqTypeHelper.toDate(paras[0]));
        }
    },

    DAY_VALUE("dayValue") {
        @Override
        public Field handleResult(Field[] paras) {
            // Counts the days from 1900-01-01 to the date and adds 1, so 1900-01-01 itself yields
            // 0 + 1 = 1.
            return DSL.dateDiff(DatePart.DAY, DSL.toDate("1900-01-01", DefaultDateFormatType.DEFAULT_DATE_FORMAT.toString()),
                    JooqTypeHelper.toDate(paras[0])).add(1);
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkStandardLength(paras, 1)
                    && !IllegalParameterChecker.checkAnyMatch(paras);
        }
    },

    MONTH("month") {
        @Override
        public Field handleResult(Field[] paras) {
            if (paras.length == 0) {
                return DSL.month(DSL.currentDate());
            }
            return DSL.month(JooqTypeHelper.toDate(paras[0]));
        }
    },

    YEAR("year") {
        @Override
        public Field handleResult(Field[] paras) {
            if (paras.length == 0) {
                return DSL.year(DSL.currentDate());
            }
            return DSL.year(JooqTypeHelper.toDate(paras[0]));
        }
    },

    HOUR("hour") {
        @Override
        public Field handleResult(Field[] paras) {
            if (paras.length == 0) {
                return DSL.hour(DSL.currentTimestamp());
            }
            return DSL.hour(JooqTypeHelper.toTimestamp(paras[0]));
        }
    },

    MINUTE("minute") {
        @Override
        public Field handleResult(Field[] paras) {
            if (paras.length == 0) {
                return DSL.minute(DSL.currentTimestamp());
            }
            return DSL.minute(JooqTypeHelper.toTimestamp(paras[0]));
        }
    },

    SECOND("second") {
        @Override
        public Field handleResult(Field[] paras) {
            if (paras.length == 0) {
                return DSL.second(DSL.currentTimestamp());
            }
            return DSL.second(JooqTypeHelper.toTimestamp(paras[0]));
        }
    },

    WEEK("week") {
        @Override
        public Field handleResult(Field[] paras) {
            if (paras.length == 0) {
                // The platform's first-day-of-week setting is converted by week2JooqDays and
                // passed along with the date, so changing that setting changes the SQL generated.
                return DSL.weekCountConsideringWithFirstDayExtend(DSL.currentDate(),
                        JooqDateHelper.week2JooqDays(PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek()));
            }
            return DSL.weekCountConsideringWithFirstDayExtend(JooqTypeHelper.toDate(paras[0]),
                    JooqDateHelper.week2JooqDays(PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek()));
        }
    },

    WEEKDAY("weekDay"){
        @Override
        public Field handleResult(Field[] paras){
            return DSL.weekExtend(JooqTypeHelper.toDate(paras[0]));
        }
    },

    WEEK_DATE("weekDate") {
        @Override
        public Field handleResult(Field[] paras) {
            // paras[0] is the year and paras[1] is the month, so this expression is the first day
            // of that month.
            Field date = JooqDateHelper.date(JooqTypeHelper.toInteger(paras[0]), JooqTypeHelper.toInteger(paras[1]), DSL.val(1));
            //月份第一天是星期几
            Field nowDayOfWeek = DSL.isoDayOfWeek(date);
            //每周的第一天
            int firstDayOfWeek = JooqDateHelper.week2JooqDays(PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek());
            //所需为星期几
            Field dayOfWeek = paras[3];
            //所需为第几周
            Field weekOfMonth = paras[2];

            Field baseWeek = weekOfMonth.minus(1).multiply(7);
            //当前week占用的位数
            Field<Integer> retainDay = nowDayOfWeek.add(7).sub(firstDayOfWeek).mod(7);
            Field offsetDayOfWeek1 = dayOfWeek.sub(1);
            Field offsetDayOfWeek2 = dayOfWeek.plus(7);
            // This is the offset from the first of the month. If week2JooqDays gives 1 and the
            // month starts on ISO day 3, retainDay = (3 + 7 - 1) mod 7 = 2, so week 2, day 1 gives
            // 7 - 2 + 0 = 5, which is the sixth of the month.
            Field case1 = baseWeek.sub(retainDay).plus(offsetDayOfWeek1);
            Field case2 = baseWeek.sub(retainDay).plus(offsetDayOfWeek2);
            // A negative weekday counts back from the end of the week. With the same numbers, day
            // -1 gives 7 - 2 + (-1 + 7) = 11, which is the seventh day of week 2.
            Field daysDiff = DSL.when(dayOfWeek.ge(0), case1).otherwise(case2);
            return DSL.dateAdd(date, daysDiff, DatePart.DAY);
        }
    },

    DAYS_OF_MONTH("daysOfMonth") {
        @Override
        public Field handleResult(Field[] paras) {
            // Both parts come from the same arguments. February gets 28 or 29 days by the year
            // length, and any month outside 1 to 12 gives a null integer.
            Field month = MONTH.handleResult(paras);
            Field daysOfYear = DAYS_OF_YEAR.handleResult(paras);
            return DSL.when(month.in(1, 3, 5, 7, 8, 10, 12), DSL.val(31))
                    .when(month.eq(2), DSL.when(daysOfYear.eq(365), DSL.val(28)).otherwise(DSL.val(29)))
                    .when(month.in(4, 6, 9, 11), DSL.val(30)).otherwise(DSL.val((Integer) null));
        }
    },

    DAYS_OF_YEAR("daysOfYear") {
        @Override
        public Field handleResult(Field[] paras) {
            Field year = paras[0];
            // A Double or Integer argument is taken as the year number itself; any other type is
            // treated as a date and its year is extracted.
            if (year.getType() != Double.class && year.getType() != Integer.class) {
                year = YEAR.handleResult(paras);
            }
            Condition condition1 = year.mod(4).eq(0);
            Condition condition2 = year.mod(100).notEqual(0);
            Condition condition3 = year.mod(400).eq(0);
            // Uses the Gregorian rule: divisible by 4 and not by 100, or divisible by 400. So 2024
            // and 2000 give 366 and 1900 gives 365, and a null year gives a null integer first.
            Condition isLeapYear = DSL.and(condition1, condition2).or(condition3);
            return DSL.when(year.isNull(), DSL.val((Integer) null)).when(isLeapYear, DSL.val(366)).otherwise(DSL.val(365));
        }
    },

    DAYS_OF_QUARTER("daysOfQuarter") {
        @Override
        public Field handleResult(Field[] paras) {
            Field daysOfYear = DAYS_OF_YEAR.handleResult(paras);
            Field mouth = MONTH.handleResult(paras);
            // The first quarter has 90 or 91 days by the year length, then the quarters run 91,
            // 92, 92. A null month falls to otherwise and gives a null integer.
            Field daysOfQuarter = DSL.when(mouth.in(1, 2, 3), DSL.when(daysOfYear.eq(365), DSL.val(90)).otherwise(DSL.val(91))).
                    when(mouth.in(4, 5, 6), DSL.val(91)).when(mouth.in(7, 8, 9), DSL.val(92)).
                    when(mouth.in(10, 11, 12), DSL.val(92)).otherwise(DSL.val((Integer) null));
            return daysOfQuarter;
        }
    },

    DATE_TO_NUMBER("datetonumber") {
        @Override
        public Field handleResult(Field[] paras) {
            // Date and Timestamp fields go in unchanged, a Time field is widened to a timestamp
            // first, and any other type is converted to a date.
            if (paras[0].getType() == Date.class || paras[0].getType() == Timestamp.class) {
                return DSL.dateToNumber(paras[0]);
            } else if (paras[0].getType() == Time.class) {
                return DSL.dateToNumber(JooqTypeHelper.toTimestamp(paras[0]));
            }
            return DSL.dateToNumber(JooqTypeHelper.toDate(paras[0]));
        }
    },

    TODAY("today") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.currentDate();
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            // Accepts any argument list, since the arguments are ignored; NOW below does the same.
            return true;
        }
    },

    NOW("now") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.currentTimestamp();
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return true;
        }
    },

    TIME("time") {
        @Override
        public Field handleResult(Field[] paras) {
            // Each of the three arguments is converted to an integer before
            // JooqDateHelper.timestamp combines them.
            return JooqDateHelper.timestamp(JooqTypeHelper.toInteger(paras[0]), JooqTypeHelper.toInteger(paras[1]), JooqTypeHelper.toInteger(paras[2]));
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkStandardLength(paras, 3)
                    && !IllegalParameterChecker.checkAnyMatch(paras);
        }
    };


    /**
     * Holds the formula-level name, such as dateDif or datetonumber, from which getFunctionKey
     * builds a new FunctionKey on each call.
     */
    private final String functionName;

    DateFunctionHandler(String functionName) {
        this.functionName = functionName;
    }

    @Override
    public FunctionKey getFunctionKey() {
        return FunctionKey.create(functionName);
    }


}
