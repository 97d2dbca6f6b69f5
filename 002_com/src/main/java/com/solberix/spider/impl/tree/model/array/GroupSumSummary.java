/*
 * Gives each node the sum of the gist summary over all siblings sharing its father. The sum is
 * computed once per sibling group and written into every sibling slot of values.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.utils.AggUtils;
import com.solberix.utils.data.NullUtils;

class GroupSumSummary extends GroupTableCalSummary {
    GroupSumSummary(TreeArrayInfo treeArrayInfo, int expandSize) {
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
            // The siblings are the father's children in column col - 1, which is why col must be
            // above 0 and column 0 goes through the root path.
            int childStart = treeArrayInfo.getStartInfo(col - 1, fatherInfoIndex);
            // 把所有小分支都算出来
            int childEnd = treeArrayInfo.getEndInfo(col - 1, fatherInfoIndex);
            // The fold starts from the empty marker -Double.MAX_VALUE, and each sibling slot
            // receives the same total, so a group is summed only once.
            double value = -Double.MAX_VALUE;
            // 目前是不可能跨层出值的,需要注意的是，如果后一个summary是包含本身的，这个算法就会陷入死循环
            // 后续修改需要注意
            for (int i = childStart; i <= childEnd; i++) {
                value = AggUtils.sum(value, gistSummary.getSummary(col, i));
            }
            for (int i = childStart; i <= childEnd; i++) {
                values[col][i] = value;
            }
            return value;
        } else {
            return values[col][myInfoIndex];
        }
    }
}
