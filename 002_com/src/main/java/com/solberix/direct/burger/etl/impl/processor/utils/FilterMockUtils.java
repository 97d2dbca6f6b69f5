/*
 * Static factories that assemble filter beans, each filled in the shape its filter type takes.
 * Factories bound to a field build the bean, set its field id through getFieldId from
 * testTableName plus the given field name, then attach a value. That value is a list with a type
 * code, a plain string, a NumberValue range, a NumberSelectedFilterValueBean, a
 * DateRangeValueBean, a date wrapper or a count. getDateStaticFilterBean builds a date wrapper
 * from year, month and day. getFormulaFilterBean and getGeneraAndFilter carry no field id. The
 * only shared state is testTableName, read on every call to getFieldId.
 */
package com.solberix.direct.burger.etl.impl.processor.utils;

import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.basic.CombineAndFilterBean;
import com.solberix.foundation.api.bean.filter.basic.FormulaFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateAfterFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBeforeFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBelongFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBottomNFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateEqualFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoBelongFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoEqualFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateTopNFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberBelongFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberBottomNFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberEqualFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberLargeFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberLargeOrEqualFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNoBelongFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNoEqualFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberSmallFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberSmallOrEqualFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberTopNFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringBeginWithFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringBelongFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringContainFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringEndWithFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoBeginWithFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoBelongFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoContainFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoEndWithFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNotNullFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNullFilterBean;
import com.solberix.foundation.api.bean.value.date.DateRangeValueBean;
import com.solberix.foundation.api.bean.value.date.DateStaticValueBean;
import com.solberix.foundation.api.bean.value.date.DateStaticValueWrapperBean;
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
import com.solberix.foundation.api.bean.value.number.NumberSelectedFilterValueBean;
import com.solberix.foundation.api.bean.value.number.NumberValue;
import com.solberix.foundation.api.bean.value.string.StringBelongFilterValueBean;
import com.solberix.spider.utils.FieldIdUtils;

import java.util.List;

/**
 * Holds only static members and is never instantiated here; the one piece of state is
 * testTableName.
 */
public class FilterMockUtils {
    /**
     * Table name that getFieldId hands to FieldIdUtils.createRealFieldId for every field-bound
     * bean. It is public, static and not final, so reassigning it changes the ids of beans built
     * afterwards, while beans already built keep the id they were given.
     */
    public static String testTableName = "TEST";

    public static StringBelongFilterBean getStringBelongFilterBean(String fieldName, List<String> values) {
        // The two-argument form always passes false, so its value always gets type code 1.
        return getStringBelongFilterBean(fieldName, values, false);
    }

    /**
     * Wraps the list in a StringBelongFilterValueBean with a type code: isSelectAll true gives 2,
     * false gives 1, and no other code can come from here. The list goes to setValue as given, so
     * an empty or null list is not checked.
     */
    public static StringBelongFilterBean getStringBelongFilterBean(String fieldName, List<String> values, boolean isSelectAll) {
        StringBelongFilterBean bean = new StringBelongFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        StringBelongFilterValueBean value = new StringBelongFilterValueBean();
        value.setValue(values);
        if (isSelectAll) {
            value.setType(2);
        } else {
            value.setType(1);
        }
        bean.setFilterValue(value);
        return bean;
    }

    /**
     * Every field-bound factory below routes its field name through here, so all of them share one
     * table. While testTableName keeps its initial value, field "amount" gets the id from
     * createRealFieldId("TEST", "amount").
     */
    private static String getFieldId(String fieldName) {
        return FieldIdUtils.createRealFieldId(testTableName, fieldName);
    }

    public static StringNoBelongFilterBean getStringNoBelongFilterBean(String fieldName, List<String> values) {
        // Like the belong overload, this passes false, so the value carries type code 1.
        return getStringNoBelongFilterBean(fieldName, values, false);
    }

    /**
     * Uses the same StringBelongFilterValueBean and the same 2-or-1 type codes as
     * getStringBelongFilterBean; only the outer bean type differs, so the two stay in step only if
     * both are edited together.
     */
    public static StringNoBelongFilterBean getStringNoBelongFilterBean(String fieldName, List<String> values, boolean isSelectAll) {
        StringNoBelongFilterBean bean = new StringNoBelongFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        StringBelongFilterValueBean value = new StringBelongFilterValueBean();
        value.setValue(values);
        if (isSelectAll) {
            value.setType(2);
        } else {
            value.setType(1);
        }
        bean.setFilterValue(value);
        return bean;
    }

    /**
     * The contain, begin-with and end-with factories and their negations below share one pattern.
     * The raw string goes straight into setFilterValue with no wrapper, so an empty string or null
     * is stored unchanged.
     */
    public static StringContainFilterBean getStringContainFilterBean(String fieldName, String value) {
        StringContainFilterBean bean = new StringContainFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        bean.setFilterValue(value);
        return bean;
    }

    public static StringNoContainFilterBean getStringNoContainFilterBean(String fieldName, String value) {
        StringNoContainFilterBean bean = new StringNoContainFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        bean.setFilterValue(value);
        return bean;
    }

