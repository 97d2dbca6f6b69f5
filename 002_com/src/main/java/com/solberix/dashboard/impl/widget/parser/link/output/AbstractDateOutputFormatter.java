/*
 * Turns a date-like value into one piece of link text. format(Object) converts the value with
 * UrlJumpOutputFormatterUtils and returns null when no Date results; otherwise it hands the Date
 * to the subclass's format(Date). Subclasses read fields from the Calendar that makeCalendar
 * builds in the default time zone, then join zero-padded parts with the date, time or space
 * connector.
 */
package com.solberix.dashboard.impl.widget.parser.link.output;

import java.util.Calendar;
import java.util.Date;

public abstract class AbstractDateOutputFormatter implements UrlJumpOutputFormatter {

    private static final String DATE_CONNECTOR = "-";

    private static final String TIME_CONNECTOR = ":";

    private static final String SPACE_CHARACTER = " ";

    @Override
    public Object format(Object value) {
        Date date = UrlJumpOutputFormatterUtils.getDateValueFromObject(value);
        // A null from the conversion stops here, so subclasses never receive a null Date.
        return date == null ? null : format(date);
    }
    protected Calendar makeCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(date.getTime());
        return calendar;
    }

    protected String makeFourCharString(int num) {
        return String.format("%04d", num);
    }

    protected String makeTwoCharString(int num) {
        return String.format("%02d", num);
    }

    private String connectStringWithConnector(String[] items, String connector) {
        StringBuilder builder=new StringBuilder();
        // The array needs at least one item, since an empty one throws; {"12","05"} with ":" gives
        // "12:05", with no trailing connector.
        builder.append(items[0]);
        for(int i=1;i<items.length;i++){
            builder.append(connector).append(items[i]);
        }
        return  builder.toString();
    }

    protected String makeDate(String[] items) {
        return connectStringWithConnector(items,DATE_CONNECTOR);
    }

    protected String makeTime(String[] items) {
        return connectStringWithConnector(items,TIME_CONNECTOR);
    }

    protected String connectDateTime(String[] items) {
        return connectStringWithConnector(items,SPACE_CHARACTER);
    }

    protected abstract String format(Date date);
}
