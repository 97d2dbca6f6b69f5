/*
 * Turns raw filter values into Condition trees built with BaseRestrictions for string, number and
 * date filters. A null, empty or illegal filter value produces an always-true or always-false
 * condition instead of a comparison. Negative filters (not begin with, not contain, not end with,
 * less than, before, not equal) are OR'd with isNull so null cells pass them; positive ones are
 * not. An int type of 1 keeps a belong filter's sense and any other value inverts it. Date filters
 * dispatch on a group code to compare a derived year, season, month, week or week count, or a
 * whole-day range.
 */
package com.solberix.common.impl.helper.filter;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.utils.FilterValueIllegalCheckerTypeVisitor;
import com.solberix.constant.Type;
import com.solberix.direct.common.impl.helper.filter.DateFilterParseUtils;
import com.solberix.direct.common.impl.helper.filter.FilterParseUtils;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.Optional;

public class ConditionParseUtils {
	/**
	 * With type 1 the values become an in condition and a null list becomes always-true. Any other
	 * type gives notIn, or always-false for null. For example, type 2 with [a, b] yields notIn(a,
	 * b).
	 */
	public static Condition createBelongCondition(Projection projection, List<Object> values, int type) {
		if (null == values) {
			return type == 1 ? BaseRestrictions.isTrue(projection) : BaseRestrictions.isFalse(projection);
		}
		return type == 1 ? BaseRestrictions.in(projection, values.toArray())
					   : BaseRestrictions.notIn(projection, values.toArray());
	}

	/**
	 * Mirror of createBelongCondition. A null list with type 1 is always-false, and type 1 with
	 * [a, b] yields notIn(a, b).
	 */
	public static Condition createNotBelongCondition(Projection projection, List<Object> values, int type) {
		if (null == values) {
			return type == 1 ? BaseRestrictions.isFalse(projection) : BaseRestrictions.isTrue(projection);
		}
		return type == 1 ? BaseRestrictions.notIn(projection, values.toArray())
					   : BaseRestrictions.in(projection, values.toArray());
	}

	/**
	 * An empty prefix gives always-false, the opposite of the begin-with filter's always-true, so
	 * the two stay complementary. Otherwise null cells also pass.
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
	 * An empty prefix places no restriction.
	 */
	public static Condition createStringBeginWithCondition(Projection projection, String filterValue) {
		return StringUtils.isEmpty(filterValue) ? BaseRestrictions.isTrue(projection)
					   : BaseRestrictions.beginWith(projection, filterValue);
	}

	public static Condition creatStringEndWithCondition(Projection projection, String filterValue) {
		return StringUtils.isEmpty(filterValue) ? BaseRestrictions.isTrue(projection)
					   : BaseRestrictions.endWith(projection, filterValue);
	}

	/**
	 * Same empty and null handling as not-begin-with.
	 */
	public static Condition createStringNotEndWithCondition(Projection projection, String filterValue) {
		return StringUtils.isEmpty(filterValue) ? BaseRestrictions.isFalse(projection)
					   : BaseRestrictions.or(BaseRestrictions.notEndWith(projection, filterValue),
				BaseRestrictions.isNull(projection)
		);
	}

	public static Condition createStringNotNullCondition(Projection projection) {
		return BaseRestrictions.isStringNotNull(projection);
	}

	public static Condition createStringIsNullCondition(Projection projection) {
		return BaseRestrictions.isStringNull(projection);
	}

	public static Condition createStringContainCondition(Projection projection, String filterValue) {
		// An empty search text places no restriction.
		return StringUtils.isEmpty(filterValue) ? BaseRestrictions.isTrue(projection)
					   : BaseRestrictions.contains(projection, filterValue);
	}

	public static Condition createStringNotContainCondition(Projection projection, String filterValue) {
		// An empty search text gives always-false, and null cells pass the not-contains check.
		if (StringUtils.isEmpty(filterValue)) {
			return BaseRestrictions.isFalse(projection);
		}
		CompareCondition notContains = BaseRestrictions.notContains(projection, filterValue);
		NullCondition aNull = BaseRestrictions.isNull(projection);
		return BaseRestrictions.or(notContains, aNull);
	}

