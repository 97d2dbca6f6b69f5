/*
 * Ranks each node in ascending order of its gist summary among the siblings sharing its father.
 * The ranks for the whole sibling group are written into values by one call to
 * RankSummaryUtils.sortForRankSummary. Gist summaries for an entire column are fetched once and
 * cached per column in gistTargets. flush replaces gistTargets and also clears values. Root column
 * nodes get 1, or -Double.MAX_VALUE when their summary is empty.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.spider.impl.tree.utils.RankSummaryUtils;
import com.solberix.spider.utils.SafeReferenceContainer;
import com.solberix.utils.CommonUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

class GroupRankAscSummary extends GroupTableCalSummary {
    // 按列缓存的目标值，用于升序排名
    private SafeReferenceContainer<double[][]> gistTargets;

    GroupRankAscSummary(TreeArrayInfo treeArrayInfo, int expandSize) {
        super(expandSize);
        this.treeArrayInfo = treeArrayInfo;
        this.gistTargets =  SafeReferenceContainer.create(() ->new double[treeArrayInfo.getTreeDepth()][]);
        init();
    }

    @Override
    protected double getRealSummary(int col, int pos) {
        if (NullUtils.isIllegal(values[col][pos])) {
            // The sibling range comes from the father's children in column col - 1, so col must be
            // above 0.
            int fatherInfoIndex = treeArrayInfo.getFatherInfoIndex(col, treeArrayInfo.getInfoIndex(col, pos));
            int childStart = treeArrayInfo.getStartInfo(col - 1, fatherInfoIndex);
            int childEnd = treeArrayInfo.getEndInfo(col - 1, fatherInfoIndex);
            double[] targets = initTarget(col, childStart, childEnd);
            // 升序
            Integer[] array = CommonUtils.initIndexArray(childEnd - childStart + 1, childStart);
            RankSummaryUtils.sortForRankSummary(array, values[col], targets, childStart, childEnd, true, (o1, o2) -> CompareUtils.compare(targets[(int) o1], targets[(int) o2]));
            return values[col][pos];
        } else {
            return values[col][pos];
        }
    }

    /**
     * The first call for a column reads the gist summary of every slot in that column, so later
     * sibling groups in the same column reuse the cached array.
     */
    private double[] initTarget(int col, int childStart, int childEnd) {
        double[] targets = gistTargets.get()[col];
        if (targets != null) {
            return targets;
        }
        targets = new double[values[col].length];
        for (int i = 0; i < targets.length; i++) {
            targets[i] = gistSummary.getSummary(col, i);
        }
        gistTargets.get()[col] = targets;
        return targets;
    }


    @Override
    protected double getRootSummary(int col, int pos) {
        // A NaN or null gist summary gives the empty marker; any other value gives rank 1.
        double summary = gistSummary.getSummary(col, pos);
        return (NullUtils.isIllegal(summary) || NullUtils.isNull(summary)) ? -Double.MAX_VALUE : 1;
    }

    @Override
    public void flush() {
        super.flush();
        // A new container is made so the per-column targets are rebuilt from the gist summary
        // after a flush.
        this.gistTargets =  SafeReferenceContainer.create(() ->new double[treeArrayInfo.getTreeDepth()][]);
    }

}
