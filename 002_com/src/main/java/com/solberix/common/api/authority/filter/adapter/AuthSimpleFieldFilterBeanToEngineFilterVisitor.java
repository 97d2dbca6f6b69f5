/*
 * Converts authority filter beans on a single field into engine filters bound to the field source
 * given at construction. Each visit method reads the bean's value and builds the matching engine
 * filter. Dates go through DateFilterBeanParseUtils to a slot and then to epoch milliseconds.
 * Numbers are parsed from strings into Doubles. String values and belong-type codes pass through
 * unchanged. Bean types not overridden here are handled by the parent visitor.
 */
package com.solberix.common.api.authority.filter.adapter;

import com.solberix.burger.api.bean.configuration.auth.filter.basic.AuthEmptyFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.basic.AuthFalseFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateAfterFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateBeforeFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateNotBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateNotEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateNotNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberGreaterFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberGreaterOrEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberLessFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberLessOrEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNotBelongAuthFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNotEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNotNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringContainFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringEndWithFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotContainFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotEndWithFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotStartWithFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringStartWithFilterBean;
import com.solberix.common.api.authority.filter.EngineDateAfterFilter;
import com.solberix.common.api.authority.filter.EngineDateBeforeFilter;
import com.solberix.common.api.authority.filter.EngineDateBelongRangeFilter;
import com.solberix.common.api.authority.filter.EngineDateEqualFilter;
import com.solberix.common.api.authority.filter.EngineDateNotBelongRangeFilter;
import com.solberix.common.api.authority.filter.EngineDateNotEqualFilter;
import com.solberix.common.api.authority.filter.EngineFalseFilter;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.EngineIsNullFilter;
import com.solberix.common.api.authority.filter.EngineNotNullFilter;
import com.solberix.common.api.authority.filter.EngineNumberBelongRangeFilter;
import com.solberix.common.api.authority.filter.EngineNumberEqualFilter;
import com.solberix.common.api.authority.filter.EngineNumberLargeFilter;
import com.solberix.common.api.authority.filter.EngineNumberNotBelongRangeFilter;
import com.solberix.common.api.authority.filter.EngineNumberNotEqualFilter;
import com.solberix.common.api.authority.filter.EngineNumberSmallFilter;
import com.solberix.common.api.authority.filter.EngineStringBelongFilter;
import com.solberix.common.api.authority.filter.EngineStringContainFilter;
import com.solberix.common.api.authority.filter.EngineStringEndWithFilter;
import com.solberix.common.api.authority.filter.EngineStringIsNullFilter;
import com.solberix.common.api.authority.filter.EngineStringNotBelongFilter;
import com.solberix.common.api.authority.filter.EngineStringNotContainFilter;
import com.solberix.common.api.authority.filter.EngineStringNotEndWithFilter;
import com.solberix.common.api.authority.filter.EngineStringNotNullFilter;
import com.solberix.common.api.authority.filter.EngineStringNotStartWithFilter;
import com.solberix.common.api.authority.filter.EngineStringStartWithFilter;
import com.solberix.common.api.authority.filter.SingleFieldSource;
import com.solberix.foundation.api.bean.value.date.DateRangeValueBean;
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
import com.solberix.foundation.api.bean.value.number.NumberRangeValueBean;
import com.solberix.spider.common.api.structure.value.parser.SingleDateSlotValue;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.util.Calendar;
import java.util.List;

public class AuthSimpleFieldFilterBeanToEngineFilterVisitor extends AuthFilterBeanToEngineFilterUnsupportedVisitor {
    /**
     * Every filter built by this visitor is bound to this one source.
     */
    private SingleFieldSource filterSource;

    public AuthSimpleFieldFilterBeanToEngineFilterVisitor(SingleFieldSource filterSource) {
        this.filterSource = filterSource;
    }

    @Override
    public EngineFilter visit(AuthEmptyFilterBean filterBean) {
        return null;
    }

    @Override
    public EngineFilter visit(AuthFalseFilterBean filterBean) {
        return new EngineFalseFilter(filterSource);
    }

    /**
     * The range runs from the left end of the start value's slot to the right end of the end
     * value's slot, so the whole span of both end values is included. Either bound becomes null
     * when its slot or calendar is null.
     */
    @Override
    public EngineFilter visit(AuthDateBelongFilterBean filterBean) {
        DateRangeValueBean filterValue = filterBean.getFilterValue();
        DateValueWrapperBean start = filterValue.getStart();
        DateValueWrapperBean end = filterValue.getEnd();
        return new EngineDateBelongRangeFilter(filterSource, translateLeftTime(translateDateFilterBean(start)), translateRightTime(translateDateFilterBean(end)));
    }

