/*
 * Records, for each used dimension level, whether missing dates are filled and how. create keeps
 * only used dimensions and numbers them from 0 in list order as tree levels. It stores fill
 * settings for each date dimension that asks to show missing times. createDateFillHelper then
 * gives a DateFillHelperImpl for a configured level and an EmptyDateFillHelper for any other
 * level. The depth counts every used dimension, filled or not.
 */
package com.solberix.base.direct.impl.executor.datefill;

import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.dimension.DateDimension;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.field.Field;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.api.widget.sort.CommonSort;
import com.solberix.base.api.widget.sort.DimensionAndTargetSort;
import com.solberix.base.api.widget.sort.FieldSort;
import com.solberix.base.api.widget.sort.type.WidgetSortType;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DateFillInfo {

    private Map<Integer, DateFillNodeInfo> dateFillNodeInfoMap;

    private int depth;

    private DateFillInfo(Map<Integer, DateFillNodeInfo> dateFillNodeInfoMap, int depth) {
        this.dateFillNodeInfoMap = dateFillNodeInfoMap;
        this.depth = depth;
    }

    public static DateFillInfo create(List<Dimension> directDimensionList) {
        Map<Integer, DateFillNodeInfo> dateFillNodeInfoMap = new HashMap<Integer, DateFillNodeInfo>();
        int depth = 0;
        if (CollectionUtils.isNotEmpty(directDimensionList)) {
            // Level numbers count used dimensions only, so an unused dimension takes no level.
            List<Dimension> collect = directDimensionList.stream().filter(Field::isUsed).collect(Collectors.toList());
            depth = collect.size();
            for (int i = 0; i < collect.size(); i++) {
                DateFillNodeInfo info = createDateFillNodeInfo(collect.get(i));
                if (info != null) {
                    dateFillNodeInfoMap.put(i, info);
                }
            }
        }
        // Gives null, not an empty instance, when no level needs filling, which includes a null or
        // empty list; callers must check for null.
        return dateFillNodeInfoMap.isEmpty() ? null : new DateFillInfo(dateFillNodeInfoMap, depth);
    }

    private static DateFillNodeInfo createDateFillNodeInfo(Dimension directDimension) {
        if (directDimension instanceof DateDimension && ((DateDimension) directDimension).isShowMissTime()) {
            DateWidgetGroup group = ((DateDimension) directDimension).getGroup();
            DimensionAndTargetSort sort = directDimension.getSort();
            // The sort type is read from a CommonSort or a FieldSort; any other sort, or none,
            // counts as ascending.
            WidgetSortType sortType = !NullUtils.isNull(sort) && sort instanceof CommonSort ?
                    ((CommonSort) sort).getSortType() :
                    sort instanceof FieldSort ? ((FieldSort) sort).getSortType() : WidgetSortType.ASC;
            // Only DESC gives descending order; every other type, including null, is ascending.
            boolean isAsc = sortType == WidgetSortType.DESC ? false : true;
            boolean dateSortByItself = isDateSortByItself(directDimension, sort);
            return new DateFillNodeInfo(group.getType(), isAsc, dateSortByItself);
        } else {
            return null;
        }
    }

    /**
     * A CommonSort or FieldSort with no target sorts the dimension by its own values. With a
     * target, the dimension sorts by itself only when the target is its own id; for example, a
     * FieldSort targeting another field gives false.
     */
    private static boolean isDateSortByItself(Dimension directDimension, DimensionAndTargetSort sort) {
        if (sort instanceof CommonSort && (((CommonSort) sort).getTargetId() == null)) {
            return true;
        } else if (sort instanceof FieldSort && (((FieldSort) sort).getTargetFieldId() == null)) {
            return true;
        } else {
            return CompareUtils.isEqual(directDimension.getId(),
                    sort instanceof CommonSort ? ((CommonSort) sort).getTargetId() :
                            sort instanceof FieldSort ? ((FieldSort) sort).getTargetFieldId() : null);
        }
    }

    public DateFillHelper createDateFillHelper(Tree tree, int depth) {
        // The depth parameter here is the tree level being filled; it shadows the depth field.
        if (dateFillNodeInfoMap.containsKey(depth)) {
            DateFillNodeInfo nodeInfo = dateFillNodeInfoMap.get(depth);
            return new DateFillHelperImpl(tree, nodeInfo.dateType, nodeInfo.isAsc, nodeInfo.dateSortByItself);
        } else {
            return new EmptyDateFillHelper(tree);
        }
    }

    public int getDepth() {
        return depth;
    }

    /**
     * Settings for one level: the time grouping, the direction, and whether the level is ordered
     * by its own dates.
     */
    static class DateFillNodeInfo {

        DateWidgetGroup.Type dateType;

        boolean isAsc;

        boolean dateSortByItself;

        public DateFillNodeInfo(DateWidgetGroup.Type dateType, boolean isAsc, boolean dateSortByItself) {
            this.dateType = dateType;
            this.isAsc = isAsc;
            this.dateSortByItself = dateSortByItself;
        }
    }
}
