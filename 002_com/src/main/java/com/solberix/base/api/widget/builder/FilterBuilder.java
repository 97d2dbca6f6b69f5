/*
 * Stateless factory for widget filter objects: each method constructs one filter and returns it.
 * Most filter kinds come in two overloads. One takes a field id and table id and wraps them into a
 * new DefaultFieldFilterSource through defaultFilterSource. The other takes a ready FilterSource,
 * so the same filter can be aimed at a source built elsewhere, for instance by targetFilterSource.
 * andFilter and orFilter then combine built filters into one, and the class holds no fields, so
 * each result depends only on the arguments.
 */
package com.solberix.base.api.widget.builder;

import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.BelongFilter;
import com.solberix.base.api.widget.filter.BottomNFilter;
import com.solberix.base.api.widget.filter.DateAfterFilter;
import com.solberix.base.api.widget.filter.DateBeforeFilter;
import com.solberix.base.api.widget.filter.DateBelongFilter;
import com.solberix.base.api.widget.filter.DateBelongRangeFilter;
import com.solberix.base.api.widget.filter.DateEqualFilter;
import com.solberix.base.api.widget.filter.DateNotBelongFilter;
import com.solberix.base.api.widget.filter.DateNotBelongRangeFilter;
import com.solberix.base.api.widget.filter.DateNotEqualFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.FormulaFilter;
import com.solberix.base.api.widget.filter.IsNullFilter;
import com.solberix.base.api.widget.filter.NotBelongFilter;
import com.solberix.base.api.widget.filter.NotNullFilter;
import com.solberix.base.api.widget.filter.NumberBelongRangeFilter;
import com.solberix.base.api.widget.filter.NumberEqualFilter;
import com.solberix.base.api.widget.filter.NumberLargeFilter;
import com.solberix.base.api.widget.filter.NumberLargeThanAvgFilter;
import com.solberix.base.api.widget.filter.NumberLessFilter;
import com.solberix.base.api.widget.filter.NumberLessThanAvgFilter;
import com.solberix.base.api.widget.filter.NumberNotBelongRangeFilter;
import com.solberix.base.api.widget.filter.NumberNotEqualFilter;
import com.solberix.base.api.widget.filter.OrFilter;
import com.solberix.base.api.widget.filter.StringBeginWithFilter;
import com.solberix.base.api.widget.filter.StringBelongFilter;
import com.solberix.base.api.widget.filter.StringContainFilter;
import com.solberix.base.api.widget.filter.StringEndWithFilter;
import com.solberix.base.api.widget.filter.StringIsNullFilter;
import com.solberix.base.api.widget.filter.StringNotBeginWithFilter;
import com.solberix.base.api.widget.filter.StringNotBelongFilter;
import com.solberix.base.api.widget.filter.StringNotContainFilter;
import com.solberix.base.api.widget.filter.StringNotEndWithFilter;
import com.solberix.base.api.widget.filter.StringNotNullFilter;
import com.solberix.base.api.widget.filter.TopNFilter;
import com.solberix.base.api.widget.filter.source.DefaultFieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class FilterBuilder {

    /**
     * 从指定列表字段里选择值
     */
    public BelongFilter belong(String fieldId, String tableId, List<Object> objects) {
        // Passes 1 as the type, so this call gives the same filter as belong(fieldId, tableId,
        // objects, 1).
        return new BelongFilter(defaultFilterSource(fieldId, tableId), objects, 1);
    }

    /**
     * The caller's type is forwarded unchanged, with no check of its range.
     */
    public BelongFilter belong(String fieldId, String tableId, List<Object> objects, int type) {
        return new BelongFilter(defaultFilterSource(fieldId, tableId), objects, type);
    }

    public NotBelongFilter notBelong(String fieldId, String tableId, List<Object> objects) {
        // Uses the same default type of 1 as belong, so the two-way pair stays symmetric unless a
        // type is given.
        return new NotBelongFilter(defaultFilterSource(fieldId, tableId), objects, 1);
    }

    public NotBelongFilter notBelong(String fieldId, String tableId, List<Object> objects, int type) {
        return new NotBelongFilter(defaultFilterSource(fieldId, tableId), objects, type);
    }

    /**
     * Every field-id overload in this class routes through here, so changing the source type built
     * here changes all of them at once. Each call creates a fresh source object.
     */
    public DefaultFieldFilterSource defaultFilterSource(String fieldId, String tableId) {
        return new DefaultFieldFilterSource(fieldId, tableId);
    }

    /**
     * The returned source is meant for the FilterSource overloads further down, which accept any
     * FilterSource.
     */
    public TargetFilterSource targetFilterSource(String fieldId, String tableId, String targetId) {
        return new TargetFilterSource(targetId, tableId);
    }

    /**
     * 类型为StringBelong的过滤器有多个方法
     */
    public StringBelongFilter stringBelong(String fieldId, String tableId, List<String> strings) {
        // Defaults the type to 1, matching stringBelong(fieldId, tableId, strings, 1).
        return new StringBelongFilter(defaultFilterSource(fieldId, tableId),
                strings, 1);
    }

    public StringBelongFilter stringBelong(String fieldId, String tableId, List<String> strings, int type) {
        // The list is passed straight to the constructor; the builder does not check it for null
        // or empty.
        return new StringBelongFilter(defaultFilterSource(fieldId, tableId),
                strings, type);
    }

    public StringNotBelongFilter stringNotBelong(String fieldId, String tableId, List<String> strings) {
        // Defaults the type to 1, as stringBelong does.
        return new StringNotBelongFilter(defaultFilterSource(fieldId, tableId), strings,
                1);
    }

    public StringNotBelongFilter stringNotBelong(String fieldId, String tableId, List<String> strings, int type) {
        return new StringNotBelongFilter(defaultFilterSource(fieldId, tableId),
                strings, type);
    }

    /**
     * This overload takes a boxed Double, while the FilterSource overload takes a primitive
     * double; the value is handed on as received.
     */
    public NumberEqualFilter numberEquals(String fieldID, String tableId, Double value) {
        return new NumberEqualFilter(defaultFilterSource(fieldID, tableId), value);
    }

    public NumberNotEqualFilter numberNotEquals(String fieldID, String tableId, Double value) {
        return new NumberNotEqualFilter(defaultFilterSource(fieldID, tableId), value);
    }

    /**
     * value is typed Object, so the builder accepts any value and leaves its meaning, together
     * with group, to DateNotEqualFilter.
     */
    public DateNotEqualFilter dateNotEquals(String fieldID, String tableId, Object value, DateWidgetGroup.Type group) {
        return new DateNotEqualFilter(defaultFilterSource(fieldID, tableId), value, group);
    }

    /**
     * Mirrors dateNotEquals with the same three arguments forwarded in the same order.
     */
    public DateEqualFilter dateEquals(String fieldID, String tableId, Object value, DateWidgetGroup.Type group) {
        return new DateEqualFilter(defaultFilterSource(fieldID, tableId), value, group);
    }

    /**
     * Collapses a list of filters into one AND filter, returning null when there is nothing to
     * combine.
     */
    @Nullable
    public Filter andFilter(List<Filter> filters) {
        // Empty input gives null rather than an empty AndFilter, so callers must check the result
        // before use.
        if (CollectionUtils.isEmpty(filters)) {
            return null;
        }
        // A single filter is returned bare, not wrapped: for [f] the result is f itself, for [f,
        // g] it is an AndFilter over [f, g]. Code that tests the result with instanceof AndFilter
        // must allow for this.
        if (filters.size() == 1) {
            return filters.get(0);
        }
        // The given list is handed to the AndFilter constructor as the caller passed it.
        return new AndFilter(filters);
    }

    /**
     * Same rules as andFilter: null when empty, the lone filter when there is one, otherwise an
     * OrFilter over the list.
     */
    @Nullable
    public Filter orFilter(List<Filter> filters) {
        if (CollectionUtils.isEmpty(filters)) {
            return null;
        }
        if (filters.size() == 1) {
            return filters.get(0);
        }
        return new OrFilter(filters);
    }

    /**
     * n is forwarded with no range check, so zero or negative values reach TopNFilter as they are.
     */
    public TopNFilter topN(String fieldId, String tableId, int n) {
        return new TopNFilter(defaultFilterSource(fieldId, tableId), n);
    }

    public BottomNFilter bottomN(String fieldId, String tableId, int n) {
        return new BottomNFilter(defaultFilterSource(fieldId, tableId), n);
    }

    /**
     * The long n goes to the filter untouched; the builder does no conversion of units.
     */
    public DateAfterFilter dateAfter(String fieldId, String tableId, long n) {
        return new DateAfterFilter(defaultFilterSource(fieldId, tableId), n);
    }

    public DateBeforeFilter dateBefore(String fieldId, String tableId, long n) {
        return new DateBeforeFilter(defaultFilterSource(fieldId, tableId), n);
    }


    /**
     * Unlike belong, there is no overload with a default here, so both the grouping type and
     * belongType must always be given.
     */
    public DateBelongFilter dateBelong(String fieldId, String tableId, List<Object> objects, DateWidgetGroup.Type type, int belongType) {
        return new DateBelongFilter(defaultFilterSource(fieldId, tableId), objects, type, belongType);
    }

    public DateNotBelongFilter dateNotBelong(String fieldId, String tableId, List<Object> objects, DateWidgetGroup.Type type, int belongType) {
        return new DateNotBelongFilter(defaultFilterSource(fieldId, tableId), objects, type, belongType);
    }

    /**
     * left and right are forwarded in that order with no check that left is not greater than
     * right.
     */
    public DateBelongRangeFilter dateBelongRange(String fieldId, String tableId, long left, long right) {
        return new DateBelongRangeFilter(defaultFilterSource(fieldId, tableId), left, right);
    }

    public DateNotBelongRangeFilter dateNotBelongRange(String fieldId, String tableId, long left, long right) {
        return new DateNotBelongRangeFilter(defaultFilterSource(fieldId, tableId), left, right);
    }

    /**
     * The only factory that builds no FilterSource: the formula text, its parameter mapping and
     * the table id go straight to FormulaFilter.
     */
    public FormulaFilter formula(String formula, Map<String, String> paraIdNameMapping, String tableId) {
        return new FormulaFilter(formula, paraIdNameMapping, tableId);
    }

    /**
     * String fields have their own null filters further down, isStringNull and isStringNotNull,
     * which build different filter types.
     */
    public IsNullFilter isNull(String fieldId, String tableId) {
        return new IsNullFilter(defaultFilterSource(fieldId, tableId));
    }

    public NotNullFilter notNull(String fieldId, String tableId) {
        return new NotNullFilter(defaultFilterSource(fieldId, tableId));
    }

    /**
     * min, max, closeL and closeR are forwarded in this order; nothing here checks that min is not
     * above max.
     */
    public NumberBelongRangeFilter numberBelongRange(String fieldId, String tableId, double min, double max, boolean closeL, boolean closeR) {
        return new NumberBelongRangeFilter(defaultFilterSource(fieldId, tableId), min, max, closeL, closeR);
    }

    public NumberNotBelongRangeFilter numberNotBelongRange(String fieldId, String tableId, double min, double max, boolean closeL, boolean closeR) {
        return new NumberNotBelongRangeFilter(defaultFilterSource(fieldId, tableId), min, max, closeL, closeR);
    }

    /**
     * The equal flag is passed through unchanged to NumberLargeFilter.
     */
    public NumberLargeFilter numberLarge(String fieldId, String tableId, double value, boolean equal) {
        return new NumberLargeFilter(defaultFilterSource(fieldId, tableId), value, equal);
    }

    public NumberLessFilter numberLess(String fieldId, String tableId, double value, boolean equal) {
        return new NumberLessFilter(defaultFilterSource(fieldId, tableId), value, equal);
    }

    /**
     * Takes no threshold value, only the avg flag, which is forwarded as is.
     */
    public NumberLessThanAvgFilter numberLessAVG(String fieldId, String tableId, boolean avg) {
        return new NumberLessThanAvgFilter(defaultFilterSource(fieldId, tableId), avg);
    }

    public NumberLargeThanAvgFilter numberLargeAVG(String fieldId, String tableId, boolean avg) {
        return new NumberLargeThanAvgFilter(defaultFilterSource(fieldId, tableId), avg);
    }

    /**
     * value reaches the filter with no null or empty check here.
     */
    public StringBeginWithFilter beginWith(String fieldId, String tableId, String value) {
        return new StringBeginWithFilter(defaultFilterSource(fieldId, tableId), value);
    }

    public StringNotBeginWithFilter notBeginWith(String fieldId, String tableId, String value) {
        return new StringNotBeginWithFilter(defaultFilterSource(fieldId, tableId), value);
    }

    public StringEndWithFilter endWith(String fieldId, String tableId, String value) {
        return new StringEndWithFilter(defaultFilterSource(fieldId, tableId), value);
    }

    public StringNotEndWithFilter notEndWith(String fieldId, String tableId, String value) {
        return new StringNotEndWithFilter(defaultFilterSource(fieldId, tableId), value);
    }

    public StringIsNullFilter isStringNull(String fieldId, String tableId) {
        return new StringIsNullFilter(defaultFilterSource(fieldId, tableId));
    }

    public StringNotNullFilter isStringNotNull(String fieldId, String tableId) {
        return new StringNotNullFilter(defaultFilterSource(fieldId, tableId));
    }

    /**
     * Like the other string factories, value is forwarded without checks.
     */
    public StringContainFilter contain(String fieldId, String tableId, String value) {
        return new StringContainFilter(defaultFilterSource(fieldId, tableId), value);
    }

    public StringNotContainFilter notContain(String fieldId, String tableId, String value) {
        return new StringNotContainFilter(defaultFilterSource(fieldId, tableId), value);
    }


    /**
     * 从指定列表字段里选择值
     */
    public BelongFilter belong(FilterSource filterSource, List<Object> values) {
        // Same default type of 1 as the field-id belong; this form lets the filter target any
        // FilterSource, such as one from targetFilterSource.
        return new BelongFilter(filterSource, values, 1);
    }

    public NotBelongFilter notBelong(FilterSource filterSource, List<Object> values) {
        return new NotBelongFilter(filterSource, values, 1);
    }

    public BelongFilter belong(FilterSource filterSource, List<Object> values, int type) {
        return new BelongFilter(filterSource, values, type);
    }

    public NotBelongFilter notBelong(FilterSource filterSource, List<Object> values, int type) {
        return new NotBelongFilter(filterSource, values, type);
    }

    /**
     * Takes a primitive double, unlike the field-id overload, which takes a boxed Double.
     */
    public NumberEqualFilter numberEquals(FilterSource filterSource, double value) {
        return new NumberEqualFilter(filterSource, value);
    }

    public NumberNotEqualFilter numberNotEquals(FilterSource filterSource, double value) {
        return new NumberNotEqualFilter(filterSource, value);
    }

    public DateNotEqualFilter dateNotEquals(FilterSource filterSource, Object value, DateWidgetGroup.Type group) {
        return new DateNotEqualFilter(filterSource, value, group);
    }

    public DateEqualFilter dateEquals(FilterSource filterSource, Object value, DateWidgetGroup.Type group) {
        return new DateEqualFilter(filterSource, value, group);
    }

    /**
     * As with the field-id form, n is passed on without a range check.
     */
    public TopNFilter topN(FilterSource filterSource, int n) {
        return new TopNFilter(filterSource, n);
    }

    public BottomNFilter bottomN(FilterSource filterSource, int n) {
        return new BottomNFilter(filterSource, n);
    }

    public DateAfterFilter dateAfter(FilterSource filterSource, long n) {
        return new DateAfterFilter(filterSource, n);
    }

    public DateBeforeFilter dateBefore(FilterSource filterSource, long n) {
        return new DateBeforeFilter(filterSource, n);
    }


    /**
     * Both the grouping type and belongType are required, as in the field-id overload.
     */
    public DateBelongFilter dateBelong(FilterSource filterSource, List<Object> values, DateWidgetGroup.Type type, int belongType) {
        return new DateBelongFilter(filterSource, values, type, belongType);
    }

    public DateNotBelongFilter dateNotBelong(FilterSource filterSource, List<Object> values, DateWidgetGroup.Type type, int belongType) {
        return new DateNotBelongFilter(filterSource, values, type, belongType);
    }

    /**
     * Bounds are forwarded in order; the builder does not reorder or check them.
     */
    public DateBelongRangeFilter dateBelongRange(FilterSource filterSource, long left, long right) {
        return new DateBelongRangeFilter(filterSource, left, right);
    }

    public DateNotBelongRangeFilter dateNotBelongRange(FilterSource filterSource, long left, long right) {
        return new DateNotBelongRangeFilter(filterSource, left, right);
    }

    /**
     * Accepts any FilterSource, so the null test can apply to a source that is not a plain field.
     */
    public IsNullFilter isNull(FilterSource filterSource) {
        return new IsNullFilter(filterSource);
    }

    public NotNullFilter notNull(FilterSource filterSource) {
        return new NotNullFilter(filterSource);
    }

    /**
     * Same argument order as the field-id form: min, max, closeL, closeR.
     */
    public NumberBelongRangeFilter numberBelongRange(FilterSource filterSource, double min, double max, boolean closeL, boolean closeR) {
        return new NumberBelongRangeFilter(filterSource, min, max, closeL, closeR);
    }

    public NumberNotBelongRangeFilter numberNotBelongRange(FilterSource filterSource, double min, double max, boolean closeL, boolean closeR) {
        return new NumberNotBelongRangeFilter(filterSource, min, max, closeL, closeR);
    }

    public NumberLargeFilter numberLarge(FilterSource filterSource, double value, boolean equal) {
        return new NumberLargeFilter(filterSource, value, equal);
    }

    public NumberLessFilter numberLess(FilterSource filterSource, double value, boolean equal) {
        return new NumberLessFilter(filterSource, value, equal);
    }

    /**
     * Forwards only the source and the avg flag; no threshold is supplied.
     */
    public NumberLessThanAvgFilter numberLessAVG(FilterSource filterSource, boolean avg) {
        return new NumberLessThanAvgFilter(filterSource, avg);
    }

    public NumberLargeThanAvgFilter numberLargeAVG(FilterSource filterSource, boolean avg) {
        return new NumberLargeThanAvgFilter(filterSource, avg);
    }

    public StringBeginWithFilter beginWith(FilterSource filterSource, String value) {
        return new StringBeginWithFilter(filterSource, value);
    }

    public StringNotBeginWithFilter notBeginWith(FilterSource filterSource, String value) {
        return new StringNotBeginWithFilter(filterSource, value);
    }

    public StringEndWithFilter endWith(FilterSource filterSource, String value) {
        return new StringEndWithFilter(filterSource, value);
    }

    public StringNotEndWithFilter notEndWith(FilterSource filterSource, String value) {
        return new StringNotEndWithFilter(filterSource, value);
    }

    /**
     * Builds the string-specific null filter, separate from isNull, for any source.
     */
    public StringIsNullFilter isStringNull(FilterSource filterSource) {
        return new StringIsNullFilter(filterSource);
    }

    public StringNotNullFilter isStringNotNull(FilterSource filterSource) {
        return new StringNotNullFilter(filterSource);
    }

    public StringContainFilter contain(FilterSource filterSource, String value) {
        return new StringContainFilter(filterSource, value);
    }

    public StringNotContainFilter notContain(FilterSource filterSource, String value) {
        return new StringNotContainFilter(filterSource, value);
    }


    /**
     * 类型为StringBelong的过滤器有多个方法
     */
    public StringBelongFilter stringBelong(FilterSource filterSource, List<String> values) {
        // Defaults the type to 1, matching the field-id stringBelong.
        return new StringBelongFilter(filterSource, values, 1);
    }

    public StringNotBelongFilter stringNotBelong(FilterSource filterSource, List<String> values) {
        return new StringNotBelongFilter(filterSource, values, 1);
    }

    /**
     * Forwards the caller's type unchanged to StringBelongFilter.
     */
    public StringBelongFilter stringBelong(FilterSource filterSource, List<String> values, int type) {
        return new StringBelongFilter(filterSource, values, type);
    }

    public StringNotBelongFilter stringNotBelong(FilterSource filterSource, List<String> values, int type) {
        // Forwards the caller's type unchanged, as stringBelong does.
        return new StringNotBelongFilter(filterSource, values, type);
    }
}
