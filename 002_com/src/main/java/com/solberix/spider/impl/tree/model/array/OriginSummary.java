/*
 * Passes each (col, pos) straight to gistSummary with expand size 0, keeping no state, so init and
 * flush have nothing to do.
 */
package com.solberix.spider.impl.tree.model.array;

class OriginSummary extends AbstractTableCalSummary {

    public OriginSummary(TreeArrayInfo treeArrayInfo) {
        super(0);
        this.treeArrayInfo = treeArrayInfo;
        init();
    }

    @Override
    public void init() {

    }

    @Override
    public double getShowSummary(int col, int pos) {
        return gistSummary.getSummary(col, pos);
    }

    @Override
    public void flush() {

    }

}
