/*
 * Gives each node a running total of the gist summary across its siblings under the same father,
 * in position order. The whole sibling group is cached on first request.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.utils.AggUtils;
import com.solberix.utils.data.NullUtils;

class GroupTotalSummary extends GroupTableCalSummary {
    GroupTotalSummary(TreeArrayInfo treeArrayInfo, int expandSize) {
        super(expandSize);
        this.treeArrayInfo = treeArrayInfo;
        // 在init中全部填上空值
        init();
    }

    @Override
    public double getRealSummary(int col, int pos) {
        if (NullUtils.isIllegal(values[col][pos])) {
            int myInfoIndex = treeArrayInfo.getInfoIndex(col, pos);
            int fatherInfoIndex = treeArrayInfo.getFatherInfoIndex(col, myInfoIndex);
            int childStart = treeArrayInfo.getStartInfo(col - 1, fatherInfoIndex);
            int childEnd = treeArrayInfo.getEndInfo(col - 1, fatherInfoIndex);

            // The first sibling holds its own value and each later one adds the previous stored
            // total, so siblings 1, 2 and 3 store 1, 3 and 6.
            values[col][childStart] = gistSummary.getSummary(col, childStart);
            for (int iPos = childStart + 1; iPos <= childEnd; iPos++) {
                values[col][iPos] = AggUtils.sum(values[col][iPos - 1], gistSummary.getSummary(col, iPos));
            }
            return values[col][pos];
        } else {
            return values[col][pos];
        }
    }
}
