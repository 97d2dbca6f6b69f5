/*
 * Gives each node the average of the gist summary over all siblings sharing its father. The
 * average is computed once per sibling group and cached in values. Column 0 is served by the
 * parent class's root path.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.utils.AggUtils;
import com.solberix.utils.MathUtils;
import com.solberix.utils.data.NullUtils;

/**
 * 往每一列放入同父的所有数据的平均值，所以即便是交叉都是没问题的，但是有个问题，就是col=0这一列是做的总计，要外面放进来
 */
class GroupAvgSummary extends GroupTableCalSummary {
    GroupAvgSummary(TreeArrayInfo treeArrayInfo, int expandSize) {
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
            // Siblings are found through the father's child range in column col - 1, so col must
            // be above 0.
            int childStart = treeArrayInfo.getStartInfo(col - 1, fatherInfoIndex);
            // 把所有小分支都算出来
            int childEnd = treeArrayInfo.getEndInfo(col - 1, fatherInfoIndex);
            // The total is folded from the empty marker -Double.MAX_VALUE and then divided by the
            // sibling count, childEnd - childStart + 1.
            double value = -Double.MAX_VALUE;
            for (int i = childStart; i <= childEnd; i++) {
                value = AggUtils.sum(value, gistSummary.getSummary(col, i));
            }
            value = MathUtils.divide(value, childEnd - childStart + 1);
            // Every sibling slot receives the same average, so later calls for any of them are
            // served from values without recomputing.
            for (int i = childStart; i <= childEnd; i++) {
                values[col][i] = value;
            }
            return value;
        } else {
            return values[col][myInfoIndex];
        }
    }
}
