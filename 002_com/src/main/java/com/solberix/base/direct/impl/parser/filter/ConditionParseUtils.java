/*
 * Builds query Condition objects for each kind of filter operator (belong and not belong, string
 * prefix, suffix and contains, numeric compare and range, date compare and range) from a
 * Projection and the user's filter values. Each builder first checks for a missing or unusable
 * value and in that case returns BaseRestrictions.isTrue or isFalse, or a True/False condition, in
 * place of a comparison. Several builders also accept rows whose projection is null by OR-ing an
 * isNull condition, chiefly the negative operators and the upper-bounded numeric and date ones.
 * The date variants delegate day-boundary values to DateFilterParseUtils, and string set
 * membership goes to FilterParseUtils.
 */
package com.solberix.base.direct.impl.parser.filter;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ConditionParseUtils {
    /**
     * 创建所属条件过滤
     *
     * @param projection 需要过滤的Projection（SelectProjection）
     * @param values     需要过滤出来的值（集合）
     * @param type       type == 1:属于，type != 1：不属于
     * @return 条件
     */
    public static Condition createBelongCondition(Projection projection, List<Object> values, int type) {
        // Example: type 1 with values [a, null] gives isNull OR in(a); any other type, such as 0
        // or 2, gives the not-belong form.
        return type == 1 ? createBelongCondition(projection, values) : createNotBelongCondition(projection, values);
    }

    /**
     * 创建非所属条件过滤
     *
     * @param projection 需要过滤的Projection（SelectProjection）
     * @param values     需要过滤出来的值（集合）
     * @param type       type == 1:不属于，type != 1：属于
     * @return 条件
     */
    public static Condition createNotBelongCondition(Projection projection, List<Object> values, int type) {
        // The type flag is read inverted here: type 1 keeps the not-belong form, and any other
        // value flips to belong.
        return type == 1 ? createNotBelongCondition(projection, values) : createBelongCondition(projection, values);
    }

    /**
     * A null list means no selection and yields isTrue; a null entry is taken out of the in list
     * and handled by a separate isNull branch. Example: [x, null, y] becomes isNull OR in(x, y).
     */
    public static Condition createBelongCondition(Projection projection, List<Object> values) {
        if (null == values) {
            return BaseRestrictions.isTrue(projection);
        }
        if (values.contains(null)) {
            List<Object> noNullValues = values.stream().filter(Objects::nonNull).collect(Collectors.toList());
            return BaseRestrictions.or(BaseRestrictions.isNull(projection), BaseRestrictions.in(projection, noNullValues.toArray()));
        } else {
            return BaseRestrictions.in(projection, values.toArray());
        }
    }

    /**
     * Mirror of createBelongCondition: a null list yields isFalse, and a null entry turns into an
     * isNotNull requirement. Example: [x, null] becomes isNotNull AND notIn(x), while a list
     * without null gives notIn alone.
     */
    public static Condition createNotBelongCondition(Projection projection, List<Object> values) {
        if (null == values) {
            return BaseRestrictions.isFalse(projection);
        }
        if (values.contains(null)) {
            List<Object> noNullValues = values.stream().filter(Objects::nonNull).collect(Collectors.toList());
            return BaseRestrictions.and(BaseRestrictions.isNotNull(projection), BaseRestrictions.notIn(projection, noNullValues.toArray()));
        } else {
            return BaseRestrictions.notIn(projection, values.toArray());
        }
    }

    /**
     * An empty prefix yields isFalse; otherwise rows whose value is null are counted as not
     * beginning with the prefix.
     */
    public static Condition createStringNotBeginWithCondition(Projection projection, String value) {
        if (StringUtils.isEmpty(value)) {
            return BaseRestrictions.isFalse(projection);
        }
        CompareCondition compareCondition = BaseRestrictions.notBeginWith(projection, value);
        NullCondition nullCondition = BaseRestrictions.isNull(projection);
        return BaseRestrictions.or(compareCondition, nullCondition);
    }

    /**
     * Empty filter text, as judged by StringUtils.isEmpty, adds no restriction and yields isTrue;
     * the positive end-with and contains builders follow the same rule.
     */
    public static Condition createStringBeginWithCondition(Projection projection, String filterValue) {
        return StringUtils.isEmpty(filterValue) ?
                BaseRestrictions.isTrue(projection) :
                BaseRestrictions.beginWith(projection, filterValue);
    }

    public static Condition creatStringEndWithCondition(Projection projection, String filterValue) {
        return StringUtils.isEmpty(filterValue) ?
                BaseRestrictions.isTrue(projection) :
                BaseRestrictions.endWith(projection, filterValue);
    }

    /**
     * As in the not-begin case, empty text gives isFalse, and null rows are kept by the isNull
     * branch.
     */
    public static Condition createStringNotEndWithCondition(Projection projection, String filterValue) {
        return StringUtils.isEmpty(filterValue) ?
                BaseRestrictions.isFalse(projection) :
                BaseRestrictions.or(BaseRestrictions.notEndWith(projection, filterValue), BaseRestrictions.isNull(projection));
    }

    /**
     * String projections use the string-specific not-null test, and every other type uses the
     * generic isNotNull; the type is compared through CompareUtils.isEqual.
     */
    public static Condition createStringNotNullCondition(Projection projection) {
        if (CompareUtils.isEqual(projection.getType(), Type.String)) {
            return BaseRestrictions.isStringNotNull(projection);
        } else {
            return BaseRestrictions.isNotNull(projection);
        }

    }

    /**
     * Same type switch as createStringNotNullCondition, applied to the null test.
     */
    public static Condition createStringIsNullCondition(Projection projection) {
        if (CompareUtils.isEqual(projection.getType(), Type.String)) {
            return BaseRestrictions.isStringNull(projection);
        } else {
            return BaseRestrictions.isNull(projection);
        }

    }

    public static Condition createStringContainCondition(Projection projection, String filterValue) {
        return StringUtils.isEmpty(filterValue) ?
                BaseRestrictions.isTrue(projection) :
                BaseRestrictions.contains(projection, filterValue);
    }

    /**
     * Empty text gives isFalse; otherwise the result is notContains OR isNull, so null rows count
     * as not containing the text.
     */
    public static Condition createStringNotContainCondition(Projection projection, String filterValue) {

        if (StringUtils.isEmpty(filterValue)) {
            return BaseRestrictions.isFalse(projection);
        }

        CompareCondition notContains = BaseRestrictions.notContains(projection, filterValue);
        NullCondition aNull = BaseRestrictions.isNull(projection);

        return BaseRestrictions.or(notContains, aNull);
    }

    /**
     * An empty list gives isTrue before the type flag is read; FilterParseUtils receives a copy
     * instead of the caller's list. Type 1 builds membership, and any other value builds
     * non-membership.
     */
    public static Condition createStringBelongCondition(Projection projection, List<String> filterValueList, int type) {
        if (CollectionUtils.isEmpty(filterValueList)) {
            return BaseRestrictions.isTrue(projection);
        }
        List<String> values = CollectionUtils.copy(filterValueList);
        return type == 1 ?
                FilterParseUtils.parseBelongValuesCondition(projection, values) :
                FilterParseUtils.parseNotBelongValuesCondition(projection, values);
    }

    /**
     * An empty list gives isFalse whatever the type; with values, type 1 builds non-membership and
     * other values build membership, the reverse of createStringBelongCondition.
     */
    public static Condition createStringNotBelongCondition(Projection projection, List<String> filterValueList, int type) {
        if (CollectionUtils.isEmpty(filterValueList)) {
            return BaseRestrictions.isFalse(projection);
        }
        List<String> values = CollectionUtils.copy(filterValueList);
        return type == 1 ?
                FilterParseUtils.parseNotBelongValuesCondition(projection, values) :
                FilterParseUtils.parseBelongValuesCondition(projection, values);

    }

    /**
     * An unusable bound gives isTrue; otherwise isEqual picks le over lt, and null rows are always
     * kept. Example: value 10 with isEqual false gives isNull OR x < 10.
     */
    public static Condition createNumberSmallCondition(Projection projection, Double filterValue, boolean isEqual) {
        if (checkIllegal(filterValue)) {
            return BaseRestrictions.isTrue(projection);
        }
        Condition condition = isEqual ?
                BaseRestrictions.le(projection, filterValue) :
                BaseRestrictions.lt(projection, filterValue);
        return BaseRestrictions.or(BaseRestrictions.isNull(projection), condition);
    }

    /**
     * A bound is unusable when it is null, either infinity, or a value that NullUtils.isNull
     * reports as null.
     */
    private static boolean checkIllegal(Double filterValue) {
        return null == filterValue ||
                filterValue == Double.NEGATIVE_INFINITY ||
                filterValue == Double.POSITIVE_INFINITY ||
                NullUtils.isNull(filterValue.doubleValue());
    }

    /**
     * Unlike createNumberSmallCondition, no isNull branch is added here. Example: 3 with isEqual
     * true gives x >= 3.
     */
    public static Condition createNumberLargeCondition(Projection projection, Double filterValue, boolean isEqual) {
        if (checkIllegal(filterValue)) {
            return BaseRestrictions.isTrue(projection);
        }
        return isEqual ?
                BaseRestrictions.ge(projection, filterValue) :
                BaseRestrictions.gt(projection, filterValue);
    }

    /**
     * A null value matches null rows; otherwise the Double is converted by
     * FilterParseUtils.parseType to the projection's type before comparing.
     */
    public static Condition createNumberEqualsCondition(Projection projection, Double filterValue) {
        return null == filterValue ?
                BaseRestrictions.isNull(projection) :
                BaseRestrictions.eq(projection, FilterParseUtils.parseType(projection.getType(), filterValue));
    }

    /**
     * Infinite values give isTrue, and this is checked before the null test. Null gives isNotNull,
     * and any other value gives isNull OR ne, so null rows count as different.
     */
    public static Condition createNumberNotEqualsCondition(Projection projection, Double filterValue) {
        if (filterValue != null && filterValue.isInfinite()) {
            return BaseRestrictions.isTrue(projection);
        }
        return null == filterValue ?
                BaseRestrictions.isNotNull(projection) :
                BaseRestrictions.or(
                        BaseRestrictions.isNull(projection),
                        BaseRestrictions.ne(projection, FilterParseUtils.parseType(projection.getType(), filterValue)));
    }

    /**
     * Each bound is applied only when checkIllegal accepts it; closeMin and closeMax choose the
     * inclusive operators, and only the upper bound is widened with isNull. Example: min 1 closed
     * and max 5 open give x >= 1 AND (x < 5 OR isNull). With both bounds unusable the result is
     * isTrue; with one unusable, the other bound's condition is returned alone.
     */
    public static Condition createNumberBelongRangeCondition(Projection projection, Double min, boolean closeMin, Double max, boolean closeMax) {
        Condition left = null;
        if (!checkIllegal(min)) {
            if (closeMin) {
                left = BaseRestrictions.ge(projection, min);
            } else {
                left = BaseRestrictions.gt(projection, min);
            }
        }
        Condition right = null;
        if (!checkIllegal(max)) {
            if (closeMax) {
                right = BaseRestrictions.le(projection, max);
            } else {
                right = BaseRestrictions.lt(projection, max);
            }
            right = BaseRestrictions.or(right, BaseRestrictions.isNull(projection));
        }
        if (left == null && right == null) {
            return BaseRestrictions.isTrue(projection);
        }
        if (left == null) {
            return right;
        }
        if (right == null) {
            return left;
        }
        return BaseRestrictions.and(left, right);
    }

    /**
     * Complement of createNumberBelongRangeCondition: a closed min belongs to the range, so it
     * becomes lt, and an open min becomes le; likewise a closed max becomes gt and an open one ge.
     * Null rows are added on the lower side. Example: min 1 closed and max 5 open give (x < 1 OR
     * isNull) OR x >= 5; both bounds unusable give isFalse.
     */
    public static Condition createNumberNotBelongRangeCondition(Projection projection, Double min, boolean isCloseMin, Double max, boolean isCloseMax) {
        Condition left = null;
        if (!checkIllegal(min)) {
            if (isCloseMin) {
                left = BaseRestrictions.lt(projection, min);
            } else {
                left = BaseRestrictions.le(projection, min);
            }
            left = BaseRestrictions.or(left, BaseRestrictions.isNull(projection));

        }

        Condition right = null;
        if (!checkIllegal(max)) {
            if (isCloseMax) {
                right = BaseRestrictions.gt(projection, max);
            } else {
                right = BaseRestrictions.ge(projection, max);
            }

        }
        if (left == null && right == null) {
            return BaseRestrictions.isFalse(projection);
        }
        if (left == null) {
            return right;
        }
        if (right == null) {
            return left;
        }
        return BaseRestrictions.or(left, right);
    }

    /**
     * A null time adds no restriction; otherwise the condition is x >= the timestamp, with no
     * isNull branch.
     */
    public static Condition createDateAfterCondition(Projection projection, Long time) {
        return null == time ? new TrueCondition(projection) : BaseRestrictions.ge(projection, new Timestamp(time));
    }

    /**
     * The upper limit is DateFilterParseUtils.getRightDateValue(time) rather than time itself, and
     * null rows pass.
     */
    public static Condition createDateBeforeCondition(Projection projection, Long time) {
        return null == time ? new TrueCondition(projection) : BaseRestrictions.or(BaseRestrictions.isNull(projection),
                BaseRestrictions.lt(projection, DateFilterParseUtils.getRightDateValue(time)));
    }

    /**
     * Only a Java null counts as missing here, while createDateEqualsCondition uses
     * NullUtils.isNull.
     */
    public static Condition createDateNotEqualsCondition(Projection projection, Object filterValue, DateWidgetGroup.Type group) {
        return null == filterValue ? BaseRestrictions.isTrue(projection) : parseDateNotEqualCondition(projection, filterValue, group);
    }

    /**
     * YEAR, MONTH, WEEK_COUNT and WEEKDAY compare a derived part of the field and need the
     * projection to be a FieldProjection. SEASON expects an Integer value and DATE expects a Long,
     * because the casts unbox. Any other group returns null.
     */
    private static Condition parseDateNotEqualCondition(Projection projection, Object filterValue, DateWidgetGroup.Type group) {
        switch (group) {
            case YEAR:
                return BaseRestrictions.ne(BaseProjections.year((FieldProjection) projection), filterValue);
            case MONTH:
                return BaseRestrictions.ne(BaseProjections.month((FieldProjection) projection), filterValue);
            case WEEK_COUNT:
                return BaseRestrictions.ne(BaseProjections.weekCount((FieldProjection) projection), filterValue);
            case WEEKDAY:
                return BaseRestrictions.ne(BaseProjections.week((FieldProjection) projection), filterValue);
            case SEASON:
                return parseSeasonNotEqualCondition(projection, (int) filterValue);
            case DATE:
                return parseYMDNotEqualCondition(projection, (long) filterValue);
            default:
                return null;
        }
    }

    /**
     * Not equal to a whole day means null, before getLeftDateValue(time), or at or after
     * getRightDateValue(time).
     */
    private static Condition parseYMDNotEqualCondition(Projection projection, long time) {
        Timestamp leftValue = DateFilterParseUtils.getLeftDateValue(time);
        Timestamp rightValue = DateFilterParseUtils.getRightDateValue(time);
        Condition left = BaseRestrictions.or(
                BaseRestrictions.isNull(projection),
                BaseRestrictions.lt(projection, leftValue)
        );
        Condition right = BaseRestrictions.ge(projection, rightValue);
        return BaseRestrictions.or(left, right);
    }

    /**
     * A season number s maps to months 3s-2, 3s-1 and 3s; for example, season 2 gives months 4, 5
     * and 6, and the condition excludes those months.
     */
    private static Condition parseSeasonNotEqualCondition(Projection projection, int season) {
        Object[] months = {season * 3 - 2, season * 3 - 1, season * 3};
        return BaseRestrictions.notIn(BaseProjections.month((FieldProjection) projection), months);
    }

    public static Condition createDateEqualsCondition(Projection projection, Object filterValue, DateWidgetGroup.Type group) {
        return NullUtils.isNull(filterValue) ? BaseRestrictions.isTrue(projection) : parseDateEqualCondition(projection, group, filterValue);
    }

    /**
     * Same dispatch as parseDateNotEqualCondition, except that the derived-part cases cast to
     * DisaggregateProjection; SEASON still needs a FieldProjection.
     */
    private static Condition parseDateEqualCondition(Projection projection, DateWidgetGroup.Type group, Object filterValue) {
        switch (group) {
            case YEAR:
                return BaseRestrictions.eq(BaseProjections.year((DisaggregateProjection) projection), filterValue);
            case MONTH:
                return BaseRestrictions.eq(BaseProjections.month((DisaggregateProjection) projection), filterValue);
            case WEEK_COUNT:
                return BaseRestrictions.eq(BaseProjections.weekCount((DisaggregateProjection) projection), filterValue);
            case WEEKDAY:
                return BaseRestrictions.eq(BaseProjections.week((DisaggregateProjection) projection), filterValue);
            case SEASON:
                return parseSeasonEqualCondition(projection, (int) filterValue);
            case DATE:
                return parseYMDEqualCondition(projection, (long) filterValue);
            default:
                return null;
        }
    }

    private static Condition parseSeasonEqualCondition(Projection projection, int season) {
        Object[] months = {season * 3 - 2, season * 3 - 1, season * 3};
        return BaseRestrictions.in(BaseProjections.month((FieldProjection) projection), months);
    }

    /**
     * This is a half-open day window: the left value is inclusive, the right value exclusive, and
     * there is no isNull branch.
     */
    private static Condition parseYMDEqualCondition(Projection projection, Long longvalue) {
        Condition left = BaseRestrictions.ge(projection, DateFilterParseUtils.getLeftDateValue(longvalue));
        Condition right = BaseRestrictions.lt(projection, DateFilterParseUtils.getRightDateValue(longvalue));
        return BaseRestrictions.and(left, right);
    }


    /**
     * Both bounds are first adjusted by updateStart and updateEnd, and a missing bound becomes
     * isTrue. The end side is widened with isNull only when the start is missing and the end
     * present, so a range with an open start keeps null rows.
     */
    public static Condition createDateBelongRangeCondition(Projection projection, Long start, Long end) {
        Condition left;
        Condition right;
        Long actualStart = updateStart(projection, start);
        Long actualEnd = updateEnd(projection, end);
        left = null == actualStart ? BaseRestrictions.isTrue(projection) : BaseRestrictions.ge(projection, new Timestamp(actualStart));

        right = null == actualEnd ? BaseRestrictions.isTrue(projection) : BaseRestrictions.lt(projection, new Timestamp(actualEnd));
        right = NullUtils.isNull(actualStart) && !NullUtils.isNull(actualEnd) ? BaseRestrictions.or(BaseRestrictions.isNull(projection), right) : right;
        return BaseRestrictions.and(left, right);
    }

    /**
     * For a Type.Date projection, a start that is not at midnight is moved to
     * getRightDateValue(start). A start at midnight, or a start for any other type, is used as
     * given.
     */
    private static Long updateStart(Projection projection, Long start) {
        if (start == null) {
            return null;
        }
        Type type = projection.getType();
        if (Type.Date == type && !isBeginningOfDay(start)) {
            return DateFilterParseUtils.getRightDateValue(start).getTime();
        }
        return start;
    }

    /**
     * The formatRight result is kept only for non-Date types. Date projections overwrite it with
     * getRightDateValue(end), which the caller then uses as an exclusive lt limit.
     */
    private static Long updateEnd(Projection projection, Long end) {
        if (end == null) {
            return null;
        }
        long actualEnd = DateFilterParseUtils.formatRight(end);
        Type type = projection.getType();
        if (Type.Date == type) {
            actualEnd = DateFilterParseUtils.getRightDateValue(end).getTime();
        }
        return actualEnd;
    }

    /**
     * Hour, minute and second are read through Calendar in the JVM's default time zone.
     * Milliseconds are not checked, so 00:00:00.500 counts as the beginning of the day.
     */
    private static boolean isBeginningOfDay(Long time) {
        if (time == null) {
            return false;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        return instance.get(Calendar.HOUR_OF_DAY) == 0 && instance.get(Calendar.MINUTE) == 0 && instance.get(Calendar.SECOND) == 0;
    }


    /**
     * Missing bounds become FalseCondition so that the OR reduces to the other side. Null rows are
     * kept only with the start side, and with both bounds missing the result is FalseCondition OR
     * FalseCondition.
     */
    public static Condition createDateNotBelongRangeCondition(Projection projection, Long start, Long end) {
        Condition left;
        Condition right;
        Long actualStart = updateStart(projection, start);
        Long actualEnd = updateEnd(projection, end);
        left = null == actualStart ? new FalseCondition(projection) : BaseRestrictions.or(BaseRestrictions.isNull(projection),
                BaseRestrictions.lt(projection, new Timestamp(actualStart)));
        right = null == actualEnd ? new FalseCondition(projection) : BaseRestrictions.ge(projection, new Timestamp(actualEnd));
        return BaseRestrictions.or(left, right);
    }
}