	public static Condition createStringBelongCondition(Projection projection, List<String> filterValueList, int type) {
		// An empty or null list places no restriction. Type 1 parses the copied values as belong,
		// anything else as not belong.
		if (CollectionUtils.isEmpty(filterValueList)) {
			return BaseRestrictions.isTrue(projection);
		}
		List<String> values = CollectionUtils.copy(filterValueList);
		return type == 1 ? FilterParseUtils.parseBelongValuesCondition(projection, values)
					   : FilterParseUtils.parseNotBelongValuesCondition(projection, values);
	}

	public static Condition createStringNotBelongCondition(Projection projection, List<String> filterValueList, int type) {
		// An empty or null list gives always-false. The type sense is inverted relative to
		// createStringBelongCondition.
		if (CollectionUtils.isEmpty(filterValueList)) {
			return BaseRestrictions.isFalse(projection);
		}
		List<String> values = CollectionUtils.copy(filterValueList);
		return type == 1 ? FilterParseUtils.parseNotBelongValuesCondition(projection, values)
					   : FilterParseUtils.parseBelongValuesCondition(projection, values);
	}

	public static Condition createNumberSmallCondition(Projection projection, Double filterValue, boolean isEqual) {
		// An illegal bound places no restriction. Otherwise null cells pass as well: a value of 5
		// with isEqual false gives isNull OR < 5.
		if (checkIllegal(filterValue)) {
			return BaseRestrictions.isTrue(projection);
		}
		Condition condition = isEqual ? BaseRestrictions.le(projection, filterValue) : BaseRestrictions.lt(projection, filterValue);
		return BaseRestrictions.or(BaseRestrictions.isNull(projection), condition);
	}

	/**
	 * Null, either infinity, or a value NullUtils treats as null all count as illegal.
	 */
	private static boolean checkIllegal(Double filterValue) {
		return null == filterValue
					   || filterValue == Double.NEGATIVE_INFINITY
					   || filterValue == Double.POSITIVE_INFINITY
					   || NullUtils.isNull(filterValue.doubleValue());
	}

	public static Condition createNumberLargeCondition(Projection projection, Double filterValue, boolean isEqual) {
		// Unlike the less-than case, null cells are not added here.
		if (checkIllegal(filterValue)) {
			return BaseRestrictions.isTrue(projection);
		}
		return isEqual ? BaseRestrictions.ge(projection, filterValue)
					   : BaseRestrictions.gt(projection, filterValue);
	}

	public static Condition createNumberEqualsCondition(Projection projection, Double filterValue) {
		// When isIllegal returns false, including when its visitor yields an empty Optional, the
		// result is always-false. Otherwise a null value matches null cells, and a number is first
		// converted to the projection's type by parseType.
		if (!isIllegal(projection, filterValue)) {
			return BaseRestrictions.isFalse(projection);
		}
		return null == filterValue ? BaseRestrictions.isNull(projection)
					   : BaseRestrictions.eq(projection, FilterParseUtils.parseType(projection.getType(), filterValue));
	}

	public static Condition createNumberNotEqualsCondition(Projection projection, Double filterValue) {
		// Mirror of the equals case. A false isIllegal gives always-true, a null value gives
		// isNotNull, and a number gives isNull OR ne(converted value).
		if (!isIllegal(projection, filterValue)) {
			return BaseRestrictions.isTrue(projection);
		}
		return null == filterValue ?
					   BaseRestrictions.isNotNull(projection) :
					   BaseRestrictions.or(BaseRestrictions.isNull(projection),
							   BaseRestrictions.ne(projection, FilterParseUtils.parseType(projection.getType(), filterValue)));
	}

	/**
	 * Returns the visitor's Optional result for the projection's type, defaulting to false when
	 * the Optional is empty.
	 */
	private static boolean isIllegal(Projection projection, Double filterValue) {
		return CastUtils.toBoolean(
				((Optional) projection.getType().accept(
						new FilterValueIllegalCheckerTypeVisitor(filterValue)
				)).orElse(false)
		);
	}

	/**
	 * Each bound is optional and an illegal one is dropped. Only the upper side is OR'd with
	 * isNull. For example, min 1 open and max 5 closed gives > 1 AND (<= 5 OR isNull). Both bounds
	 * dropped gives always-true.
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
		} else if (left == null) {
			return right;
		} else if (right == null) {
			return left;
		} else {
			return BaseRestrictions.and(left, right);
		}
	}

	/**
	 * Complement of the range: a closed min excludes min itself via lt, an open min uses le, and
	 * likewise for max. Only the lower side adds isNull. Both bounds dropped gives always-false,
	 * and two bounds are combined with or.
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
		} else if (left == null) {
			return right;
		} else if (right == null) {
			return left;
		} else {
			return BaseRestrictions.or(left, right);
		}
	}

	/**
	 * A null time places no restriction. The comparison uses the raw time and does not add nulls.
	 */
	public static Condition createDateAfterCondition(Projection projection, Long time) {
		return null == time ? new TrueCondition(projection) : BaseRestrictions.ge(projection, new Timestamp(time));
	}

