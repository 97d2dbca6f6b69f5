/*
 * Turns a list of dimensions into DateFillInfo. It keeps fill settings only for used date
 * dimensions that ask to show missing times and have a group. Each setting records the
 * granularity, translated one-to-one from the widget date group, plus the direction taken from the
 * dimension's sort, and whether the dimension is sorted by its own values. create returns null
 * when no dimension needs filling, so callers must handle that case.
 */
package com.solberix.base.spider.fill;

import com.solberix.base.api.widget.dimension.DateDimension;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.field.Field;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.api.widget.sort.CommonSort;
import com.solberix.base.api.widget.sort.DimensionAndTargetSort;
import com.solberix.base.api.widget.sort.FieldSort;
import com.solberix.base.api.widget.sort.type.WidgetSortType;
import com.solberix.exception.EngineException;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class DateFillInfoParser {
    public static DateFillInfo create(List<Dimension> directDimensionList) {
        Map<Integer, DateFillNodeInfo> dateFillNodeInfoMap = new HashMap<Integer, DateFillNodeInfo>();
        int depth = 0;
        //这边得用filter去判断维度是否被使用，要注意下
        if (CollectionUtils.isNotEmpty(directDimensionList)) {
            List<Dimension> collect = directDimensionList.stream()
                    .filter(Field::isUsed).collect(Collectors.toList());
            // Depth counts every used dimension, including those not filled. Map keys are indexes
            // in this filtered list, so unused dimensions take no index.
            depth = collect.size();
            for (int i = 0; i < collect.size(); i++) {
                DateFillNodeInfo info = createDateFillNodeInfo(collect.get(i));
                if (info != null) {
                    dateFillNodeInfoMap.put(i, info);
                }
            }
        }
        // An empty map gives null rather than an empty DateFillInfo.
        return dateFillNodeInfoMap.isEmpty() ? null : new DateFillInfo(dateFillNodeInfoMap, depth);
    }

    public static DateFillNodeInfo createDateFillNodeInfo(Dimension dimension) {
        if (dimension instanceof DateDimension && (((DateDimension) dimension).isShowMissTime()) && Objects.nonNull(dimension.getGroup())) {
            DateWidgetGroup type = ((DateDimension) dimension).getGroup();
            DimensionAndTargetSort sort = dimension.getSort();
            // The sort type comes from a CommonSort or FieldSort; a null sort or any other kind
            // counts as ascending.
            WidgetSortType sortType = !NullUtils.isNull(sort) && (sort instanceof CommonSort) ? ((CommonSort) sort).getSortType() :
                    (sort instanceof FieldSort ? ((FieldSort) sort).getSortType() : WidgetSortType.ASC);
            // Any type other than DESC, not only ASC, gives ascending order.
            boolean isAsc = sortType != WidgetSortType.DESC;
            boolean dateSortByItself = isDateSortByItself(dimension, sort);
            return new DateFillNodeInfo(translateGroup(type), isAsc, dateSortByItself);
        }
        return null;
    }


    public static DateFillGroup translateGroup(DateWidgetGroup dateGroup) {
        switch (dateGroup.getType()) {
            case YEAR:
                return DateFillGroup.YEAR;
            case SEASON:
                return DateFillGroup.SEASON;
            case MONTH:
                return DateFillGroup.MONTH;
            case WEEKDAY:
                return DateFillGroup.WEEKDAY;
            case WEEK_COUNT:
                return DateFillGroup.WEEK_COUNT;
            case DAY:
                return DateFillGroup.DAY;
            case HOUR:
                return DateFillGroup.HOUR;
            case MINUTE:
                return DateFillGroup.MINUTE;
            case SECOND:
                return DateFillGroup.SECOND;
            case YEAR_SEASON:
                return DateFillGroup.YEAR_SEASON;
            case YEAR_MONTH:
                return DateFillGroup.YEAR_MONTH;
            case YEAR_WEEK_COUNT:
                return DateFillGroup.YEAR_WEEK_COUNT;
            case DATE:
                return DateFillGroup.DATE;
            case YEAR_MONTH_DAY_HOUR:
                return DateFillGroup.YEAR_MONTH_DAY_HOUR;
            case YEAR_MONTH_DAY_HOUR_MINUTE:
                return DateFillGroup.YEAR_MONTH_DAY_HOUR_MINUTE;
            case YEAR_MONTH_DAY_HOUR_MINUTE_SECOND:
                return DateFillGroup.YEAR_MONTH_DAY_HOUR_MINUTE_SECOND;
            case MONTH_DAY:
                return DateFillGroup.MONTH_DAY;
            default:
                // A group type with no matching case fails here instead of being skipped.
                throw new EngineException("wrong group");
        }
    }


    private static boolean isDateSortByItself(Dimension directDimension, DimensionAndTargetSort sort) {
        // A sort with no target id sorts the dimension by its own values.
        if ((sort instanceof CommonSort) && null == ((CommonSort) sort).getTargetId()) {
            return true;
        }
        if ((sort instanceof FieldSort) && null == (((FieldSort) sort).getTargetFieldId())) {
            return true;
        }
        // Otherwise the dimension sorts by itself only when the target id equals its own id. A
        // different target makes DateFillHelperImpl take fill values from its missing-date list
        // instead of stepping.
        return CompareUtils.isEqual(directDimension.getId(),
                (sort instanceof CommonSort) ? (((CommonSort) sort).getTargetId()) :
                        (sort instanceof FieldSort) ? (((FieldSort) sort).getTargetFieldId()) : null);
    }
}
