/*
 * Turns each kind of controller value into a DateRangeValue by visiting it. Each date variant
 * fills a StaticDateValue with the fields it carries and a DateGroup, calls build(), and reads the
 * left and right Calendars as the range's start and end. The group sets how wide the range is, so
 * a picked day covers one day and a picked year covers the whole year. Interval variants either
 * build two StaticDateValues or recurse into this visitor for each side. String and number arrays
 * give a failed result, an empty value gives an empty result, and every date case is wrapped with
 * ControllerResult.right.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller;

import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerResult;
import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerValueVisitor;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.spider.common.api.structure.value.parser.DateGroup;
import com.solberix.spider.common.api.structure.value.parser.StaticDateValue;

import java.util.Calendar;
import java.util.Date;
import java.util.function.BiConsumer;

public class ControllerValueDateRangeVisitor implements ControllerValueVisitor<ControllerResult<DateRangeValue>> {
    @Override
    public ControllerResult<DateRangeValue> visit(DateControllerValue value) {
        // A single picked day widens to the whole day: the DAY group makes build() produce that
        // day's left and right bounds, which become the range's start and end.
        StaticDateValue dateValue = new StaticDateValue();
        dateValue.setInitialTime(getCalender(value.getMills()));
        dateValue.setGroup(DateGroup.DAY);
        dateValue.build();
        DateRangeValue result = new DateRangeValue(dateValue.getLeft().getTime(), dateValue.getRight().getTime());
        return ControllerResult.right(result);
    }

    @Override
    public ControllerResult<DateRangeValue> visit(DatePaneControllerValue value) {
        StaticDateValue dateValue = new StaticDateValue();
        dateValue.setInitialTime(getCalender(value.getMills()));
        // With time shown, the SECOND group narrows the range to the picked second; otherwise it
        // spans the whole day, like a plain date value.
        dateValue.setGroup(value.isShowTime() ? DateGroup.SECOND : DateGroup.DAY);
        dateValue.build();
        DateRangeValue result = new DateRangeValue(dateValue.getLeft().getTime(), dateValue.getRight().getTime());
        return ControllerResult.right(result);
    }

    @Override
    public ControllerResult<DateRangeValue> visit(DateIntervalControllerValue value) {
        // Each side is built only when its flag is set. An unset side stays null, so the range is
        // open on that end, and its stored millis are never read.
        Date leftDate = null;
        if (value.isHasStart()) {
            StaticDateValue dateValue = new StaticDateValue();
            dateValue.setInitialTime(getCalender(value.getStart()));
            dateValue.setGroup(DateGroup.DAY);
            dateValue.build();
            // The start day gives its left bound and the end day gives its right bound. So a start
            // on the 5th and an end on the 7th covers everything from the start of the 5th to the
            // end of the 7th.
            leftDate = dateValue.getLeft().getTime();
        }
        Date rightDate = null;
        if (value.isHasEnd()) {
            StaticDateValue dateValue = new StaticDateValue();
            dateValue.setInitialTime(getCalender(value.getEnd()));
            dateValue.setGroup(DateGroup.DAY);
            dateValue.build();
            rightDate = dateValue.getRight().getTime();
        }
        DateRangeValue result = new DateRangeValue(leftDate, rightDate);
        return ControllerResult.right(result);
    }

    @Override
    public ControllerResult<DateRangeValue> visit(DateYearControllerValue value) {
        StaticDateValue dateValue = new StaticDateValue();
        // Only the year is set and no initial time is needed; the YEAR group spans that whole
        // year.
        dateValue.setYear(value.getYear());
        dateValue.setGroup(DateGroup.YEAR);
        dateValue.build();
        DateRangeValue result = new DateRangeValue(dateValue.getLeft().getTime(), dateValue.getRight().getTime());
        return ControllerResult.right(result);
    }

    @Override
    public ControllerResult<DateRangeValue> visit(DateYearMonthControllerValue value) {
        StaticDateValue dateValue = new StaticDateValue();
        dateValue.setYear(value.getYear());
        dateValue.setMonth(value.getMonth());
        dateValue.setGroup(DateGroup.MONTH);
        dateValue.build();
        DateRangeValue result = new DateRangeValue(dateValue.getLeft().getTime(), dateValue.getRight().getTime());
        return ControllerResult.right(result);
    }

    @Override
    public ControllerResult<DateRangeValue> visit(DateYearSeasonControllerValue value) {
        StaticDateValue dateValue = new StaticDateValue();
        dateValue.setYear(value.getYear());
        // The season number goes to setQuarter, so the QUARTER group spans that quarter of the
        // given year.
        dateValue.setQuarter(value.getSeason());
        dateValue.setGroup(DateGroup.QUARTER);
        dateValue.build();
        DateRangeValue result = new DateRangeValue(dateValue.getLeft().getTime(), dateValue.getRight().getTime());
        return ControllerResult.right(result);
    }

    @Override
    public ControllerResult<DateRangeValue> visit(YearMonthIntervalControllerValue value) {
        // Each side is itself a controller value, so this visitor recurses into it. The range runs
        // from the left side's start to the right side's end: a left side of year 2020 and a right
        // side of 2021-03 give the start of 2020 through the end of March 2021.
        DateRangeValue left = value.getLeft().accept(this).getResult();
        DateRangeValue right = value.getRight().accept(this).getResult();
        // A side whose result is null leaves that bound null, so the range stays open there.
        Date leftBound = left==null?null:left.getStart();
        Date rightBound = right==null?null:right.getEnd();
        DateRangeValue result = new DateRangeValue(leftBound, rightBound);
        return ControllerResult.right(result);
    }


    @Override
    public ControllerResult<DateRangeValue> visit(StringArrayControllerValue value) {
        // String and number arrays carry no date, so they fail instead of producing a range.
        return ControllerResult.fail();
    }

    @Override
    public ControllerResult<DateRangeValue> visit(NumberArrayControllerValue value) {
        return ControllerResult.fail();
    }

    @Override
    public ControllerResult<DateRangeValue> visit(EmptyControllerValue value) {
        return ControllerResult.empty();
    }

    /**
     * Maps YEAR, QUARTER and MONTH to the matching StaticDateValue setter; any other group throws
     * UnsupportedEngineException.
     */
    private BiConsumer<StaticDateValue, Integer> getDateGroupValueSetter(DateGroup group) {
        switch (group) {
            case YEAR:
                return StaticDateValue::setYear;
            case QUARTER:
                return StaticDateValue::setQuarter;
            case MONTH:
                return StaticDateValue::setMonth;
            default:
                throw new UnsupportedEngineException("unsupported date group in ControllerValueDateRangeVisitor");
        }
    }

    /**
     * Calendar.getInstance uses the JVM default time zone and locale, so the day bounds built from
     * these millis follow that zone.
     */
    private Calendar getCalender(long mills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);
        return calendar;
    }
}