    /**
     * Equality is checked against the left end of the slot only.
     */
    @Override
    public EngineFilter visit(AuthDateEqualFilterBean filterBean) {
        DateValueWrapperBean filterValue = filterBean.getFilterValue();
        return new EngineDateEqualFilter(filterSource, translateLeftTime(translateDateFilterBean(filterValue)));
    }

    /**
     * Date null checks use the generic null filter, as number null checks do, while string null
     * checks use a string-specific filter.
     */
    @Override
    public EngineFilter visit(AuthDateNullFilterBean filterBean) {
        return new EngineIsNullFilter(filterSource);
    }

    /**
     * Bounds are derived exactly as in the belong case: left of start, right of end.
     */
    @Override
    public EngineFilter visit(AuthDateNotBelongFilterBean filterBean) {
        DateRangeValueBean filterValue = filterBean.getFilterValue();
        DateValueWrapperBean start = filterValue.getStart();
        DateValueWrapperBean end = filterValue.getEnd();
        return new EngineDateNotBelongRangeFilter(filterSource, translateLeftTime(translateDateFilterBean(start)), translateRightTime(translateDateFilterBean(end)));
    }

    /**
     * Uses the left end of the slot, as the equal case does.
     */
    @Override
    public EngineFilter visit(AuthDateNotEqualFilterBean filterBean) {
        DateValueWrapperBean filterValue = filterBean.getFilterValue();
        return new EngineDateNotEqualFilter(filterSource, translateLeftTime(translateDateFilterBean(filterValue)));
    }

    @Override
    public EngineFilter visit(AuthDateNotNullFilterBean filterBean) {
        return new EngineNotNullFilter(filterSource);
    }

    /**
     * Before and after both compare with the left end of the slot, not the right.
     */
    @Override
    public EngineFilter visit(AuthDateBeforeFilterBean filterBean) {
        DateValueWrapperBean filterValue = filterBean.getFilterValue();
        return new EngineDateBeforeFilter(filterSource, translateLeftTime(translateDateFilterBean(filterValue)));
    }

    @Override
    public EngineFilter visit(AuthDateAfterFilterBean filterBean) {
        DateValueWrapperBean filterValue = filterBean.getFilterValue();
        return new EngineDateAfterFilter(filterSource, translateLeftTime(translateDateFilterBean(filterValue)));
    }

    /**
     * Both bounds go through parseDouble, so an empty min or max becomes null. The closed flags
     * decide whether each bound itself is included.
     */
    @Override
    public EngineFilter visit(AuthNumberBelongFilterBean filterBean) {
        NumberRangeValueBean filterValue = filterBean.getFilterValue();
        return new EngineNumberBelongRangeFilter(filterSource, parseDouble(filterValue.getMin()), parseDouble(filterValue.getMax()),
                filterValue.isCloseMin(), filterValue.isCloseMax());
    }

    /**
     * A value such as "12.5" becomes 12.5. An empty string becomes null. A non-numeric string
     * makes Double.parseDouble throw NumberFormatException out of this visit.
     */
    @Override
    public EngineFilter visit(AuthNumberEqualFilterBean filterBean) {
        Double filterValue = parseDouble(filterBean.getFilterValue());
        return new EngineNumberEqualFilter(filterSource, filterValue);
    }

    @Override
    public EngineFilter visit(AuthNumberNullFilterBean filterBean) {
        return new EngineIsNullFilter(filterSource);
    }

    /**
     * Same bound handling as the belong case, wrapped in the negated range filter.
     */
    @Override
    public EngineFilter visit(AuthNumberNotBelongAuthFilterBean filterBean) {
        NumberRangeValueBean filterValue = filterBean.getFilterValue();
        return new EngineNumberNotBelongRangeFilter(filterSource, parseDouble(filterValue.getMin()), parseDouble(filterValue.getMax()),
                filterValue.isCloseMin(), filterValue.isCloseMax());
    }

    @Override
    public EngineFilter visit(AuthNumberNotEqualFilterBean filterBean) {
        Double filterValue = parseDouble(filterBean.getFilterValue());
        return new EngineNumberNotEqualFilter(filterSource, filterValue);
    }

    @Override
    public EngineFilter visit(AuthNumberNotNullFilterBean filterBean) {
        return new EngineNotNullFilter(filterSource);
    }


    /**
     * Greater and greater-or-equal share one filter class, and the boolean separates them: false
     * here, true for the or-equal form.
     */
    @Override
    public EngineFilter visit(AuthNumberGreaterFilterBean filterBean) {
        Double filterValue = parseDouble(filterBean.getFilterValue());
        return new EngineNumberLargeFilter(filterSource, filterValue, false);
    }


    @Override
    public EngineFilter visit(AuthNumberGreaterOrEqualFilterBean filterBean) {
        Double filterValue = parseDouble(filterBean.getFilterValue());
        return new EngineNumberLargeFilter(filterSource, filterValue, true);
    }


