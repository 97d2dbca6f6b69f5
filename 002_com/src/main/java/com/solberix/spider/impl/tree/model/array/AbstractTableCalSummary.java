/*
 * Base for summaries that cover a whole tree level and are built from a per-node gistSummary.
 * setGistSummary must be called before getSummary. Levels that isColShow rejects yield
 * -Double.MAX_VALUE, though this base shows every level.
 */
package com.solberix.spider.impl.tree.model.array;

public abstract class AbstractTableCalSummary implements Summary {
    //默认构造内部的树和数据实际所有的存储空间
    protected TreeArrayInfo treeArrayInfo;
    //明细数据
    protected Summary gistSummary;
    //整个扩展的尺寸
    protected int expandSize;

    public AbstractTableCalSummary(int expandSize) {
        this.expandSize = expandSize;
    }

    public AbstractTableCalSummary() {
    }

    /**
     * Each shown subclass calls init from its constructor to allocate and reset its cache.
     */
    public abstract void init();

    @Override
    public double getSummary(int col, int pos) {
        if (isColShow(col)) {
            return getShowSummary(col, pos);
        }
        return -Double.MAX_VALUE;
    }

    public boolean isColShow(int col) {
        return true;
    }

    public abstract double getShowSummary(int col, int pos);

    public void setGistSummary(Summary gistSummary) {
        this.gistSummary = gistSummary;
    }

    @Override
    public abstract void flush();

}
