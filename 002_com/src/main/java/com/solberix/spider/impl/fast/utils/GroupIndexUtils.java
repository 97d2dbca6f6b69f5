/*
 * Groups the rows of a DataFrame by the values of named fields. Field names are first resolved to
 * schema column indexes. Each row's values at those columns then form a SpiderGroupKey used as a
 * hash key, and rows with equal keys collect into one RowIndex in row order. createGroupIndexList
 * returns groups in order of first appearance, while createGroupMapWithMemoryRestrict returns a
 * key-to-rows map and runs the default operator restriction as the map grows.
 */
package com.solberix.spider.impl.fast.utils;

import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.info.GroupKey;
import com.solberix.spider.impl.fast.info.SpiderGroupKey;
import com.solberix.spider.impl.fast.optimizedoperators.unit.EtlRestriction;
import com.solberix.spider.impl.fast.optimizedoperators.unit.EtlRestrictionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class GroupIndexUtils {
    /**
     * Number of rows between restriction checks inside the loop, so the whole-map size estimate
     * runs once per million rows rather than once per row.
     */
    private static final int RESTRICT_CHECK_GAP = 1_000_000;

    /**
     * Position i of the result holds the schema index of groupFieldList.get(i), so the order of
     * the key elements follows the list.
     */
    public static int[] getGroupProjectionIndexInSchema(Schema schema, List<String> groupFieldList) {
        int groupIndex[] = new int[groupFieldList.size()];
        for (int i = 0; i < groupIndex.length; i++) {
            groupIndex[i] = schema.index(groupFieldList.get(i));
        }
        return groupIndex;
    }


    public static List<RowIndex> createGroupIndexList(DataFrame dataFrame, List<String> groupFieldList) {
        int[] groupProjectionsIndex = getGroupProjectionIndexInSchema(dataFrame.getSchema(), groupFieldList);
        Map<GroupKey, Integer> groups = new HashMap<>(16);
        List<RowIndex> group2Rows = new ArrayList<>(16);
        int[] row2Group = new int[dataFrame.getRowSize()];
        for (int i = 0; i < dataFrame.getRowSize(); i++) {
            // A fresh key is built for each row because a new group stores this key object in the
            // map.
            GroupKey groupFields = new SpiderGroupKey(groupFieldList.size());
            for (int j = 0; j < groupProjectionsIndex.length; j++) {
                groupFields.addKeyElement(dataFrame.getObject(i, groupProjectionsIndex[j]));
            }
            // Example: key values A, B, A give group 0 with rows [0, 2] and group 1 with row [1].
            // The map holds each group's position in group2Rows.
            Integer row = groups.get(groupFields);
            if (row != null) {
                row2Group[i] = row;
                group2Rows.get(row).add(i);
            } else {
                RowIndex group2Row = new ListRowIndex();
                group2Row.add(i);
                group2Rows.add(group2Row);
                groups.put(groupFields, group2Rows.size() - 1);
                row2Group[i] = group2Rows.size() - 1;
            }
        }
        return group2Rows;
    }

    public static Map<GroupKey, RowIndex> createGroupMapWithMemoryRestrict(DataFrame dataFrame, List<String> groupFieldList) {
        EtlRestriction restrictive = EtlRestrictionFactory.getOperatorRestriction();
        Map<GroupKey, RowIndex> groupKeyRowIndexMap = createGroupMapWithMemoryRestrict(dataFrame, groupFieldList, (row, resultMap) -> {
            // Fires at rows 0, 1,000,000, 2,000,000 and so on, passing the row number as rowSize,
            // zero for columns and index ratio, and the estimated map size as memory already used.
            if (row % RESTRICT_CHECK_GAP == 0) {
                restrictive.restrict(row, 0, 0, SizeOfEstimator.sizeOf(resultMap).value());
            }
        });
        // A final check with the full row count and map size covers the rows after the last
        // in-loop check. The map is returned only if no check throws.
        restrictive.restrict(dataFrame.getRowSize(), 0, 0, SizeOfEstimator.sizeOf(groupKeyRowIndexMap).value());
        return groupKeyRowIndexMap;
    }

    /**
     * After each row is added, the checker receives that row's index and the live map, so any size
     * estimate includes the row.
     */
    public static Map<GroupKey, RowIndex> createGroupMapWithMemoryRestrict(DataFrame dataFrame, List<String> groupFieldList, BiConsumer<Integer, Object> restrictionChecker) {
        int[] groupProjectionsIndex = GroupIndexUtils.getGroupProjectionIndexInSchema(dataFrame.getSchema(), groupFieldList);
        Map<GroupKey, RowIndex> group2RowsMap = new HashMap<>(16);
        for (int i = 0; i < dataFrame.getRowSize(); i++) {
            SpiderGroupKey joinKey = new SpiderGroupKey(groupFieldList.size());
            for (int j = 0; j < groupProjectionsIndex.length; j++) {
                joinKey.addKeyElement(dataFrame.getObject(i, groupProjectionsIndex[j]));
            }
            RowIndex rows = group2RowsMap.get(joinKey);
            if (rows != null) {
                rows.add(i);
            } else {
                RowIndex rowList = new ListRowIndex(1);
                rowList.add(i);
                group2RowsMap.put(joinKey, rowList);
            }
            restrictionChecker.accept(i, group2RowsMap);
        }
        return group2RowsMap;
    }
}
