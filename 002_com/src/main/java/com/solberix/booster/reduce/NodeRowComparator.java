/*
 * Sorts flattened node rows by their dimension values position by position, skipping position 0,
 * and flips the order where a dimension is not ascending.
 */
package com.solberix.booster.reduce;

import com.solberix.booster.context.DimensionInfo;
import com.solberix.utils.CompareUtils;

import java.util.Comparator;
import java.util.List;

class NodeRowComparator implements Comparator<NodeRow> {

    private List<DimensionInfo> infoList;

    NodeRowComparator(List<DimensionInfo> infoList) {
        this.infoList = infoList;
    }

    @Override
    public int compare(NodeRow o1, NodeRow o2) {
        int size = Math.min(o1.size(), o2.size());
        for (int i = 1; i < size; i++) {
            int result = CompareUtils.compare(o1.get(i).getValue(), o2.get(i).getValue());
            if (result != 0) {
                return infoList.get(i - 1).isDefaultAsc() ? result : -result;
            }
        }
        // Equal prefixes put the shorter row first, e.g. [r, A] before [r, A, x].
        return Integer.compare(o1.size(), o2.size());
    }
}
