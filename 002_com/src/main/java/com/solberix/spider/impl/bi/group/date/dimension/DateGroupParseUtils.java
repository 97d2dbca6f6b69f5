/*
 * Static helpers that read date grouping out of projections. A projection's date groups come from
 * its basic disaggregate function, so YEAR_MONTH gives YEAR and MONTH. The first date projection
 * is found by unwrapping each projection with InnerFieldVisitor and checking its source type, and
 * the simplest projection is the one with the fewest groups. AbstractDateGroupParser combines
 * these helpers to filter, group and rank dimensions.
 */
package com.solberix.spider.impl.bi.group.date.dimension;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.constant.SummaryDateGroupType;
import com.solberix.constant.Type;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroup;
import com.solberix.spider.impl.bi.group.date.group.SummaryDateGroupFactory;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DateGroupParseUtils {
    /**
     * Returns null for empty input. Otherwise it returns the first projection with a date, time or
     * timestamp source, or throws UnsupportedEngineException if none has one.
     */
    public static Projection getFirstDateProjection(List<Projection> projectionList) {
        if (CollectionUtils.isEmpty(projectionList)) {
            return null;
        }
        return projectionList.stream().
                filter(DateGroupParseUtils::isDateInnerProjection).
                findFirst().orElseThrow(UnsupportedEngineException::new);
    }

    /**
     * The check is made on the unwrapped source, so a function such as YEAR(f) counts when f
     * itself is date-typed.
     */
    private static boolean isDateInnerProjection(Projection projection) {
        // 真实的来源
        Projection inner = projection.accept(new InnerFieldVisitor());
        return inner != null && isDateType(inner.getType());
    }

    private static boolean isDateType(Type type) {
        return Type.Timestamp.equals(type) || Type.Date.equals(type) || Type.Time.equals(type);
    }

    /**
     * The same reference, including two nulls, matches at once, and a single null never matches.
     * Otherwise SameProjectionMatchVisitor compares projection2 against projection1.
     */
    public static boolean isSameProjection(Projection projection1, Projection projection2) {
        if (projection1 == projection2) {
            return true;
        }
        if (projection1 == null || projection2 == null) {
            return false;
        }
        return projection1.accept(new SameProjectionMatchVisitor(projection2));
    }

    /**
     * Folds left over the list. With [MONTH, YEAR_MONTH, DAY], MONTH beats YEAR_MONTH (1 < 2),
     * then DAY replaces MONTH on the 1 = 1 tie, so DAY is returned.
     */
    public static Projection getSimplestProjection(List<Projection> projectionList) {
        if (CollectionUtils.isEmpty(projectionList)) {
            return null;
        }
        Iterator<Projection> iterator = projectionList.iterator();
        Projection simplest = iterator.next();
        while (iterator.hasNext()) {
            simplest = getSimpleBIDimension(simplest, iterator.next());
        }
        return simplest;
    }

    private static Projection getSimpleBIDimension(Projection projection1, Projection projection2) {
        List<SummaryDateGroup> list1 = getDateGroupTypeList(projection1);
        List<SummaryDateGroup> list2 = getDateGroupTypeList(projection2);
        // Strict less-than means projection1 wins only with fewer groups, so equal counts pick
        // projection2.
        return list1.size() < list2.size() ? projection1 : projection2;
    }

    /**
     * Only a DisaggregateBasicFunctionProjection yields groups. Any other projection, a null one,
     * or an unlisted function gives an empty list, which ranks lowest in getSimplestProjection.
     */
    public static List<SummaryDateGroup> getDateGroupTypeList(Projection projection) {
        List<SummaryDateGroup> dateGroupList = new ArrayList<>();
        if (!NullUtils.isNull(projection) && (projection instanceof DisaggregateBasicFunctionProjection)){
            BasicDisaggregateFunction function = ((DisaggregateBasicFunctionProjection)projection).getFunction();
            if (!NullUtils.isNull(function)) {
                switch (function) {
                    // YEAR and YEAR_OF_DATE both map to the plain YEAR group.
                    case YEAR:
                    case YEAR_OF_DATE:
                        dateGroupList.add(SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.YEAR));
                        break;
                    case SEASON:
                        dateGroupList.add(SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.QUARTER));
                        break;

                    case MONTH:
                        dateGroupList.add(SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.MONTH));
                        break;
                    case WEEK_COUNT:
                        dateGroupList.add(SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.WEEK_COUNT));
                        break;
                    // WEEK maps to the WEEKDAY group, while WEEK_COUNT keeps its own group.
                    case WEEK:
                        dateGroupList.add(SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.WEEKDAY));
                        break;

                    case DAY:
                        dateGroupList.add(SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.DAY_OF_MONTH));
                        break;

                    // Combined functions add two groups, the year first and then the part.
                    case YEAR_MONTH:
                        dateGroupList.add(SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.YEAR));
                        dateGroupList.add(SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.MONTH));
                        break;

                    case YEAR_SEASON:
                        dateGroupList.add(SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.YEAR));
                        dateGroupList.add(SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.QUARTER));
                        break;

                    // The year-and-week-count function uses the ISO year and ISO week count
                    // groups, not YEAR and WEEK_COUNT.
                    case YEAR_WEEKCOUNT:
                        dateGroupList.add(SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.ISO_YEAR));
                        dateGroupList.add(SummaryDateGroupFactory.INSTANCE.getSummaryDateGroup(SummaryDateGroupType.ISO_WEEK_COUNT));
                        break;
                    // A whole date expands to every group the factory holds.
                    case DATE:
                        dateGroupList.addAll(SummaryDateGroupFactory.INSTANCE.getAllGroups());
                        break;
                }
            }
        }
        return dateGroupList;
    }
}
