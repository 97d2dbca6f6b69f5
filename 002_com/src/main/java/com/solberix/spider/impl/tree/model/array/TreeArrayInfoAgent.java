/*
 * Wraps a TreeArrayInfo and forwards a few read calls to it, so date-couple summary helpers get
 * column, pos and row lookups without reaching the rest of the tree API.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.api.model.DataModel;

public class TreeArrayInfoAgent {

    private TreeArrayInfo treeArrayInfo;

    public TreeArrayInfoAgent(TreeArrayInfo treeArrayInfo) {
        this.treeArrayInfo = treeArrayInfo;
    }

    public int getDimensionSize() {
        return treeArrayInfo.getDimensionSize();
    }

    public int getColumnDeep(int column) {
        return treeArrayInfo.getColumnDeep(column);
    }

    /**
     * 根据列数、index得到infoIndex
     */
    public int getInfoIndex(int column, int pos) {
        return treeArrayInfo.getInfoIndex(column, pos);
    }

    /**
     * 根据列数、infoIndex得到实际的起始行数
     */
    public int getValueInfo(int column, int infoIndex) {
        return treeArrayInfo.getValueInfo(column, infoIndex);
    }

    public DataModel getDataModel() {
        return treeArrayInfo.getDataModel();
    }

    /**
     * 返回指定(col,pos)的在数据模型中的开始行数（基于所有维度展开）
     */
    public int getRowCountInDataModel(int col, int pos) {
        // Converts pos to infoIndex, then to that value's first data-model row; the pos after the
        // last value yields getRowSize.
        int myInfoIndex = treeArrayInfo.getInfoIndex(col, pos);
        return treeArrayInfo.getValueInfo(col, myInfoIndex);
    }

}
