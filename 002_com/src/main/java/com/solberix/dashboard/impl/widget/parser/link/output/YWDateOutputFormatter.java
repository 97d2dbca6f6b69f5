/*
 * Formats a date as the week-based year from DateHelper.getISOYearOfWeek and the week number from
 * getISOWeekOfYear, joined by a hyphen with no padding applied here.
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

import com.solberix.utils.data.DateHelper;

import java.util.Date;

public class YWDateOutputFormatter extends AbstractDateOutputFormatter {
    @Override
    protected String format(Date date) {
        DateHelper dateHelper=new DateHelper();
        return dateHelper.getISOYearOfWeek(date)+"-"+dateHelper.getISOWeekOfYear(date);
    }
    private String format(int year, int weekCount) {
        return makeDate(new String[]{makeFourCharString(year),  String.valueOf(weekCount)});
    }
}