    public static StringBeginWithFilterBean getStringBeginWithFilterBean(String fieldName, String value) {
        StringBeginWithFilterBean bean = new StringBeginWithFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        bean.setFilterValue(value);
        return bean;
    }

    public static StringNoBeginWithFilterBean getStringNoBeginWithFilterBean(String fieldName, String value) {
        StringNoBeginWithFilterBean bean = new StringNoBeginWithFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        bean.setFilterValue(value);
        return bean;
    }

    public static StringEndWithFilterBean getStringEndWithFilterBean(String fieldName, String value) {
        StringEndWithFilterBean bean = new StringEndWithFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        bean.setFilterValue(value);
        return bean;
    }

    public static StringNoEndWithFilterBean getStringNoEndWithFilterBean(String fieldName, String value) {
        StringNoEndWithFilterBean bean = new StringNoEndWithFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        bean.setFilterValue(value);
        return bean;
    }

    /**
     * Fills a NumberValue with both bounds and their closed flags, the same fields
     * FilterUtils.getNumberBelongCondition reads. For example, min 0 closed and max 10 open later
     * become ge 0 and lt 10. An infinite bound is stored here but skipped there.
     */
    public static NumberBelongFilterBean getNumberBelongFilterBean(String fieldName, double min, boolean isMinClose,
                                                                   double max, boolean isMaxClose) {
        NumberBelongFilterBean bean = new NumberBelongFilterBean();
        bean.setFieldId(getFieldId(fieldName));

        NumberValue valueBean = new NumberValue();
        valueBean.setMax(max);
        valueBean.setMin(min);
        valueBean.setClosemax(isMaxClose);
        valueBean.setClosemin(isMinClose);
        bean.setFilterValue(valueBean);
        return bean;
    }

    /**
     * Stores the same NumberValue shape as the belong factory;
     * FilterUtils.getNumberNoBelongCondition reads it inversely. With min 0 closed and max 10
     * closed, values below 0 or above 10 pass, as do nulls.
     */
    public static NumberNoBelongFilterBean getNumberNoBelongFilterBean(String fieldName, double min, boolean isMinClose,
                                                                       double max, boolean isMaxClose) {
        NumberNoBelongFilterBean bean = new NumberNoBelongFilterBean();
        bean.setFieldId(getFieldId(fieldName));

        NumberValue valueBean = new NumberValue();
        valueBean.setMax(max);
        valueBean.setMin(min);
        valueBean.setClosemax(isMaxClose);
        valueBean.setClosemin(isMinClose);
        bean.setFilterValue(valueBean);
        return bean;
    }

    /**
     * The boxed Double is stored directly, with no wrapper, so null is passed through unchanged.
     */
    public static NumberEqualFilterBean getNumberEqualFilterBean(String fieldName, Double vlaue) {
        NumberEqualFilterBean bean = new NumberEqualFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        bean.setFilterValue(vlaue);
        return bean;
    }

    public static NumberNoEqualFilterBean getNumberNoEqualFilterBean(String fieldName, Double value) {
        NumberNoEqualFilterBean bean = new NumberNoEqualFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        bean.setFilterValue(value);
        return bean;
    }

    /**
     * The value and the int type code are copied into a NumberSelectedFilterValueBean untouched;
     * no code range is enforced here. The three factories that follow share this shape.
     */
    public static NumberLargeFilterBean getNumberLargeFilterBean(String fieldName, Double value, int type) {
        NumberLargeFilterBean bean = new NumberLargeFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        NumberSelectedFilterValueBean valueBean = new NumberSelectedFilterValueBean();
        valueBean.setValue(value);
        valueBean.setType(type);
        bean.setFilterValue(valueBean);
        return bean;
    }

    public static NumberLargeOrEqualFilterBean getNumberLargeOrEqualFilterBean(String fieldName, Double value, int type) {
        NumberLargeOrEqualFilterBean bean = new NumberLargeOrEqualFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        NumberSelectedFilterValueBean valueBean = new NumberSelectedFilterValueBean();
        valueBean.setValue(value);
        valueBean.setType(type);
        bean.setFilterValue(valueBean);
        return bean;
    }

    public static NumberSmallOrEqualFilterBean getNumberSmallOrEqualFilterBean(String fieldName, Double value, int type) {
        NumberSmallOrEqualFilterBean bean = new NumberSmallOrEqualFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        NumberSelectedFilterValueBean valueBean = new NumberSelectedFilterValueBean();
        valueBean.setValue(value);
        valueBean.setType(type);
        bean.setFilterValue(valueBean);
        return bean;
    }

    public static NumberSmallFilterBean getNumberSmallFilterBean(String fieldName, Double value, int type) {
        NumberSmallFilterBean bean = new NumberSmallFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        NumberSelectedFilterValueBean valueBean = new NumberSelectedFilterValueBean();
        valueBean.setValue(value);
        valueBean.setType(type);
        bean.setFilterValue(valueBean);
        return bean;
    }

