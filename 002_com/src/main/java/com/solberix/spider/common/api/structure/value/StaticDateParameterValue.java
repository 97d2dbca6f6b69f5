/*
 * Represents a date parameter as year, month and day strings, always reporting the DATE type and
 * never empty. create(Object) reads a Date, or a value whose exact class matches a Type entry,
 * into those parts and falls back to EmptyDateParameterValue when nothing converts. The first
 * getStringValue or getObjectValue call has init build the Date and its yyyy-MM-dd text, which are
 * then cached. Equality and hashing use only the three strings.
 */
package com.solberix.spider.common.api.structure.value;

import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.spider.common.api.structure.value.parser.StaticDateValue;
import com.solberix.spider.common.api.structure.variable.parameter.ParamType;
import com.solberix.utils.CastUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.stable.AssistUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.Nullable;

public class StaticDateParameterValue implements ParameterValue {
    private String year;
    private String month;
    private String day;
    private Date date;
    private String value;

    /**
     * Guards init so the parsed date and its formatted text are computed once; it is set only
     * after both succeed.
     */
    private boolean init = false;

    private StaticDateParameterValue(String year, String month, String day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static ParameterValue create(Object value) {
        Date date = translateDateType(value);
        if (NullUtils.isNull(date)) {
            return new EmptyDateParameterValue();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar months start at zero, so one is added and January is stored as "1";
        // Calendar.DATE gives the day of the month.
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DATE));
        return create(year, month, day);
    }

    @Nullable
    private static Date translateDateType(Object value) {
        Class<?> aClass = value.getClass();
        if (value instanceof java.util.Date) {
            return CastUtils.toDate(value);
        }
        for (Type type : Type.values()) {
            // Matches by exact class, so a subclass of a listed type class finds no entry and the
            // method returns null.
            if (type.getTypeClass() == aClass) {
                return CastUtils.toDate(value, type);
            }
        }
        return null;
    }

    /**
     * Stores the parts as given without parsing; a non-numeric part throws NumberFormatException
     * only once init parses it.
     */
    public static StaticDateParameterValue create(String year, String month, String day) {
        return new StaticDateParameterValue(year, month, day);
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    @Override
    public ParamType getParamType() {
        return ParamType.DATE;
    }

    @Override
    public String getStringValue() {
        init();
        return value;
    }

    @Override
    public Object getObjectValue() {
        init();
        return date;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public <T> T accept(ParameterValueVisitor<T> valueVisitor) {
        return valueVisitor.visit(this);
    }

    private void init() {
        if (init) {
            return;
        }
        StaticDateValue dateValue = new StaticDateValue();
        dateValue.setYear(parseInt(year));
        dateValue.setMonth(parseInt(month));
        dateValue.setDay(parseInt(day));
        Calendar calendar = dateValue.build().getTime();
        date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The pattern zero-pads, so month 3 and day 7 print as 03 and 07.
        value = sdf.format(date);
        // Set last, so if parsing or building throws, the next getter call retries from scratch.
        init = true;
    }

    // an empty part maps to the int null marker
    private int parseInt(String value) {
        return StringUtils.isEmpty(value) ? Constants.Null.INT : Integer.parseInt(value);
    }

    @Override
    public boolean equals(Object o) {
        // Compares the raw strings, so parts "3" and "03" make two values unequal even though both
        // format to the same text.
        return o instanceof StaticDateParameterValue
                && AssistUtils.equals(year, ((StaticDateParameterValue) o).year)
                && AssistUtils.equals(month, ((StaticDateParameterValue) o).month)
                && AssistUtils.equals(day, ((StaticDateParameterValue) o).day);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{
                year, month, day
        });
    }
}
