/*
 * Caches one double per tree node, with one row per tree level in summary[level][index]; every
 * cell starts as NaN and is filled the first time getSummary finds it illegal. Levels at or after
 * the unique column read the value straight from column colOfDataModel of the data model. Earlier
 * levels call the subclass summary(col, pos), which must write its result into summary[col][pos],
 * because getSummary returns that cell afterwards. flush does nothing here, so cached cells are
 * never cleared by this class.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.utils.data.NullUtils;

abstract class AbstractBasicSummary implements Summary {
    //默认构造内部的树和数据实际所有的存储空间
    protected TreeArrayInfo info;
    //当前的关注的列
    protected int colOfDataModel;
    //当前汇总的所有内容
    protected double[][] summary;

    AbstractBasicSummary(TreeArrayInfo treeArrayInfo, int colOfDataModel) {
        // Each level j gets getColumnDeep(j) cells, and NaN marks a cell that has not been
        // computed yet.
        summary = new double[treeArrayInfo.getTreeDepth()][];
        this.colOfDataModel = colOfDataModel;
        this.info = treeArrayInfo;
        for (int j = 0; j < summary.length; j++) {
            summary[j] = new double[info.getColumnDeep(j)];
            for (int i = 0; i < summary[j].length; i++) {
                summary[j][i] = Double.NaN;
            }
        }
    }


    /**
     * @param col       行表头维度所在的列
     * @param pos       行数
     * @return 向下汇总
     */
    @Override
    public double getSummary(int col, int pos) {
        // The translated index addresses both the cache row and the data-model row read below.
        int infoIndex = info.getInfoIndex(col, pos);
        if (info.isAfterEqualsUniqueColumn(col)) {
            //如果是最后一层，直接取对应的值即可
            if (col == 0 && (info.getDataModel().getRowSize() == 0 || info.getDataModel().getColumnSize() == 0)) {
                // Level 0 on a model with no rows or no columns returns the -Double.MAX_VALUE
                // sentinel instead of reading a row.
                return -Double.MAX_VALUE;
            }
            if (NullUtils.isIllegal(summary[col][infoIndex])) {
                summary[col][infoIndex] = info.getDataModel().getDouble(infoIndex, colOfDataModel);
            }
        } else {
            if (NullUtils.isIllegal(summary[col][infoIndex])) {
                //需要汇总
                summary(col, infoIndex);
            }
        }
        return summary[col][infoIndex];
    }

    @Override
    public void flush() {
    }

    protected abstract void summary(int col, int pos);

}
