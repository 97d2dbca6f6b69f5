/*
 * Holds the child order used for tier sorting, row by row per column. nodeInfo maps a parent's
 * local child index to its sorted position, and startInfo gives where each parent's children
 * begin.
 */
package com.solberix.spider.impl.tree.model.array;

public class TierTreeInfo {
    //截止到第i列，第j个父节点的映射到子节点的子位置
    private int[][] nodeInfo;
    //截止到第i列，第j个父节点的初始子节点位置
    private int[][] startInfo;

    private TierTreeInfo(int[][] nodeIndex, int[][] startInfo) {
        this.nodeInfo = nodeIndex;
        this.startInfo = startInfo;
    }

    public static TierTreeInfo create(int[][] nodeIndex, int[][] startInfo) {
        return new TierTreeInfo(nodeIndex, startInfo);
    }

    public int[][] getNodeInfo() {
        return nodeInfo;
    }

    public int[][] getStartInfo() {
        return startInfo;
    }

    /**
     * Holds zero columns, so any lookup by column throws ArrayIndexOutOfBoundsException.
     */
    public static TierTreeInfo createEmpty(){
        return new TierTreeInfo(new int[0][],new int[0][]);
    }

    /**
     * Replaces the whole row with the given array, which is stored as is, not copied.
     */
    public void updateNodeInfo(int column, int[] index) {
        nodeInfo[column] = index;
    }


    public int getNodeInfo(int column, int info) {
        return nodeInfo[column][info];
    }

    /**
     * Returns the row's length, which tier sorting uses as the number of parents in that column.
     */
    public int getColumnLength(int column) {
        return nodeInfo[column].length;
    }

    public int getChildStart(int column, int info){
        return startInfo[column][info];
    }
}
