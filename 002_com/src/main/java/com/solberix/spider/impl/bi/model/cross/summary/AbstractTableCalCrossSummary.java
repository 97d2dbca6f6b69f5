/*
 * Base for summaries derived from another CrossSummary, gistSummary, which must be set through
 * setGistSummary before getSummary runs. getSummary treats the y side as rows and the x side as
 * columns, and passes them to getShowSummary in that order.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

/**
 * 表格计算类汇总的父类：基于gistSummary的结果计算单元格值。
 */
public abstract class AbstractTableCalCrossSummary implements CrossSummary {
    protected CrossInfo crossInfo;
    protected CrossSummary gistSummary;

    public abstract void init();

    @Override
    public double getSummary(int xColumn, int xPos, int yColumn, int yPos) {
        if(!isColShow(yColumn)) {
            return -Double.MAX_VALUE;
        }
        return getShowSummary(yColumn, yPos, xColumn, xPos);
    }

    /**
     * 当前rowColumn是否显示，不显示时单元格值用-Double.MAX_VALUE表示
     */
    public boolean isColShow(int col) {
        return true;
    }

    /**
     * 显示的单元格值
     */
    public abstract double getShowSummary(int rowColumn, int rowPos, int colColumn, int colPos);

    public void setGistSummary(CrossSummary gistSummary) {
        this.gistSummary = gistSummary;
    }

    /**
     * Builds one NaN-filled array per row tree level, each sized by that level's position count.
     * Levels that are not shown stay null.
     */
    protected double[][] initValues() {
        double[][] values = new double[crossInfo.getRowTreeDepth()][];
        for (int i = 0; i < values.length; i++) {
            if(isColShow(i)) {
                values[i] = new double[crossInfo.getColumnDeep(i)];
                for (int j = 0; j < values[i].length; j++) {
                    values[i][j] = Double.NaN;
                }
            }
        }
        return values;
    }

    /**
     * One NaN slot per row tree level; the subclasses use NaN to mark a slot not yet computed.
     */
    protected double[] initGroupValues() {
        double[] values = new double[crossInfo.getRowTreeDepth()];
        for (int i = 0; i < values.length; i++) {
            values[i] = Double.NaN;
        }
        return values;
    }

    @Override
    public abstract void flush();
}