	/**
	 * Compares against getRightDateValue(time) rather than the time itself, and null cells pass.
	 */
	public static Condition createDateBeforeCondition(Projection projection, Long time) {
		return null == time ? new TrueCondition(projection)
					   : BaseRestrictions.or(BaseRestrictions.isNull(projection),
				BaseRestrictions.lt(projection, DateFilterParseUtils.getRightDateValue(time)));
	}

	public static Condition createDateNotEqualsCondition(Projection projection, Object filterValue, Integer group) {
		// A null filter value places no restriction.
		return null == filterValue ? BaseRestrictions.isTrue(projection) : parseDateNotEqualCondition(projection, filterValue, group);
	}

	// group: 5 年月日, 6 年, 7 季度, 8 月, 9 星期, 12 周数
	private static Condition parseDateNotEqualCondition(Projection projection, Object filterValue, int group) {
		// The filter value is cast per group: Long for year-month-day, Integer for season, and
		// as-is for the rest. An unrecognised group returns null.
		switch (group) {
			case BICommonConstants.GROUP.YMD:
				return parseYMDNotEqualCondition(projection, (Long) filterValue);
			case BICommonConstants.GROUP.Y:
				return BaseRestrictions.ne(BaseProjections.year((FieldProjection) projection), filterValue);
			case BICommonConstants.GROUP.S:
				return parseSeasonNotEqualCondition(projection, (Integer) filterValue);
			case BICommonConstants.GROUP.M:
				return BaseRestrictions.ne(BaseProjections.month((FieldProjection) projection), filterValue);
			case BICommonConstants.GROUP.W:
				return BaseRestrictions.ne(BaseProjections.week((FieldProjection) projection), filterValue);
			case BICommonConstants.GROUP.WEEK_COUNT:
				return BaseRestrictions.ne(BaseProjections.weekCount((FieldProjection) projection), filterValue);
			default:
				return null;
		}
	}

	/**
	 * A cell differs from the day when it is null, before the left value, or at or after the right
	 * value.
	 */
	private static Condition parseYMDNotEqualCondition(Projection projection, long time) {
		Timestamp leftValue = DateFilterParseUtils.getLeftDateValue(time);
		Timestamp rightValue = DateFilterParseUtils.getRightDateValue(time);
		Condition left = BaseRestrictions.or(BaseRestrictions.isNull(projection), BaseRestrictions.lt(projection, leftValue));
		Condition right = BaseRestrictions.ge(projection, rightValue);
		return BaseRestrictions.or(
				left,
				right);
	}

	private static Condition parseSeasonNotEqualCondition(Projection projection, int season) {
		// A season maps to its three months, so season 2 gives months 4, 5 and 6, and the check is
		// notIn on the month projection.
		Object[] months = new Object[]{season * 3 - 2, season * 3 - 1, season * 3};
		return BaseRestrictions.notIn(BaseProjections.month((FieldProjection) projection), months);
	}

	public static Condition createDateEqualsCondition(Projection projection, Object filterValue, Integer group) {
		// NullUtils.isNull decides emptiness here rather than a plain null check, unlike the
		// not-equals path.
		return NullUtils.isNull(filterValue) ? BaseRestrictions.isTrue(projection)
					   : parseDateEqualCondition(projection, group, filterValue);
	}

	private static Condition parseDateEqualCondition(Projection projection, int group, Object value) {
		// The year, month, week and week-count branches cast the projection to
		// DisaggregateProjection, while the season branch casts to FieldProjection.
		switch (group) {
			case BICommonConstants.GROUP.YMD:
				return parseYMDEqualCondition(projection, (Long) value);
			case BICommonConstants.GROUP.Y:
				return BaseRestrictions.eq(BaseProjections.year((DisaggregateProjection) projection), value);
			case BICommonConstants.GROUP.S:
				return parseSeasonEqualCondition(projection, (Integer) value);
			case BICommonConstants.GROUP.M:
				return BaseRestrictions.eq(BaseProjections.month((DisaggregateProjection) projection), value);
			case BICommonConstants.GROUP.W:
				return BaseRestrictions.eq(BaseProjections.week((DisaggregateProjection) projection), value);
			case BICommonConstants.GROUP.WEEK_COUNT:
				return BaseRestrictions.eq(BaseProjections.weekCount((DisaggregateProjection) projection), value);
			default:
				return null;
		}
	}