    /**
     * Only the field id is set; null and not-null filters carry no filter value.
     */
    public static StringNullFilterBean getStringNullFilterBean(String fieldName){
        StringNullFilterBean bean = new StringNullFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        return bean;
    }

    public static StringNotNullFilterBean getStringNotNullFilterBean(String fieldName){
        StringNotNullFilterBean bean = new StringNotNullFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        return bean;
    }
    /**
     * Converts each part with String.valueOf and applies no padding or range check. So (2020, 3,
     * 5) is stored as "2020", "3", "5", and month 13 would be stored as "13".
     */
    public static DateStaticValueWrapperBean getDateStaticFilterBean(int year, int month, int day) {
        DateStaticValueWrapperBean boxFilterBean = new DateStaticValueWrapperBean();
        DateStaticValueBean value = new DateStaticValueBean();
        value.setYear(String.valueOf(year));
        value.setMonth(String.valueOf(month));
        value.setDay(String.valueOf(day));
        boxFilterBean.setValue(value);
        return boxFilterBean;
    }

    /**
     * Start and end are placed into a DateRangeValueBean as given; nothing here checks that start
     * precedes end or that either is non-null.
     */
    public static DateBelongFilterBean getDateBelongFilterBean(String fieldName, DateValueWrapperBean start, DateValueWrapperBean end) {
        DateBelongFilterBean bean = new DateBelongFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        DateRangeValueBean valueBean = new DateRangeValueBean();
        valueBean.setStart(start);
        valueBean.setEnd(end);
        bean.setFilterValue(valueBean);
        return bean;
    }

    /**
     * Same range shape as getDateBelongFilterBean, attached to the negated bean type.
     */
    public static DateNoBelongFilterBean getDateNoBelongFilterBean(String fieldName, DateValueWrapperBean start, DateValueWrapperBean end) {
        DateNoBelongFilterBean bean = new DateNoBelongFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        DateRangeValueBean valueBean = new DateRangeValueBean();
        valueBean.setStart(start);
        valueBean.setEnd(end);
        bean.setFilterValue(valueBean);
        return bean;
    }

    /**
     * The wrapper object itself becomes the filter value, so later changes to it are seen by the
     * bean. getDateBeforeFilterBean below does the same.
     */
    public static DateAfterFilterBean getDateAfterFilterBean(String fieldName, DateValueWrapperBean time) {
        DateAfterFilterBean bean = new DateAfterFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        bean.setFilterValue(time);
        return bean;
    }

    public static DateBeforeFilterBean getDateBeforeFilterBean(String fieldName, DateValueWrapperBean time) {
        DateBeforeFilterBean bean = new DateBeforeFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        bean.setFilterValue(time);
        return bean;
    }

    /**
     * The count n is stored as a boxed Long with no check for null, zero or negative values. The
     * bottom-N and number top/bottom-N factories below use the same shape.
     */
    public static DateTopNFilterBean getDateTopNFilterBean(String fieldName, Long n) {
        DateTopNFilterBean bean = new DateTopNFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        bean.setFilterValue(n);
        return bean;
    }

    public static DateBottomNFilterBean getDateBottomNFilterBean(String fieldName, Long n) {
        DateBottomNFilterBean bean = new DateBottomNFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        bean.setFilterValue(n);
        return bean;
    }

    public static NumberTopNFilterBean getNumberTopNFilterBean(String fieldName, Long n) {
        NumberTopNFilterBean bean = new NumberTopNFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        bean.setFilterValue(n);
        return bean;
    }

    public static NumberBottomNFilterBean getNumberBottomNFilterBean(String fieldName, Long n) {
        NumberBottomNFilterBean bean = new NumberBottomNFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        bean.setFilterValue(n);
        return bean;
    }

    /**
     * Takes the wrapper as the filter value directly, like the after/before factories; the negated
     * variant below mirrors it.
     */
    public static DateEqualFilterBean getDateEqualFilterBean(String fieldName, DateValueWrapperBean time) {
        DateEqualFilterBean bean = new DateEqualFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        bean.setFilterValue(time);
        return bean;
    }

    public static DateNoEqualFilterBean getDateNoEqualFilterBean(String fieldName, DateValueWrapperBean time) {
        DateNoEqualFilterBean bean = new DateNoEqualFilterBean();
        bean.setFieldId(getFieldId(fieldName));
        bean.setFilterValue(time);
        return bean;
    }

    /**
     * Sets only the formula text, with no field id. Nothing here validates it;
     * FilterUtils.checkGrammar is the shown check for formula syntax.
     */
    public static FormulaFilterBean getFormulaFilterBean(String formula){
        FormulaFilterBean formulaFilterBean = new FormulaFilterBean();
        formulaFilterBean.setFilterValue(formula);
        return formulaFilterBean;
    }


    /**
     * The given list becomes the combined bean's value as is; the beans inside keep their own
     * field ids, and an empty list is not rejected.
     */
    public static CombineAndFilterBean getGeneraAndFilter(List<FilterBean> filters){
        CombineAndFilterBean generaAndFilter = new CombineAndFilterBean();
        generaAndFilter.setFilterValue(filters);
        return generaAndFilter;
    }
}
