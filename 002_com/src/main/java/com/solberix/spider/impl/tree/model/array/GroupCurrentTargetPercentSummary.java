/*
 * Gives each node its gist summary divided by the sum of its siblings' summaries under the same
 * father, that is, its share of the parent. Root column nodes get 1, or -Double.MAX_VALUE when
 * their summary is empty. The shares of a whole sibling group are computed together and cached in
 * values. flush resets shown columns to NaN.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.utils.AggUtils;
import com.solberix.utils.data.NullUtils;

/**
 * 当前项/父项
 */
public class GroupCurrentTargetPercentSummary extends GroupTableCalSummary {
    GroupCurrentTargetPercentSummary(TreeArrayInfo treeArrayInfo, int expandSize) {
        super(expandSize);
        this.treeArrayInfo = treeArrayInfo;
        init();
    }

    @Override
    protected double getRealSummary(int col, int pos) {
        int myInfoIndex = treeArrayInfo.getInfoIndex(col, pos);
        if (NullUtils.isIllegal(values[col][myInfoIndex])) {
            int fatherInfoIndex = treeArrayInfo.getFatherInfoIndex(col, myInfoIndex);
            int childStart = treeArrayInfo.getStartInfo(col - 1, fatherInfoIndex);
            // 把所有小分支都算出来
            int childEnd = treeArrayInfo.getEndInfo(col - 1, fatherInfoIndex);
            // targets is sized to the whole column so sibling positions index it directly, and
            // null or NaN siblings are left out of sum; with siblings 2, 3 and 5, sum is 10 and
            // the shares are 0.2, 0.3 and 0.5.
            double[] targets = new double[values[col].length];
            double sum = 0;
            for (int i = childStart; i <= childEnd; i++) {
                targets[i] = gistSummary.getSummary(col, i);
                if (!isNull(targets[i])) {
                    sum = AggUtils.sum(sum, targets[i]);
                }
            }
            for (int i = childStart; i <= childEnd; i++) {
                values[col][i] = divide(targets[i], sum);
            }
        }
        return values[col][pos];
    }

    @Override
    protected double getRootSummary(int col, int pos) {
        double summary = gistSummary.getSummary(col, pos);
        return (NullUtils.isIllegal(summary) || NullUtils.isNull(summary)) ? -Double.MAX_VALUE : 1;
    }

    /**
     * A null numerator stays -Double.MAX_VALUE, and a zero sum gives 0 instead of a division by
     * zero.
     */
    private double divide(double v1, double v2) {
        if (isNull(v1)) {
            return -Double.MAX_VALUE;
        }
        return v2 == 0 ? 0 : v1 / v2;
    }

    /**
     * Treats both the null marker and NaN as missing.
     */
    private boolean isNull(double d) {
        return NullUtils.isNull(d) || NullUtils.isIllegal(d);
    }

    @Override
    public void flush() {
        for (int i = 0; i < values.length; i++) {
            if (isColShow(i)) {
                for (int j = 0; j < values[i].length; j++) {
                    values[i][j] = Double.NaN;
                }
            }
        }
    }
}
