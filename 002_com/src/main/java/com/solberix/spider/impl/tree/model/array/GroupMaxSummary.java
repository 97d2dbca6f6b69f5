/*
 * Gives each node the largest gist summary among the siblings sharing its father. The whole
 * sibling group is computed on first request and cached in values.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.utils.AggUtils;
import com.solberix.utils.data.NullUtils;

class GroupMaxSummary extends GroupTableCalSummary {
    GroupMaxSummary(TreeArrayInfo treeArrayInfo, int expandSize) {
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
            // Folds from the empty marker -Double.MAX_VALUE and writes the group maximum into
            // every sibling slot, so the other siblings are answered from the cache.
            double value = -Double.MAX_VALUE;
            for (int i = childStart; i <= childEnd; i++) {
                value = AggUtils.max(value, gistSummary.getSummary(col, i));
            }
            for (int i = childStart; i <= childEnd; i++) {
                values[col][i] = value;
            }
            return values[col][myInfoIndex];
        } else {
            return values[col][myInfoIndex];
        }
    }
}