	/**
	 * Same month mapping as the not-equal case, using in: season 1 gives months 1, 2 and 3.
	 */
	private static Condition parseSeasonEqualCondition(Projection projection, int season) {
		Object[] months = new Object[]{season * 3 - 2, season * 3 - 1, season * 3};
		return BaseRestrictions.in(BaseProjections.month((FieldProjection) projection), months);
	}

	private static Condition parseYMDEqualCondition(Projection projection, Long longvalue) {
		// The day matches the half-open span from the left value up to, but not including, the
		// right value.
		Condition left = BaseRestrictions.ge(projection, DateFilterParseUtils.getLeftDateValue(longvalue));
		Condition right = BaseRestrictions.lt(projection, DateFilterParseUtils.getRightDateValue(longvalue));
		return BaseRestrictions.and(left, right);
	}

	public static Condition createDateBelongRangeCondition(Projection projection, Long start, Long end) {
		// Both bounds are adjusted for the projection type first, and a missing bound places no
		// restriction on its side.
		Long actualStart = updateStart(projection, start);
		Long actualEnd = updateEnd(projection, end);
		Condition left = null == actualStart ? BaseRestrictions.isTrue(projection) :
								 BaseRestrictions.ge(projection, new Timestamp(actualStart));
		Condition right = null == actualEnd ? BaseRestrictions.isTrue(projection) :
								  BaseRestrictions.lt(projection, new Timestamp(actualEnd));
		// Null cells are admitted only when the start is missing and the end is present.
		right = NullUtils.isNull(actualStart) && !NullUtils.isNull(actualEnd) ?
						BaseRestrictions.or(BaseRestrictions.isNull(projection), right) :
						right;
		return BaseRestrictions.and(left, right);
	}

	/**
	 * For a Type.Date projection whose start is not at midnight, the start is replaced by
	 * getRightDateValue(start). A midnight start or any other type is kept as given.
	 */
	private static Long updateStart(Projection projection, Long start) {
		if(start==null){
			return null;
		}
		Type type = projection.getType();
		if (Type.Date == type && !isBeginningOfDay(start)) {
			return DateFilterParseUtils.getRightDateValue(start).getTime();
		}
		return start;
	}

	private static Long updateEnd(Projection projection, Long end) {
		if(end==null){
			return null;
		}
		// The end always goes through formatRight, but for a Type.Date projection that result is
		// replaced by getRightDateValue(end).
		long actualEnd = DateFilterParseUtils.formatRight(end);
		Type type = projection.getType();
		if (Type.Date == type) {
			actualEnd = DateFilterParseUtils.getRightDateValue(end).getTime();
		}
		return actualEnd;
	}

	private static boolean isBeginningOfDay(Long time){
		if(time==null){
			return false;
		}
		// Uses the JVM default calendar and time zone. Milliseconds are not checked, so a time of
		// 00:00:00.500 still counts as the beginning of the day.
		Calendar instance = Calendar.getInstance();
		instance.setTimeInMillis(time);
		return instance.get(Calendar.HOUR_OF_DAY)==0 &&
					   instance.get(Calendar.MINUTE)==0 &&
					   instance.get(Calendar.SECOND)==0;
	}

	public static Condition createDateNotBelongRangeCondition(Projection projection, Long start, Long end) {
		Long actualStart = updateStart(projection, start);
		Long actualEnd = updateEnd(projection, end);
		// Complement of the belong range: a cell matches when it is null or before the start, or
		// at or after the end. A missing bound contributes always-false, so with both missing
		// nothing matches.
		Condition left = null == actualStart ? new FalseCondition(projection) :
								 BaseRestrictions.or(BaseRestrictions.isNull(projection), BaseRestrictions.lt(projection, new Timestamp(actualStart)));
		Condition right = null == actualEnd ? new FalseCondition(projection) :
								  BaseRestrictions.ge(projection, new Timestamp(actualEnd));
		return BaseRestrictions.or(left, right);
	}
}
