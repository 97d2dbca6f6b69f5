/*
 * Finds the leaf range under a node and passes it to getRealSummary, which must store the node's
 * value in summary[col][pos].
 */
package com.solberix.spider.impl.tree.model.array;

public abstract class AbstractTotalSummary extends AbstractBasicSummary {

    AbstractTotalSummary(TreeArrayInfo treeArrayInfo, int column) {
        super(treeArrayInfo, column);
    }

    @Override
    protected void summary(int col, int pos) {
        int end = pos;
        int start = pos;
        //得到间隔的起止位置，在数据之中应该遍历间隔的所有值
        for (int j = col; !info.isAfterEqualsUniqueColumn(j); j++) {
            start = info.getStartInfo(j, start);
            end = info.getEndInfo(j, end);
        }

        // end is passed before start, which matches the parameter order of getRealSummary.
        getRealSummary(col, pos, end, start);
    }



    protected abstract void getRealSummary(int col, int pos, int end, int start);
}
