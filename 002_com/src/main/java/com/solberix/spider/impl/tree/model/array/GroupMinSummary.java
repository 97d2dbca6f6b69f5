/*
 * Gives each node the smallest gist summary among the siblings sharing its father. The whole
 * sibling group is computed on first request and cached in values.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.utils.AggUtils;
import com.solberix.utils.data.NullUtils;

class GroupMinSummary extends GroupTableCalSummary {
    GroupMinSummary(TreeArrayInfo treeArrayInfo, int expandSize) {
        super(expandSize);
        this.treeArrayInfo = treeArrayInfo;
        // 在init中全部填上空值
        init();
    }

    @Override
    public double getRealSummary(int col, int pos) {
        int myInfoIndex = treeArrayInfo.getInfoIndex(col, pos);
        // 当前节点是空值，自己算
        if (NullUtils.isIllegal(values[col][myInfoIndex])) {
            int fatherInfoIndex = treeArrayInfo.getFatherInfoIndex(col, myInfoIndex);
            int childStart = treeArrayInfo.getStartInfo(col - 1, fatherInfoIndex);
            // 把所有小分支都算出来
            int childEnd = treeArrayInfo.getEndInfo(col - 1, fatherInfoIndex);
            // The fold starts from NaN instead of -Double.MAX_VALUE, since that marker is below
            // every other double; a result still NaN after the loop becomes -Double.MAX_VALUE.
            double value = Double.NaN;
            for (int i = childStart; i <= childEnd; i++) {
                value = AggUtils.min(value, gistSummary.getSummary(col, i));
            }
            if (NullUtils.isIllegal(value)) {
                value = -Double.MAX_VALUE;
            }
            // Every sibling slot receives the group minimum, so the rest of the group is read from
            // the cache.
            for (int i = childStart; i <= childEnd; i++) {
                values[col][i] = value;
            }
            return value;
        } else {
            return values[col][myInfoIndex];
        }
    }
}
