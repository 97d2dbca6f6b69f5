/*
 * Holds the fill settings for each dimension depth and the number of used dimensions, and gives
 * each tree level the helper for its depth.
 */
package com.solberix.base.spider.fill;

import com.solberix.api.model.Tree;
import com.fr.stable.AssistUtils;

import java.util.Map;

public class DateFillInfo {
    /**
     * Keyed by position among the used dimensions; depths without an entry are not filled.
     */
    private Map<Integer, DateFillNodeInfo> dateFillNodeInfoMap;
    /**
     * Also the depth at which placeholder nodes stop branching.
     */
    private int depth;

    public DateFillInfo(Map<Integer, DateFillNodeInfo> dateFillNodeInfoMap, int depth) {
        this.dateFillNodeInfoMap = dateFillNodeInfoMap;
        this.depth = depth;
    }


    public DateFillHelper createDateFillHelper(Tree tree, int depth) {
        if (dateFillNodeInfoMap.containsKey(depth)) {
            DateFillNodeInfo nodeInfo = dateFillNodeInfoMap.get(depth);
            return new DateFillHelperImpl(tree, nodeInfo.getDateType(), nodeInfo.isAsc(), nodeInfo.isDateSortByItself());
        }
        // Depths without settings get a helper that passes the tree through one-to-one.
        return new EmptyDateFillHelper(tree);
    }

    public int getDepth() {
        return depth;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateFillInfo
                && AssistUtils.equals(depth, ((DateFillInfo) o).depth)
                && AssistUtils.equals(dateFillNodeInfoMap, ((DateFillInfo) o).dateFillNodeInfoMap);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dateFillNodeInfoMap, depth);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