    /**
     * Less and less-or-equal share EngineNumberSmallFilter, and the boolean is true here and false
     * in the strict form.
     */
    @Override
    public EngineFilter visit(AuthNumberLessOrEqualFilterBean filterBean) {
        Double filterValue = parseDouble(filterBean.getFilterValue());
        return new EngineNumberSmallFilter(filterSource, filterValue, true);
    }


    @Override
    public EngineFilter visit(AuthNumberLessFilterBean filterBean) {
        Double filterValue = parseDouble(filterBean.getFilterValue());
        return new EngineNumberSmallFilter(filterSource, filterValue, false);
    }

    /**
     * The value list and its type code are passed on as read, without copying or checking.
     */
    @Override
    public EngineFilter visit(AuthStringBelongFilterBean filterBean) {
        List<String> filterValue = filterBean.getFilterValue().getValue();
        int filterType = filterBean.getFilterValue().getType();
        return new EngineStringBelongFilter(filterSource, filterValue, filterType);
    }

    /**
     * The substring is passed through as is. An empty or null value is not checked here.
     */
    @Override
    public EngineFilter visit(AuthStringContainFilterBean filterBean) {
        String filterValue = filterBean.getFilterValue();
        return new EngineStringContainFilter(filterSource, filterValue);
    }

    /**
     * Strings use EngineStringIsNullFilter, not the generic null filter used for dates and
     * numbers.
     */
    @Override
    public EngineFilter visit(AuthStringNullFilterBean filterBean) {
        return new EngineStringIsNullFilter(filterSource);
    }

    @Override
    public EngineFilter visit(AuthStringEndWithFilterBean filterBean) {
        String filterValue = filterBean.getFilterValue();
        return new EngineStringEndWithFilter(filterSource, filterValue);
    }

    /**
     * Mirrors the belong case, with the same list and type code.
     */
    @Override
    public EngineFilter visit(AuthStringNotBelongFilterBean filterBean) {
        List<String> filterValue = filterBean.getFilterValue().getValue();
        int filterType = filterBean.getFilterValue().getType();
        return new EngineStringNotBelongFilter(filterSource, filterValue, filterType);
    }

    @Override
    public EngineFilter visit(AuthStringNotContainFilterBean filterBean) {
        String filterValue = filterBean.getFilterValue();
        return new EngineStringNotContainFilter(filterSource, filterValue);
    }

    @Override
    public EngineFilter visit(AuthStringNotNullFilterBean filterBean) {
        return new EngineStringNotNullFilter(filterSource);
    }


    @Override
    public EngineFilter visit(AuthStringStartWithFilterBean filterBean) {
        String filterValue = filterBean.getFilterValue();
        return new EngineStringStartWithFilter(filterSource, filterValue);

    }

    @Override
    public EngineFilter visit(AuthStringNotStartWithFilterBean filterBean) {
        String filterValue = filterBean.getFilterValue();
        return new EngineStringNotStartWithFilter(filterSource, filterValue);
    }

    /**
     * Only null or empty input maps to null. Any other text must parse as a double. For example "
     * 3" parses as 3.0 because Double.parseDouble trims spaces, while "abc" throws.
     */
    private Double parseDouble(String value) {
        return StringUtils.isNotEmpty(value) ? Double.parseDouble(value) : null;
    }

    @Override
    public EngineFilter visit(AuthStringNotEndWithFilterBean filterBean) {
        String filterValue = filterBean.getFilterValue();
        return new EngineStringNotEndWithFilter(filterSource, filterValue);
    }

    /**
     * The slot value may be null, and both callers below treat that as a missing bound.
     */
    private SingleDateSlotValue translateDateFilterBean(DateValueWrapperBean filterValue) {
        return DateFilterBeanParseUtils.translateDateFilterBean(filterValue);
    }

    /**
     * Takes the slot's left calendar as epoch milliseconds. A null slot or a null left calendar
     * gives null, not 0.
     */
    private Long translateLeftTime(SingleDateSlotValue slotValue) {
        Calendar calendar = null;
        if (!NullUtils.isNull(slotValue)) {
            calendar = slotValue.getLeft();
        }
        return NullUtils.isNull(calendar) ? null : calendar.getTimeInMillis();
    }

    /**
     * Same as translateLeftTime but reads the slot's right calendar, used only for the upper bound
     * of range filters.
     */
    private Long translateRightTime(SingleDateSlotValue slotValue) {
        Calendar calendar = null;
        if (!NullUtils.isNull(slotValue)) {
            calendar = slotValue.getRight();
        }
        return NullUtils.isNull(calendar) ? null : calendar.getTimeInMillis();
    }
}
